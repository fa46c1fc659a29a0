/*
 * Serves as the base layout for template ads that show either an image or a video in one media
 * container. After inflation, the subclass binds its views; then on API 21 and above the ad
 * container and the app icon are clipped to rounded outlines. Every measure pass resizes the media
 * container to a 16:9 or 9:16 box based on its measured width. getImageView and getVideoView
 * lazily create their view, clear the container and add it at full size, so whichever is created
 * later displaces the other. setScreenOrientation stores the orientation that getVideoView passes
 * to a newly created video view, and sizes the ad container and the background image.
 */
package app.template.video;

import android.content.Context;
import android.content.res.Configuration;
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

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device.util.ResourceUtils;
import app.device.util2.AdViewUtil;
import app.device.util.RoundOutlineProvider;
import app.ad.nativead.template.TemplateViewHolder;
import codec.strings.StringDecoder;

public abstract class VideoTemplateLayout extends RelativeLayout implements TemplateViewHolder {
    /**
     * Written only by setScreenOrientation. It is read by getVideoView when the video view is
     * created, so a video view created earlier does not receive later changes through this field.
     */
    public int screenOrientation;
    /**
     * Null until the first getVideoView call with a non-null container. After that, the same
     * instance is returned.
     */
    public VideoTemplateView videoView;
    /**
     * Null until the first getImageView call with a non-null container. After that, the same
     * instance is returned.
     */
    public ImageView imageView;

    public VideoTemplateLayout(Context context) {
        super(context);
    }

    public VideoTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initViews();

    @Override
    public ViewGroup get() {
        return this;
    }

    /**
     * By default the media box is landscape-shaped (16:9). A subclass returns true to get a 9:16
     * box instead.
     */
    public boolean isPortraitVideo() {
        return false;
    }

    public void adjustImageVideoSize() {
        ViewGroup viewGroup = getImageVideoContainer();
        if (viewGroup == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // The height is derived from the measured width using integer division. For example, a
        // 721px width gives 721 * 9 / 16 = 405px for landscape video, or 721 * 16 / 9 = 1281px for
        // portrait video.
        int width = viewGroup.getMeasuredWidth();
        boolean isPortraitVideo = isPortraitVideo();
        layoutParams.width = width;
        layoutParams.height = isPortraitVideo ?
                width * 16 / 9 : width * 9 / 16;
        viewGroup.setLayoutParams(layoutParams);
    }


    /**
     * 应用应用图标圆角边框
     */
    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    /**
     * 应用容器圆角边框
     */
    public void applyAdContainerOutline() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            // The ad container uses a fixed 6.54dp corner radius. Unlike the icon radius, this
            // value has no overridable getter.
            adContainer.setOutlineProvider(new RoundOutlineProvider(AdViewUtil.dpToPx(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        return AdViewUtil.dpToPx(getContext(), 13.1f);
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();

        if (Build.VERSION.SDK_INT >= 21) {
            // Both outline steps need API 21 and run after initViews, so the getters they call can
            // return the views bound there.
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The resize runs after super.onMeasure so that the container's measured width from this
        // pass is available to derive the height.
        adjustImageVideoSize();
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The orientation is stored before the null check, so getScreenOrientation reflects this
        // call even when there is no ad container.
        this.screenOrientation = screenOrientation;

        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Only PORTRAIT selects the portrait width. Any other value, such as ORIENTATION_UNDEFINED
        // (0), takes the landscape width, while the background check below treats that same value
        // as non-landscape.
        layoutParams.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(layoutParams);

        ImageView backgroundView = getVideoBackgroundView();
        if (backgroundView != null) {
            layoutParams = backgroundView.getLayoutParams();
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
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
    public abstract EventRecordRelativeLayout getAdContainer();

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
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public ImageView getImageView() {
        ViewGroup container = getImageVideoContainer();
        if (container == null) {
            return null;
        }

        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is tagged with the picture click-area type, under an id resource looked up
            // by name.
            imageView.setTag(ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 243)), ClickAreaType.TYPE_PICTURE.getTag());

            // Clearing the container removes anything already there, including a video view added
            // earlier. The image then fills the container, centered.
            container.removeAllViews();
            container.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public VideoTemplateView getVideoView() {
        ViewGroup container = getImageVideoContainer();
        if (container == null) {
            return null;
        }

        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            // The current orientation is passed once, when the video view is created. Later
            // orientation changes here do not forward to it.
            videoView.onOrientationChanged(getScreenOrientation());

            // Clearing the container removes an image view added earlier. That image stays cached
            // in imageView but is no longer attached.
            container.removeAllViews();
            container.addView(videoView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    public abstract int getLandscapeAdContainerWidth();

    public abstract int getPortraitAdContainerWidth();
}
