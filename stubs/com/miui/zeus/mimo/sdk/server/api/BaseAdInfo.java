// Stand-in for the MiMo ad SDK's ad record (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo): fields Gson fills from the ad server's JSON, the members the app calls.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    public static HashMap adInfoMap = new HashMap();

    public long id;
    public String upId;
    public String templateType;
    public String summary;
    public String brand;
    public String buttonName;
    public String adMark;
    public String bannerText;
    public String packageName;
    public String deeplink;
    public String actionUrl;
    public String landingPageUrl;
    public String floatCardData;
    public String validationInfo;
    public String appName;
    public String appVersion;
    public String appDeveloper;
    public String appPrivacy;
    public String appPermission;
    public String templateAppName;
    public String h5Template;
    public List<String> assets;
    public String iconUrl;
    public String videoUrl;
    public List<String> appScreenshotUrls;
    public JsonArray dspWeight;
    public boolean popupActivate;
    public Parameters parameters;
    public long refreshInterval;
    public int circulationMaxTime;
    public long downloadStartTime;
    public String downloadStartActivityClassName;

    public Integer skipMode;
    public boolean autoSkip;

    public String imgLocalPath;
    public String iconLocalPath;
    public String videoLocalPath;
    public Map<String, String> appScreenshotsLocalPath;
    public transient Activity launchActivity;
    public transient Object clickEventType;

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long getId() { return id; }
    public String getUpId() { return upId; }
    public String getTemplateType() { return templateType; }
    public String getSummary() { return summary; }
    public String getBrand() { return brand; }
    public String getButtonName() { return buttonName; }
    public String getAdMark() { return adMark; }
    public String getBannerText() { return bannerText; }
    public String getPackageName() { return packageName; }
    public String getDeeplink() { return deeplink; }
    public String getActionUrl() { return actionUrl; }
    public String getLandingPageUrl() { return landingPageUrl; }
    public String getFloatCardData() { return floatCardData; }
    public String getValidationInfo() { return validationInfo; }
    public String getAppName() { return appName; }
    public String getAppVersion() { return appVersion; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getAppPermission() { return appPermission; }
    public String getTemplateAppName() { return templateAppName; }
    public String getH5Template() { return h5Template; }
    public String getIconUrl() { return iconUrl; }
    public String getVideoUrl() { return videoUrl; }
    public boolean isVideoAd() { return !TextUtils.isEmpty(videoUrl); }
    public boolean isPopupActivate() { return popupActivate; }
    public Parameters getParameters() { return parameters; }

    public String getAssetImageUrl() {
        return assets == null || assets.isEmpty() ? null : assets.get(0);
    }

    public String getFirstAssetUrl() { return getAssetImageUrl(); }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls == null ? new java.util.ArrayList<String>() : appScreenshotUrls;
    }

    public JSONArray getDspWeight() {
        try {
            return dspWeight == null ? null : new JSONArray(dspWeight.toString());
        } catch (Exception e) {
            return null;
        }
    }

    public long getRefreshInterval() { return refreshInterval; }
    public void setRefreshInterval(long v) { refreshInterval = v; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public void setCirculationMaxTime(int v) { circulationMaxTime = v; }
    public long getDownloadStartTime() { return downloadStartTime; }
    public void setDownloadStartTime(long v) { downloadStartTime = v; }
    public String getDownloadStartActivityClassName() { return downloadStartActivityClassName; }

    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String p) { imgLocalPath = p; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String p) { iconLocalPath = p; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String p) { videoLocalPath = p; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { appScreenshotsLocalPath = paths; }

    public Activity getLaunchActivity() { return launchActivity; }
    public void setLaunchActivity(Activity activity) {
        launchActivity = activity;
        if (activity != null) {
            downloadStartActivityClassName = activity.getClass().getName();
        }
    }

    public void setClickEventType(Object type) { clickEventType = type; }

    /** Whether the video goes on to the end page by itself when it finishes. */
    public boolean rewardAutoSkip() { return autoSkip; }

    /** The skip control shows once the video has played the ad's skipTime in ms (or the given seconds when it has none). */
    public boolean isShowSkipButton(long position, long duration, int defaultSeconds, boolean forced) {
        return forced || position >= (skipTime > 0 ? skipTime : defaultSeconds * 1000L);
    }

    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        return info == null || info.skipMode == null ? defaultMode : info.skipMode;
    }

    public BaseAdInfo cloneByJson() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), BaseAdInfo.class);
    }

    // Members the ad views, click handler and trackers call.
    public String adPassBack;
    public String jumpTargetType;
    public int targetType;
    public boolean autoActivate;
    public boolean useAppElements;
    public long skipTime;
    public List<String> clickMonitorUrls;
    public List<String> viewMonitorUrls;
    public List<String> playMonitorUrls;
    public List<String> stopMonitorUrls;
    public List<String> finishMonitorUrls;

    public String getAdPassBack() { return adPassBack; }
    public String getJumpTargetType() { return jumpTargetType; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public List<String> getFinishMonitorUrls() { return finishMonitorUrls; }
    public boolean isUseAppElements() { return useAppElements; }
    /** An app-download ad: it names the app's package. */
    public boolean isAppDownloadAd() { return !TextUtils.isEmpty(packageName); }
    /** Open the app by itself once it is installed. */
    public boolean isAA() { return autoActivate; }
    public CharSequence getAdMarkSpannable() { return adMark == null ? "" : new android.text.SpannableString(adMark); }

    /** As above, for the countdown controls: minShow seconds when the ad names no skipTime (ms). */
    public boolean isShowSkipButton(long position, long duration, long minShow, long minRemaining, boolean forceShow) {
        return forceShow || position >= (skipTime > 0 ? skipTime : minShow * 1000L);
    }
}
