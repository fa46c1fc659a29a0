/*
 * Gives ad-rendering code access to the views of one template layout, such as the root group, the
 * ad container, the app icon flipper, text fields, image or video media, and close, volume and
 * skip controls, without tying it to a concrete layout class.
 */
package app.ad.nativead.template;

import app.template.video.VideoTemplateView;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateViewHolder {

    /**
     * Returns the root ViewGroup of the template, which holds the other views.
     */
    ViewGroup get();

    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    /**
     * Radius for rounding the icon corners; the unit is up to the implementation.
     */
    int getAppIconRoundingRadius();

    TextView getBrandView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateFiveElementsView getFiveElementsView();

    TextView getSummaryView();

    FrameLayout getImageVideoContainer();

    ImageView getImageView();

    VideoTemplateView getVideoView();

    ImageView getVideoBackgroundView();

    ProgressBar getVideoProgressView();

    ImageView getCloseBtnView();

    ImageView getVolumeBtnView();

    MimoTemplateAppInfoView getAppInfoView();

    TextView getDownloadView();

    TextView getDspView();

    /**
     * The only setter here; it lets the implementation adapt the layout to the given orientation
     * value.
     */
    void setScreenOrientation(int screenOrientation);

    ViewGroup getBottomContentView();

    InterstitialSkipCountDownView getSkipCountDownView();
}
