/*
 * Declares what a reward ad's template page must hand to its users: the event-recording container,
 * the app-info, brand, mark, five-elements, summary, download, DSP and score views, the end page,
 * hand guide, video progress bar, volume button, anim view, skip countdown, the main, bottom and
 * image/video containers, and the video view, plus a setter for screen orientation.
 */
package app.sdk.ad.reward.template;

import android.view.View;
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

/**
 * A reward ad's template page: the views it binds, its orientation and its video view.
 */
public interface TemplateAdLayout {
    EventRecordRelativeLayout getAdContainer();

    MimoTemplateAppInfoView getAppInfoView();

    /**
     * The app icon is exposed as a ViewFlipper rather than an ImageView.
     */
    ViewFlipper getAppIconView();

    /**
     * A plain int radius; the interface fixes no unit, so follow the implementation that draws the
     * icon.
     */
    int getAppIconRoundingRadius();

    TextView getBrandView();

    MimoTemplateMarkView getMarkView();

    EndPageView getEndPageView();

    MimoTemplateFiveElementsView getFiveElementsView();

    TextView getSummaryView();

    TextView getDownloadView();

    TextView getDspView();

    MimoTemplateScoreView getScoreView();

    HandGuideBtn getHandGuideView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    RelativeLayout getAnimView();

    RewardSkipCountDownView getSkipCountDownView();

    ViewGroup getMainPageView();

    ViewGroup getBottomContentView();

    FrameLayout getImageVideoContainer();

    /**
     * Orientation is passed as a bare int; each implementation decides how it reshapes the page.
     */
    void setScreenOrientation(int orientation);

    /**
     * Returned as a plain View, so callers need no concrete player type.
     */
    View getVideoView();
}
