/*
 * Serves as the base layout for paged template ads and is itself the end page view. After
 * inflation, it lets the subclass look up its views through initViews, then on API 21 and above
 * clips the app icon to a rounded outline. On each orientation change, it records the orientation
 * and switches the video background image between filling the height (landscape) and filling the
 * width (otherwise). getAdContainer returns this layout itself.
 */
package app.ad.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device.util2.AdViewUtil;
import app.device.util.RoundOutlineProvider;
import app.ad.reward.endpage.EndPageView;

public abstract class PagerTemplateLayout extends EventRecordRelativeLayout implements EndPageView {
    /**
     * Holds the last value passed to setScreenOrientation. It stays 0, the Java default, until
     * that method is first called.
     */
    public int orientation;

    public PagerTemplateLayout(Context context) {
        super(context);
    }

    public PagerTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initViews();

    /**
     * 应用应用图标圆角边框
     */
    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            // Setting the outline provider alone does not clip. setClipToOutline(true) makes the
            // icon's content follow the rounded outline, whose radius comes from the overridable
            // getAppIconRoundingRadius.
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // The default rounding radius is 15.3dp converted to pixels for this view's context.
        // Subclasses can override it to change the icon corners.
        return AdViewUtil.dpToPx(getContext(), 15.3f);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs after super.onFinishInflate has attached the inflated children, so the
        // subclass can look them up before the icon outline is applied.
        initViews();

        // View outlines and outline clipping exist only from API 21. On older devices the icon
        // keeps square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            applyAppIconOutline();
        }
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The orientation is stored before the background check, so getOrientation reflects this
        // call even when there is no background view.
        orientation = screenOrientation;

        ImageView backgroundView = getVideoBackgroundView();
        if (backgroundView != null) {
            ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
            // Only an exact LANDSCAPE value gives the background a matched height with wrapped
            // width. Every other value, including undefined, gives a matched width with wrapped
            // height.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            backgroundView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract ImageView getVideoBackgroundView();
    @Override
    public abstract ViewGroup getContentInfoView();
    @Override
    public abstract ViewFlipper getAppIconView();
    @Override
    public abstract TextView getBrandView();
    @Override
    public abstract MimoTemplateScoreView getScoreView();
    @Override
    public abstract TextView getSummaryView();
    @Override
    public abstract TextView getDownloadView();
    @Override
    public abstract TextView getDspView();
    @Override
    public abstract ImageView getCloseBtnView();
    @Override
    public abstract MimoTemplateMarkView getMarkView();
    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();
    @Override
    public abstract RecyclerView getRecyclerView();

}
