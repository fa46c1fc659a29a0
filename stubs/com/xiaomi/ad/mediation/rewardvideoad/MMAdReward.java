// Stand-in for the Xiaomi ad mediation SDK's reward grant (MMAdReward).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
