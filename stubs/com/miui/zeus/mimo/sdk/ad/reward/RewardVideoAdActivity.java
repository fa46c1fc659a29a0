// Stand-in for the MiMo ad SDK's reward video player screen (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity): a plain Activity.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivity extends Activity {
}
