/*
 * Lays out card-style template ads so they adapt to screen orientation: the bottom content panel,
 * the row holding the elements view, and the volume button and skip countdown are resized or
 * repositioned for portrait or landscape. Concrete subclasses supply every view through the
 * abstract getters, and setScreenOrientation skips any view a subclass returns as null. The
 * superclass's orientation handling runs first, and the card-specific sizes are then written onto
 * the views. The only getter with a body is getHandGuideView, which returns null unless a subclass
 * overrides it.
 */
package app.ad.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device.util.ResourceUtils;
import app.device.util2.AdViewUtil;
import app.ad.reward.endpage.EndPageView;
import codec.strings.StringDecoder;

import java.util.Arrays;
import java.util.List;

public abstract class CardTemplateLayout extends TemplateAdView {
    public CardTemplateLayout(Context context) {
        super(context);
    }

    public CardTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        super.setScreenOrientation(screenOrientation);

        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            RelativeLayout.LayoutParams layoutParams;
            Drawable drawable;

            // Existing layout params are reused so that rules already on the view, such as
            // alignment, are kept. A fresh MATCH_PARENT by WRAP_CONTENT set is only a fallback for
            // a view that has none. The cast requires the panel's parent to be a RelativeLayout.
            layoutParams = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait width is the screen width minus 14.5dp on each side. For example, on a
                // 1080px screen where dpToPx gives 29px for 14.5dp, the width is 1080 - 58 =
                // 1022px.
                layoutParams.width = AdViewUtil.getScreenWidth(getContext()) - AdViewUtil.dpToPx(getContext(), 14.5f) * 2;
                layoutParams.bottomMargin = AdViewUtil.dpToPx(getContext(), 50.9f);
                drawable = getResources().getDrawable(ResourceUtils.getDrawableId(StringDecoder.decode(new byte[]{}, 120)));
            } else {
                // Landscape uses a fixed 436.4dp width that does not depend on screen width, and a
                // smaller bottom margin than portrait.
                layoutParams.width = AdViewUtil.dpToPx(getContext(), 436.4f);
                layoutParams.bottomMargin = AdViewUtil.dpToPx(getContext(), 16.7f);
                drawable = getResources().getDrawable(ResourceUtils.getDrawableId(StringDecoder.decode(new byte[]{}, 220)));
            }

            bottomContentView.setLayoutParams(layoutParams);
            // The background is replaced together with the size, so each orientation shows its own
            // panel drawable.
            bottomContentView.setBackground(drawable);
        }

        LinearLayout elementsContainer = getFiveElementsView();
        if (elementsContainer != null) {
            // Height and side margins go on the parent of the elements view rather than on the
            // view itself, so the whole row containing it is sized.
            ViewGroup parent = (ViewGroup) elementsContainer.getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height = AdViewUtil.dpToPx(getContext(), 41.45f);
                layoutParams.leftMargin = AdViewUtil.dpToPx(getContext(), 14.5f);
                layoutParams.rightMargin = AdViewUtil.dpToPx(getContext(), 14.5f);
            } else {
                layoutParams.height = AdViewUtil.dpToPx(getContext(), 29.1f);
                layoutParams.leftMargin = AdViewUtil.dpToPx(getContext(), 21.8f);
                layoutParams.rightMargin = AdViewUtil.dpToPx(getContext(), 21.8f);
            }
            parent.setLayoutParams(layoutParams);
        }

        // The volume button and the skip countdown share one top-margin rule. Arrays.asList
        // accepts null entries, and the loop skips them, so a subclass may return null for either
        // view.
        List<View> viewList = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            // Portrait sets a 29.8dp top margin. Any other orientation value sets 21.8dp.
            layoutParams.topMargin = screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                    AdViewUtil.dpToPx(getContext(), 29.8f) : AdViewUtil.dpToPx(getContext(), 21.8f);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public abstract RelativeLayout getAnimView();
    @Override
    public abstract FrameLayout getImageVideoContainer();
    @Override
    public abstract ViewGroup getBottomContentView();
    @Override
    public abstract ViewFlipper getAppIconView();
    @Override
    public abstract TextView getBrandView();
    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();
    @Override
    public abstract MimoTemplateScoreView getScoreView();
    @Override
    public abstract TextView getSummaryView();
    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();
    @Override
    public abstract TextView getDownloadView();
    @Override
    public abstract TextView getDspView();
    @Override
    public abstract ImageView getVolumeBtnView();
    @Override
    public abstract EndPageView getEndPageView();
    @Override
    public abstract ViewGroup getMainPageView();
    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();
    @Override
    public abstract MimoTemplateMarkView getMarkView();
    /**
     * This getter alone has a default body: it returns null, so a subclass without a hand guide
     * need not override it.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }
    @Override
    public abstract ProgressBar getVideoProgressView();
}
