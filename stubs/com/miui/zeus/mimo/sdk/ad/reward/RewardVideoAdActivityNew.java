// Stand-in for the MiMo ad SDK's newer reward video player screen (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew): a plain Activity.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivityNew extends Activity {
}
