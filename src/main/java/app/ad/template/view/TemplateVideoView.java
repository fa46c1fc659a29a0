/*
 * Video part of a template ad: buildViews inflates a layout into this view, picks out the texture
 * video surface and the background image, tags each with its click area type, and binds an empty
 * click listener to the whole view. Orientation changes resize the background image. Mute changes
 * are applied to this view before being passed to the single optional MuteListener.
 */
package app.ad.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.video.BaseTemplateLayout;
import app.codec.StringDecoder;
import app.codec.StringDeobfuscator;
import app.click.ViewClickBinder;
import app.device.util.ResourceUtils;
import app.device.util.ViewUtils;

/**
 * 模版广告 视频播放View
 */
@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseTemplateLayout {

    public View videoContainer;
    public ImageView backgroundImageView;
    public TextureVideoView textureVideoView;

    /**
     * Single slot; setTemplateVideoListener replaces any earlier listener, and null turns
     * forwarding off.
     */
    public MuteListener muteListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean muted) {
        // The mute state is applied before the listener hears of it, so a listener sees the view
        // already updated.
        setMute(muted);
        if (muteListener != null) {
            muteListener.onMuteChanged(muted);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // 背景图片size适配当前方向
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Only landscape fills the height and lets the width follow the image; portrait and any
        // other value fill the width instead.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params again requests a new layout pass with the changed size.
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void buildViews(Context context) {
        videoContainer = ViewUtils.inflate(context, ResourceUtils.getLayoutId(StringDeobfuscator.decode(new byte[]{}, 241)), this);
        textureVideoView = (TextureVideoView) ViewUtils.findView(videoContainer, ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 45)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findView(videoContainer, ResourceUtils.getId(StringDeobfuscator.decode(new byte[]{}, 143)), ClickAreaType.TYPE_PICTURE);

        ViewClickBinder.bindClick(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 仅占用点击，不做处理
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

    public void setTemplateVideoListener(MuteListener listener) {
        this.muteListener = listener;
    }

    public interface MuteListener {
        void onMuteChanged(boolean muted);
    }
}
