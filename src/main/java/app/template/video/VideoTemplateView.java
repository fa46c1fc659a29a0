/*
 * Acts as the video player view for template ads: it inflates a layout into itself that holds a
 * texture video view and a background image. Clicks on either view and mute changes are forwarded
 * to an optional listener. On an orientation change, the background image switches between filling
 * the height in landscape and filling the width otherwise. buildViews assigns the views that
 * onOrientationChanged and the getters read, so it must run before them.
 */
package app.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.device.util.ResourceUtils;
import app.device.util.ViewUtils;
import app.click.ViewClickBinder;

import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

import app.ad.video.BaseTemplateLayout;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends BaseTemplateLayout {
    public View videoContainer;
    public TextureVideoView textureVideoView;
    public ImageView backgroundImageView;
    /**
     * Optional listener. Each use checks for null, so clicks and mute changes are simply not
     * reported when it is unset.
     */
    public TemplateVideoListener templateVideoListener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // Mute is applied to the player before the listener is notified, so the listener observes
        // the new state.
        setMute(mute);
        if (templateVideoListener != null) {
            templateVideoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void onOrientationChanged(int screenOrientation) {
        super.onOrientationChanged(screenOrientation);

        // backgroundImageView is assigned in buildViews, so this requires buildViews to have run.
        // The cast requires the image's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void buildViews(Context context) {
        // The layout is inflated with this view as the parent. Both child lookups search inside
        // the returned view, each passing the click-area type that matches the child.
        videoContainer = ViewUtils.inflate(context,
                ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 198)), this);
        textureVideoView = ViewUtils.findViewById(videoContainer,
                ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 89)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = ViewUtils.findViewById(videoContainer,
                ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 148)), ClickAreaType.TYPE_PICTURE);
        // Both click handlers forward the clicked view itself, so the listener can tell the
        // background image from the video surface.
        ViewClickBinder.bindClick(backgroundImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateVideoListener != null) {
                    templateVideoListener.onViewClick(v);
                }
            }
        });

        ViewClickBinder.bindClick(textureVideoView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so one set after buildViews still
                // receives clicks.
                if (templateVideoListener != null) {
                    templateVideoListener.onViewClick(view);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    public void setTemplateVideoListener(TemplateVideoListener listener) {
        // The listener can be set or replaced at any time. Passing null stops further callbacks.
        this.templateVideoListener = listener;
    }

    /**
     * Receives both click events and mute changes from this view.
     */
    public interface TemplateVideoListener {
        void onViewClick(View v);
        void onMuteChanged(boolean mute);
    }
}
