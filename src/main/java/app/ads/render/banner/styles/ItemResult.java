/*
 * Builds a banner ad view. setupLayout inflates one of two layouts chosen by the callback's style.
 * init then looks up the text, frame and close views, fills them from the AdConfig and registers
 * their ids on an AdRequest. The ad content arrives through applyBitmap or attachView, each of
 * which stacks a background layer, the content and a bottom-right button row inside the aspect
 * frame. showAd reveals the close button after a delay and starts a looping animation, and closing
 * calls onLoad, which recycles the bitmap held in the bitmap field. init must run before the other
 * methods, since they use the views it looks up.
 */
package app.ads.render.banner.styles;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.adwidget.AspectFrameLayout;
import com.ex.ppdfk.mig.R;

import app.ads.core.view.AdViewCallback.AdRequest;
import app.ads.core.view.AdConfig;
import app.ads.core.view.AdHandle;
import app.ads.banner.BannerAdView;
import ad.feed.AdActivityHost;
import image.cache.disk.ImageDiskCache;
import app.util2.DebugLog;
import app.protect.strings.codec.impl.SecondaryStringDecoder;
import app.protect.strings.codec.impl.StringDecoder;

/**
 * 广告视图
 * <p>
 * 显示广告图片、标题、正文和按钮
 */
public class ItemResult extends BannerAdView {

    /** 布局模式 ID */
    public int layoutMode;
    /** 布局资源 ID */
    public int layoutRes;
    /** 根视图 */
    public View rootView;
    /** 标题文本 */
    public TextView subtitleView;
    /** 正文文本 */
    public TextView bodyView;
    /** 按钮文本 */
    public TextView actionView;
    /** 广告图片容器 */
    public AspectFrameLayout adFrame;
    /** 关闭按钮 */
    public ImageView closeButton;
    /** 按钮容器 */
    public LinearLayout buttonRow;
    /** 内容图片 */
    public Bitmap bitmap;

    public ItemResult(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public void init() {
        // The layout has to be inflated first, because every findViewById below searches the views
        // this call adds.
        setupLayout();

        rootView = findViewById(R.id.s_1);
        // The request only records view ids. The row id matches the id given to buttonRow a few
        // lines down, so the request can find that row once it is added to the frame.
        request = new AdRequest(rootView);
        request.setActionId(R.id.qso);
        request.setFrameId(R.id.kzi);
        request.setRowId(R.id.hm5);
        request.setBodyId(R.id.ld);
        request.setSubtitleId(R.id.rm0);

        closeButton = findViewById(R.id.c5_);
        // buttonRow is created in code rather than found in the layout. applyBitmap or attachView
        // later adds it to adFrame, and a view can have only one parent, so only one of those two
        // may run per instance. A second addView of it throws IllegalStateException.
        buttonRow = new LinearLayout(getContext());
        bodyView = findViewById(R.id.ld);
        adFrame = findViewById(R.id.kzi);
        subtitleView = findViewById(R.id.rm0);
        actionView = findViewById(R.id.qso);
        
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.hm5);

        views.add(rootView);
        views.add(adFrame);
        views.add(actionView);

        String subtitle = "";
        if (!TextUtils.isEmpty(adConfig.getSubtitle())) {
            subtitle = adConfig.getSubtitle();
        }

        // An empty subtitle makes the view INVISIBLE rather than GONE, so it keeps its space and
        // the layout does not shift.
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.INVISIBLE);
        }

        String actionText = adConfig.getActionText();
        // Both the configured text and the fallback pass through formatCode, so the mode 16
        // insertion applies to either.
        actionText = !TextUtils.isEmpty(actionText) ? formatCode(actionText) : formatCode(SecondaryStringDecoder.decode(new byte[]{}, 71));
        actionView.setText(actionText);

        // The body is filled and added to views only when the inflated layout contains that view.
        if (bodyView != null) {
            String bodyText = !TextUtils.isEmpty(adConfig.getBodyText()) ? adConfig.getBodyText() : StringDecoder.decode(new byte[]{}, 55);
            bodyView.setText(bodyText);
            views.add(bodyView);
        }

        setupClickListeners(actionView);
        // The close button stays hidden until showAd decides when to reveal it.
        closeButton.setVisibility(View.INVISIBLE);
    }

    public final void setupClickListeners(TextView actionView) {
        // The empty listener makes this container consume taps on itself, so they do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拦截容器自身的点击
            }
        });

        adConfig.setAdCallback(new AdHandle.Callback() {
        });

        // The cast requires rootView's parent to give it FrameLayout params, or it throws
        // ClassCastException. The same params object is then changed and applied to the container.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 内容视图小于根视图时，按根视图尺寸撑开，直到尺寸足够后移除监听
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                int rootViewRootWidth = rootView.getWidth();
                int rootViewRootHeight = rootView.getHeight();
                View container = rootView.findViewById(R.id.jr6);
                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                // Example: with root 1080x600 and container 1080x400, the height is short, so the
                // container gets 1080x600. On the next layout pass the sizes match, so the
                // listener removes itself and stops running.
                if (containerWidth < rootViewRootWidth || containerHeight < rootViewRootHeight) {

                    params.width = rootViewRootWidth;
                    params.height = rootViewRootHeight;
                    container.setLayoutParams(params);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes straight to onLoad, so the held bitmap is recycled as soon as the
                // user closes the ad.
                onLoad();
            }
        });
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The isRecycled check and the reset to null let onLoad run more than once without
        // recycling the same bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public String getAdTag() {
        return StringDecoder.decode(new byte[]{}, 139);
    }

    public final void setupLayout() {
        layoutMode = callback.getStyle();
        // Style 16 maps to one layout and style 17 to another. Any other value is reported and
        // treated as 16. layoutMode is also rewritten, so formatCode then acts as it would in mode
        // 16.
        switch (layoutMode) {
            case 16:
                layoutRes = R.layout.wq3;
                break;
            case 17:
                layoutRes = R.layout.wjm;
                break;
            default:
                // 未知模式时回退到模式 16 并上报
                layoutMode = 16;
                callback.reportError(
                        SecondaryStringDecoder.decode(new byte[]{}, 66),
                        StringDecoder.decode(new byte[]{}, 68)
                );
                layoutRes = R.layout.wq3;
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        // The layout is inflated with no parent, so its root has no params of its own. The
        // explicit params make it full width with wrapped height, centered in this view.
        addView(LayoutInflater.from(getContext()).inflate(layoutRes, null), params);
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a color it
        // can parse.
        setBackgroundColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 232)));
    }

    public final String formatCode(String code) {
        // 模式 16 下，长度为 4 的文本在第二位之后插入一段文本
        if (!TextUtils.isEmpty(code) && code.length() == 4 && layoutMode == 16) {
            code = code.substring(0, 2) + StringDecoder.decode(new byte[]{}, 225) + code.substring(2);
        }
        return code;
    }

    @Override
    public boolean canShow() {
        // Before reporting that it can show, this view resizes itself to fill its parent in both
        // directions, centered. It always returns true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    public final void setupBackground(final AspectFrameLayout container, Bitmap bgBitmap) {
        // There are three cases. A supplied bitmap is shown directly. With no bitmap, the text
        // from getTitle is loaded as an image URL. If that is also empty, only a solid color is
        // set. In a FrameLayout, later children draw on top, so the shadow drawable always covers
        // the image.
        if (bgBitmap != null) {
            container.addView(createImageView(getContext(), bgBitmap), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            ImageView shadowView = new ImageView(getContext());
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
            shadowView.setImageResource(R.drawable.civ);
            container.addView(shadowView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        } else {
            String imageUrl = getTitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view and shadow are added before loading starts, so the stacking order
                // is fixed even though the bitmap arrives later.
                final ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));
                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.civ);
                container.addView(shadowView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));
                loadImage(imageUrl, new ImageDiskCache.Listener() {
                    
                    @Override
                    public void onLoaded(String url, Bitmap loadedBitmap) {
                        // A callback that is null by the time the result arrives means the view is
                        // no longer being driven, so the result is dropped.
                        if (callback == null) {
                            DebugLog.logDebugMessage(SecondaryStringDecoder.decode(new byte[]{}, 56), SecondaryStringDecoder.decode(new byte[]{}, 19));
                            return;
                        }
                        if (loadedBitmap == null) {
                            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 129));
                            container.setBackgroundColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 46)));
                        } else {
                            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 87), SecondaryStringDecoder.decode(new byte[]{}, 6));
                            // The loaded bitmap goes into the field so that onLoad recycles it
                            // along with any other held bitmap.
                            ItemResult.this.bitmap = loadedBitmap;
                            imageView.setImageBitmap(loadedBitmap);
                        }
                    }

                    
                    @Override
                    public void onError(String url, String errorMsg) {
                        if (callback == null) {
                            DebugLog.logDebugMessage(SecondaryStringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 0));
                            return;
                        }
                        DebugLog.logDebugVerbose(SecondaryStringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 86) + errorMsg);
                        container.setBackgroundColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 67)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 110)));
            }
        }
        // This log runs in every branch and runs before an asynchronous load has finished.
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 218), SecondaryStringDecoder.decode(new byte[]{}, 87));
    }

    @Override
    public void applyBitmap(final Bitmap adBitmap) {
        ImageView adImageView = new ImageView(getContext());
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImageView.setImageBitmap(adBitmap);
        adImageView.setId(R.id.in);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        // The background gets a mutable RGB_565 copy, and the field holds that copy, so onLoad
        // recycles the copy and never the caller's bitmap. The field is overwritten without
        // recycling any bitmap it held before. Bitmap.copy may return null, and then
        // setupBackground falls back to loading from the URL.
        Bitmap copiedBitmap = adBitmap.copy(Bitmap.Config.RGB_565, true);
        bitmap = copiedBitmap;
        // The background goes in before the ad image and the button row, so the stack is
        // background, then shadow, then the fitted image, then the buttons on top.
        setupBackground(adFrame, copiedBitmap);
        adFrame.addView(adImageView, layoutParams);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adFrame.addView(buttonRow, buttonParams);
        attachButtons(buttonRow);
    }

    
    @Override
    public void attachView(View customView) {
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        imageParams.gravity = Gravity.CENTER;
        // Every custom view gets this fixed ratio. applyBitmap leaves the frame's ratio untouched.
        adFrame.setAspectRatio(1.6F);
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 104) + 1.6F);
        // Here the background bitmap comes from the config, and it is not stored in the field, so
        // onLoad does not recycle it.
        setupBackground(adFrame, adConfig.getBitmap());
        // A ConstraintLayout is added without params, so it keeps whatever layout params it
        // already carries. Any other view is stretched to fill the frame and centered.
        if (customView instanceof ConstraintLayout) {
            adFrame.addView(customView);
        } else {
            adFrame.addView(customView, imageParams);
        }
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adFrame.addView(buttonRow, buttonParams);
        attachButtons(buttonRow);
    }

    @Override
    public void showAd(AdActivityHost host, String XmlConvertor) {
        super.showAd(host, XmlConvertor);
        // The delay is in milliseconds. Zero or a negative value shows the close button at once.
        // new Handler() binds to the calling thread's looper, so showAd must run on a thread that
        // has one.
        int delayTime = getDelay(callback);
        if (delayTime > 0) {
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, delayTime);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        View actionButton = rootView.findViewById(R.id.z8x);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator runs its property from 1.0 down to 0.8 and back to 1.0.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 7), new float[]{1.0F, 0.8F, 1.0F});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 177), new float[]{1.0F, 0.8F, 1.0F});
        firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration applies to both children, so each full 1.0 to 0.8 to 1.0 cycle takes
        // 1000 ms. The cycle repeats without end until the animator is cancelled.
        animatorSet.setDuration(1000);
        animatorSet.play(firstAnimator).with(secondAnimator);
        // The set is kept in the inherited animator field so that other code can reach it after it
        // starts.
        this.animator = animatorSet;
        animatorSet.start();
    }
}
