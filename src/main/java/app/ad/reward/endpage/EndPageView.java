/*
 * Declares the views that an end-card template binds: the ad container, the video background, app
 * info texts, score, close button, mark, and a pager indicator with its recycler list; it also
 * takes the screen orientation in and gives the radius for rounding the app icon.
 */
package app.ad.reward.endpage;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * The end card of a reward ad: the views its template binds.
 */
public interface EndPageView {
    EventRecordRelativeLayout getAdContainer();

    void setScreenOrientation(int screenOrientation);

    int getAppIconRoundingRadius();

    ImageView getVideoBackgroundView();

    ViewGroup getContentInfoView();

    /**
     * The app icon is a ViewFlipper, so it can cycle through more than one image.
     */
    ViewFlipper getAppIconView();

    TextView getBrandView();

    MimoTemplateScoreView getScoreView();

    TextView getSummaryView();

    TextView getDownloadView();

    TextView getDspView();

    ImageView getCloseBtnView();

    MimoTemplateMarkView getMarkView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    RecyclerView getRecyclerView();
}
