/*
 * Base layout for template ads: subclasses supply each concrete child view through the abstract
 * getters, and this class adds shared behaviour on top. After inflation, onFinishInflate calls
 * setupViews so the subclass can bind its children, then rounds the app icon on API 21 and above.
 * The video player is created lazily by getVideoView and placed into the container from
 * getImageVideoContainer. The screen orientation is only stored here for later reads.
 */
package app.ad.template.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.reward.endpage.EndPageView;
import app.sdk.ad.reward.template.TemplateAdLayout;
import app.device.util.RoundOutlineProvider;
import app.device.util2.AdViewUtil;

/**
 * 模版广告View样式基类
 */
public abstract class TemplateAdView extends EventRecordRelativeLayout implements TemplateAdLayout {
    /**
     * Cached by getVideoView; stays null until the first call.
     */
    public TemplateVideoView videoView;
    /**
     * Written only by setScreenOrientation and read back by getOrientation; it is 0 until set.
     */
    public int orientation;

    public TemplateAdView(Context context) {
        super(context);
    }

    public TemplateAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from onFinishInflate before the icon is rounded, so getAppIconView can rely on views
     * bound here.
     */
    public abstract void setupViews();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void roundAppIcon() {
        ViewFlipper icon = getAppIconView();
        if (icon != null) {
            // setClipToOutline cuts the flipper and whatever child it shows to the rounded shape;
            // without it the outline would only shape the shadow.
            icon.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            icon.setClipToOutline(true);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp converted to pixels for the current density; at a density of 2.0 that is about
        // 26 px, depending on how dpToPx rounds.
        return AdViewUtil.dpToPx(getContext(), 13.1F);
    }

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
        // The SDK check keeps the outline calls, which exist only from API 21, off older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roundAppIcon();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public TemplateVideoView getVideoView() {
        // Only the first call builds the player; later calls return the same instance, even if it
        // was never attached because the container was null.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            FrameLayout container = getImageVideoContainer();
            if (container != null) {
                // Clearing the container first makes the video its only child, so whatever the
                // container held before is dropped.
                container.removeAllViews();
                container.addView(videoView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }

}
