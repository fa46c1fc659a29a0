// Stand-in for the Xiaomi ad mediation SDK's request settings (com.xiaomi.ad.mediation.MMAdConfig): the fields and setters the app fills in.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public enum Orientation { ORIENTATION_VERTICAL, ORIENTATION_HORIZONTAL }

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public int splashAdTimeOut;
    public int sloganColor;
    public Orientation videoOrientation = Orientation.ORIENTATION_VERTICAL;
    public Activity activity;
    public ViewGroup container;

    public void setBannerActivity(Activity activity) { this.activity = activity; }
    public void setInsertActivity(Activity activity) { this.activity = activity; }
    public void setRewardVideoActivity(Activity activity) { this.activity = activity; }
    public void setSplashActivity(Activity activity) { this.activity = activity; }
    public void setBannerContainer(ViewGroup container) { this.container = container; }
    public void setSplashContainer(ViewGroup container) { this.container = container; }
    public void setTemplateContainer(ViewGroup container) { this.container = container; }
}
