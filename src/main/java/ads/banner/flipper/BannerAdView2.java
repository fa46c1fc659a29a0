/*
 * Shows a banner ad from a BaseAdInfo. bind() stores the activity and ad, picks a template type
 * from the ad, inflates that template's layout into this frame, finds and wires its child views,
 * then loads the ad image. The image load hops from an IO pool task to the main thread. The
 * TEMPLATE_2 type fills a ViewFlipper with two copies of the image and starts flipping plus a
 * bounce on the download button; other types load one ImageView. Clicks, close, failure and
 * display go out through a BannerListener, and onInterceptTouchEvent fills the TouchPosition
 * handed to click callbacks; release() stops flipping and animation.
 */
package ads.banner.flipper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.sdk.core.impl.track.AdClickTracker;
import app.ads.tracking.TouchPosition;
import app.ui.animation.BounceInAnimator;
import app.device.util.ActivityUtils;
import app.device.util.Logger;
import app.device.util.ResourceUtils;
import app.device.util.RoundOutlineProvider;
import app.device.util.ThreadPools;
import app.device.util.ThreadUtils;
import app.device.util.ViewUtils;
import app.device.util2.AdViewUtil;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

/**
 * 广告横幅
 */
public final class BannerAdView2 extends FrameLayout {

    public Context context;
    public BaseAdInfo adInfo;
    /**
     * Set by bind; openWebView checks it is not destroyed and launches the web page from it.
     */
    public Activity activity;
    /**
     * Every callback site null-checks this, so events are dropped while it is unset; set it before
     * bind to receive the synchronous onFailed.
     */
    public BannerListener viewListener;

    /**
     * Layout inflated in bind from the template's layout id; bindViews searches only inside it.
     */
    public ViewGroup contentView;

    /**
     * Child views found by bindViews; bindClick and the text setters skip any that are null.
     */
    public TextView summaryView;
    public ViewFlipper flipper;
    public ImageView imageView;
    public TextView downloadView;
    public ViewGroup bannerRoot;
    public TextView adMarkView;
    public ImageView closeView;
    public ImageView forwardView;
    public MimoTemplateFiveElementsView fiveElementsView;
    /**
     * Chosen in bind; TEMPLATE_2 sends setImage down the carousel path, any other value loads the
     * single imageView.
     */
    public BannerAdTemplateType templateType;

    /**
     * -1 marks "not read yet"; the real slop is fetched on the first intercepted touch event.
     */
    public int touchSlop = -1;
    /**
     * Millisecond timestamp of the last ACTION_DOWN, compared on ACTION_UP against the tap
     * timeout.
     */
    public long clickTime;
    /**
     * Replaced by a fresh object on each ACTION_DOWN, so each gesture's data is separate.
     */
    public TouchPosition touchInfo = new TouchPosition();

    /**
     * Created lazily by startCarousel and cancelled and cleared by release.
     */
    public BounceInAnimator carouselController;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Returns a new listener on each call; it reads touchInfo when the click fires, so onAdClick
     * gets the latest gesture's position.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onAdClick(v, touchInfo);
                }
            }
        };
    }

    /**
     * Receives the local image path from bind.
     */
    private void setImage(String url) {
        ThreadPools.IO_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // All view and Glide calls below run on the main thread, as Android views require.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            //走轮播
                            flipper.setOnClickListener(getBannerViewClickListener());
                            // Clears earlier children so a repeated load does not pile up images
                            // in the flipper.
                            flipper.removeAllViews();
                            // 循环添加ImageView
                            for (int i = 0; i < 2; i++) {
                                // Two views with the same image give the flipper something to
                                // animate between.
                                ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext())
                                        .load(url)
                                        .centerCrop()
                                        .error(ResourceUtils.getDrawableId(TextDecoder.decode(new byte[]{}, 91)))
                                        .placeholder(ResourceUtils.getDrawableId(TextDecoder.decode(new byte[]{}, 226)))
                                        .into(imageView);
                                flipper.addView(imageView, new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT));
                            }

                            //圆角
                            if (Build.VERSION.SDK_INT >= 21) {
                                // Rounds the flipper's corners with a 2.18 dp radius converted to
                                // pixels; outline clipping needs API 21 or higher, hence the
                                // guard.
                                flipper.setOutlineProvider(new RoundOutlineProvider(AdViewUtil.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }

                            // 实现轮播
                            flipper.setFlipInterval(3000); // 设置轮播间隔时间
                            // Switches child every 3000 ms, alternating between the two copies.
                            flipper.startFlipping(); // 开始轮播

                            // Starts the download button bounce alongside the carousel.
                            startCarousel();
                        } else {
                            //1张图

                            Glide.with(getContext())
                                    .load(url)
                                    .into(imageView);

                            // Single-image templates make the picture itself clickable.
                            imageView.setOnClickListener(getBannerViewClickListener());
                        }


                        // Reported as soon as the load is requested, before Glide finishes, since
                        // Glide loads asynchronously.
                        onShown();
                    }
                });
            }
        });
    }

    //下载按钮动画
    public final void startCarousel() {
        // Does nothing when the template has no download button.
        if (null != downloadView) {
            // A running animation is cancelled first so the replay starts from its beginning.
            if (null != carouselController && carouselController.isRunning()) {
                carouselController.cancel();
            }
            // The same animator is reused across calls until release clears it.
            if (null == carouselController) {
                carouselController = new BounceInAnimator(false);
            }
            carouselController.play(downloadView);
            carouselController.start();
        }
    }

    public void bind(Activity activity, BaseAdInfo info) {
        adInfo = info;
        this.activity = activity;
        //模板
        templateType = BannerAdTemplateType.typeOf(adInfo);
        //模板
        contentView = (ViewGroup) ViewUtils.inflate(context, templateType.getLayoutId(info.isUseAppElements()), this);
        // Must follow inflation because it looks views up in contentView.
        bindViews();

        String imageUrl = adInfo.getImgLocalPath();
        // An empty local path reports failure synchronously; no image is loaded and onShown is
        // never called.
        if (TextUtils.isEmpty(imageUrl)) {
            onAdFailed();
            return;
        }
        setImage(imageUrl);
    }

    /**
     * Null-tolerant, so callers need not check whether the template has the view.
     */
    public final void bindClick(View clickView, OnClickListener onClickListener) {
        if (clickView != null) {
            clickView.setOnClickListener(onClickListener);
        }
    }

    public final void openWebView(String url) {
        try {
            // An empty url or a destroyed activity returns before the click is recorded.
            if (TextUtils.isEmpty(url) || ActivityUtils.isActivityDestroyed(activity)) {
                return;
            }
            // The click is recorded before the page is launched.
            AdClickTracker.record(this.adInfo.getId(), this.adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK lets the activity start as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 164), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 237), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 3));
            activity.startActivity(intent);
            Logger.info(TextDecoder.decode(new byte[]{}, 61), TextDecoder.decode(new byte[]{}, 169));
        } catch (Exception e) {
            // Failures are only logged, so a failed launch never propagates into the click
            // handler.
            Logger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 223), TextDecoder.decode(new byte[]{}, 177), e);
        }
    }

    /**
     * Stops animations only; views, listener and ad data stay as they are.
     */
    public void release() {
        Logger.debug(TextDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 169));
        if (null != flipper) {
            flipper.stopFlipping();
        }
        if (null != downloadView) {
            downloadView.clearAnimation();
        }
        if (null != this.carouselController) {
            this.carouselController.cancel();
            this.carouselController = null;
        }
    }

    public final void bindViews() {
        // Each view is looked up by resource id and tagged with the click area type it represents.
        summaryView = (TextView) ViewUtils.findClickableView(contentView, ResourceUtils.getViewId(TextDecoder.decode(new byte[]{}, 103)), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewUtils.findClickableView(contentView, ResourceUtils.getViewId(TextDecoder.decode(new byte[]{}, 186)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils.findClickableView(contentView, ResourceUtils.getViewId(TextDecoder.decode(new byte[]{}, 194)), ClickAreaType.TYPE_BUTTON);
        imageView = (ImageView) ViewUtils.findClickableView(contentView, ResourceUtils.getViewId(TextDecoder.decode(new byte[]{}, 217)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findClickableView(contentView, ResourceUtils.getViewId(TextDecoder.decode(new byte[]{}, 105)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findClickableView(contentView, ResourceUtils.getViewId(TextDecoder.decode(new byte[]{}, 19)), ClickAreaType.TYPE_ADMARK);
        // The close button uses a plain lookup and its own listener, so it reports onCloseClick
        // instead of an ad click.
        closeView = (ImageView) ViewUtils.findView(contentView, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 189)));
        forwardView = (ImageView) ViewUtils.findClickableView(contentView, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 53)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findClickableView(contentView, ResourceUtils.getViewId(TextDecoder.decode(new byte[]{}, 134)), ClickAreaType.TYPE_OTHER);

        //绑定点击事件
        bindClick(summaryView, getBannerViewClickListener());
        bindClick(downloadView, getBannerViewClickListener());
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        bindClick(closeView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != viewListener) {
                    viewListener.onCloseClick();
                }
            }
        });
        // Text comes straight from the ad info once the views exist.
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }
        // Fills the app details row with name, developer, version, privacy and permission, using
        // the template's text color and shadow flag.
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    // Both item callbacks open the given url in the web view.
                    openWebView(url);
                }

                @Override
                public void b(View view, String url) {
                    openWebView(url);
                }
            });
        }
    }

    /**
     * Logs and reports failure; the view's visibility is left unchanged.
     */
    public void onAdFailed() {
        Logger.error(StringDecoder.decode(new byte[]{}, 240), TextDecoder.decode(new byte[]{}, 182));
        if (null != viewListener) {
            viewListener.onFailed();
        }
    }

    public void onShown() {
        Logger.debug(TextDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 230));
        // Made visible here so the banner appears only after the image load is started.
        setVisibility(VISIBLE);
        if (null != viewListener) {
            viewListener.onShown(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Read lazily because the value depends on the context's display metrics.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // A new gesture stamps the time and starts a fresh TouchPosition.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickTime = System.currentTimeMillis();
            touchInfo = new TouchPosition();
            touchInfo.clickDownY = (int) event.getX();
            touchInfo.viewWidth = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release the end point and the view's current size are stored.
            touchInfo.clickUpY = (int) event.getX();
            touchInfo.clickUpX = (int) event.getY();
            touchInfo.clickDownX = getWidth();
            touchInfo.viewHeight = getHeight();
            float offsetX = Math.abs(touchInfo.clickUpY - touchInfo.clickDownY);
            float offsetY = Math.abs(touchInfo.clickUpX - touchInfo.viewWidth);
            float timeout = Math.abs(System.currentTimeMillis() - clickTime);
            // A tap needs movement below the slop on both axes and release within the tap timeout;
            // e.g. slop 24 px, moved 10 and 5 px in 80 ms with a 100 ms timeout records the view's
            // screen position.
            if (offsetX < touchSlop && offsetY < touchSlop && timeout < ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.rawX = location[0];
                touchInfo.rawY = location[1];
            }
        }
        // Always defers to the default, so touches still reach the child click listeners.
        return super.onInterceptTouchEvent(event);
    }

    public void setViewListener(BannerListener listener) {
        this.viewListener = listener;
    }

    /**
     * banner 广告展示事件监听
     */
    public interface BannerListener {

        /**
         * Sent by onAdFailed when bind finds no local image path.
         */
        void onFailed();

        void onCloseClick();

        /**
         * Receives the clicked view and the gesture data captured by onInterceptTouchEvent.
         */
        void onAdClick(View view, TouchPosition clickTouchPosition);

        /**
         * Passes this banner so the receiver can attach or measure it.
         */
        void onShown(BannerAdView2 view);
    }
}
