package ad.sdk.core.base.internal.banner.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.banner.controller.BannerAdController;
import ad.banner.controller.BannerAdPresenter;
import ad.queue.AdLoadCallback;
import app.cache.disk.PreloadController;
import app.cache.disk.SharedPreloader;
import ad.queue.model.AdRequestItem;
import app.network.sender.DefaultRequestSender;
import app.ads.tracking.MonitorAdTracker;
import app.device.util.AppContext;
import app.device.util.Logger;
import app.device.util.ScreenMetrics;
import app.device.util.ThreadPools;
import app.device.util.ThreadUtils;
import app.device.util.ViewUtils;
import app.model.AdError;
import text.codec.core.decode.impl.StringDecoder;
import text.codec.core.decode.impl.TextDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * Banner ad manager
 * Features:
 * - Chooses between two display implementations by template type
 * - Uses cached asset images when available
 * - Auto-refresh based on ad settings
 * - Lifecycle management
 * - Viewability checking
 */
public class BannerAdManager {
    
    public BannerAdController controller;
    public PreloadController preloader;
    public Handler mainHandler;
    
    public ImageLoadCallback imageCallback;
    public Activity activity;
    public RefreshTask refreshTask;
    
    public BaseAdInfo currentAd;
    public String posId;
    public MonitorAdTracker<BaseAdInfo> adLoader;
    public InteractionForwarder interactionListener;
    public BannerAd.BannerLoadListener loadListener;
    public BannerAdPresenter presenter;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public ViewGroup container;
    
    public int remainingCount;
    public long refreshDelay;
    public boolean lifecycleRegistered = false;
    public boolean resumed = true;
     
    public BaseAdInfo pendingAd; // New ad waiting to be rendered
    public boolean firstShow = true; // Flag to differentiate initial show vs refresh

    public void show(Activity activity, ViewGroup container, float widthRatio,
                     final BannerAd.BannerInteractionListener listener) {
        if (container == null) {
            Logger.error(TextDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 244));
        }
        Logger.debug(TextDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 73));
        this.activity = activity;
        this.container = container;
        interactionListener = new InteractionForwarder(listener);
        
        // Pick the display implementation by template type
        if (ScreenMetrics.isUnsupportedType(currentAd.getTemplateType())) {
            controller.showAd(activity, currentAd, container, widthRatio, interactionListener);
        } else {
            presenter.showAd(activity, currentAd, container, widthRatio, interactionListener);
        }
        
        // Register lifecycle callbacks for pause/resume handling
        registerLifecycle();
    }

    /**
     * Initialize manager
     */
    public BannerAdManager() {
        Context context = AppContext.getContext();
        
        // Initialize ad loader
        adLoader = new MonitorAdTracker<>(context, TextDecoder.decode(new byte[]{}, 140));

        presenter = new BannerAdPresenter(context, adLoader);
        
        controller = new BannerAdController(context, adLoader);
        
        // Initialize preloader
        preloader = SharedPreloader.getInstance();
        
        mainHandler = AppContext.getBackgroundHandler();
        
        // Create refresh task
        refreshTask = new RefreshTask();
    }

    /**
     * Load ad
     *
     * @param posId    Ad position ID
     * @param listener Callback for load events
     */
    public void loadAd(String posId, BannerAd.BannerLoadListener listener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 197), TextDecoder.decode(new byte[]{}, 93));
        loadListener = listener;
        this.posId = posId;
        
        // Create request item
        AdRequestItem request = new AdRequestItem();
        request.version = 1;
        request.key = posId;
        
        // Set callback for ad load result
        request.errorCode = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                BannerAdManager.this.onAdsLoaded(ads);
            }

            @Override
            public void onError(AdError error) {
                notifyError(error);
            }
        };
        
        // Send request
        DefaultRequestSender.getInstance().send(request);
    }

    /**
     * Handle successful ad load
     *
     * @param ads List of loaded ads
     */
    public final void onAdsLoaded(final List<BaseAdInfo> ads) {
        ThreadPools.SCHEDULED_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.debug(StringDecoder.decode(new byte[]{}, 242), TextDecoder.decode(new byte[]{}, 44));
                
                // Check if ads list is valid
                if (ads == null || ads.size() == 0) {
                    notifyError(new AdError(MimoAdError.ERROR_2001));
                } else {
                    
                    // Use first ad from list
                    BaseAdInfo firstAd = ads.get(0);
                    
                    // Pass DSP weight to the load listener
                    reportDspWeight(firstAd);
                    
                    // Prefetch image for render
                    prefetchImage(firstAd);
                }
            }
        });
    }

    /**
     * Prefetch and cache image for ad
     * Handles both cached and fresh image requests
     */
    public final void prefetchImage(final BaseAdInfo ad) {
        final String imageUrl = ad.getAssetImageUrl();
        
        // Check if image already in cache
        String cachedPath = preloader.getCachedPath(imageUrl);
        if (!TextUtils.isEmpty(cachedPath)) {
            // Image already cached, set local path and use it directly
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 173), new Object[0]);
            ad.setImgLocalPath(cachedPath);
            onAdReady(ad);
        } else {
            
            // Image not in cache, load it
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 114), new Object[0]);
            ImageLoadCallback callback = new ImageLoadCallback(ad);
            preloader.addListener(callback);
            preloader.load(imageUrl);
        }
    }

    /**
     * Handle ad ready to show
     * Both cached and freshly loaded ads come here
     */
    public final void onAdReady(BaseAdInfo ad) {
        currentAd = ad;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Setup auto-refresh based on ad settings
     */
    public final void scheduleRefresh() {
        // Check if refresh is possible
        if (currentAd != null && remainingCount > 0 && refreshDelay > 0L) {
            
            // Schedule next refresh
            mainHandler.postDelayed(refreshTask, refreshDelay);
        }
    }

    /**
     * Register for activity lifecycle events
     * Handles pause/resume refresh logic
     */
    public final void registerLifecycle() {
        // Check if already registered
        if (lifecycleRegistered) {
            return;
        }
        
        lifecycleRegistered = true;
        Application app = AppContext.getApplication();
        
        // Make sure we have application reference
        if (app == null) {
            Logger.error(TextDecoder.decode(new byte[]{}, 168), TextDecoder.decode(new byte[]{}, 31));
            return;
        }

        final String activityName = activity.getClass().getCanonicalName();
        
        // Create callbacks only once
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityPaused(Activity act) {
                    if (TextUtils.equals(activityName, act.getClass().getCanonicalName())) {
                        String logMsg = activityName + StringDecoder.decode(new byte[]{}, 19);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 120), logMsg);
                        resumed = false;
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }

                // Handle activity resume
                @Override
                public void onActivityResumed(Activity act) {
                    if (TextUtils.equals(activityName, act.getClass().getCanonicalName())) {
                        String logMsg = activityName + TextDecoder.decode(new byte[]{}, 79);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 69), logMsg);
                        resumed = true;
                        scheduleRefresh();
                    }
                }

                // Handle activity destroy
                @Override
                public void onActivityDestroyed(Activity act) {
                    if (TextUtils.equals(activityName, act.getClass().getCanonicalName())) {
                        
                        // Clean up resources
                        destroy();
                    }
                }

                // Other lifecycle methods
                @Override
                public void onActivityCreated(Activity act, Bundle savedInstanceState) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity act, Bundle outState) {
                }

                @Override
                public void onActivityStopped(Activity act) {
                }

                @Override
                public void onActivityStarted(Activity act) {
                }
            };
        }
        
        // Register callbacks
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Request the next ad for a refresh
     */
    public final void fetchAds() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 99));
        
        // Same request as loadAd, but the result is rendered into the shown banner
        AdRequestItem request = new AdRequestItem();
        request.version = 1;
        request.key = posId;
        request.errorCode = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                ThreadPools.SCHEDULED_EXECUTOR.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (ads != null && ads.size() != 0) {
                            // Prefetch image for new ad
                            cacheAssetImage(ads.get(0));
                        } else {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 125), TextDecoder.decode(new byte[]{}, 102));
                        }
                    }
                });
            }

            @Override
            public void onError(AdError adError) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 64), new Object[0]);
            }
        };
        DefaultRequestSender.getInstance().send(request);
    }

    /**
     * Prefetch and cache image for next refresh
     */
    public final void cacheAssetImage(final BaseAdInfo ad) {
        final String imageUrl = ad.getAssetImageUrl();
        
        // Check cache first
        String cachedPath = preloader.getCachedPath(imageUrl);
        if (!TextUtils.isEmpty(cachedPath)) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 172), new Object[0]);
            ad.setImgLocalPath(cachedPath);
            renderAd(ad);
        } else {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 204), new Object[0]);
            preloader.addListener(new PreloadController.CacheListener() {
                @Override
                public void onFailed(String url) {
                    Logger.debugAll(TextDecoder.decode(new byte[]{}, 25), new Object[0]);
                    if (TextUtils.equals(imageUrl, url)) {
                        preloader.removeListener(this);
                    }
                }

                @Override
                public void onLoaded(String url) {
                    if (TextUtils.equals(imageUrl, url)) {
                        preloader.removeListener(this);
                        ad.setImgLocalPath(preloader.getCachedPath(url));
                        renderAd(ad);
                    }
                }
            });
            preloader.load(imageUrl);
        }
    }

    /**
     * Prepare and show new ad
     */
    public final void renderAd(BaseAdInfo ad) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 182), TextDecoder.decode(new byte[]{}, 227));
        
        // Hold pending ad until it has been rendered
        pendingAd = ad;
        
        // Update view content
        if (ScreenMetrics.isUnsupportedType(currentAd.getTemplateType())) {
            controller.renderAd(ad);
        } else {
            presenter.loadBanner(ad);
        }
    }

    /**
     * Internal listener forwarder
     * Handles refresh bookkeeping and forwards events to delegate
     */
    public class InteractionForwarder implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;

        public InteractionForwarder(BannerAd.BannerInteractionListener d) {
            delegate = d;
        }

        // Forward click event
        @Override
        public void onAdClick() {
            Logger.debug(TextDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 57));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }

        // Handle dismiss event
        @Override
        public void onAdDismiss() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 145));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }

        // Handle ad show event
        @Override
        public void onAdShow() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 51));
            if (delegate != null) {
                delegate.onAdShow();
            }
            
            // Update config from ad data
            if (firstShow) {
                
                // Start refresh flow for first show
                firstShow = false;
                if (currentAd != null) {
                    remainingCount = currentAd.getCirculationMaxTime();
                    refreshDelay = currentAd.getRefreshInterval();
                }
            } else {
                if (pendingAd != null) {
                    refreshDelay = pendingAd.getRefreshInterval();
                }
            }
            
            // Setup next refresh
            scheduleRefresh();
        }

        // Handle render error
        @Override
        public void onRenderFail(int code, String msg) {
            String errorMsg = StringDecoder.decode(new byte[]{}, 205) + code + StringDecoder.decode(new byte[]{}, 254) + msg;
            Logger.error(StringDecoder.decode(new byte[]{}, 16), errorMsg);
            if (delegate != null) {
                delegate.onRenderFail(code, msg);
            }
        }

        // Handle render success
        @Override
        public void onRenderSuccess() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 94), TextDecoder.decode(new byte[]{}, 206));
            
            // Promote pending ad to current
            if (pendingAd != null) {
                currentAd = pendingAd;
            }
            
            // Forward to delegate
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }
    }

    /**
     * Image load callback
     * Handles image loading success/failure
     */
    public class ImageLoadCallback implements PreloadController.CacheListener {
        public BaseAdInfo adInfo;

        // Constructor
        public ImageLoadCallback(BaseAdInfo info) {
            adInfo = info;
        }

        // Handle image loading error
        @Override
        public void onFailed(String url) {
            String errorMsg = StringDecoder.decode(new byte[]{}, 21) + url;
            Logger.error(StringDecoder.decode(new byte[]{}, 63), errorMsg);
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                postErrorOnMain(new AdError(MimoAdError.ERROR_3000));
                preloader.removeListener(this);
                imageCallback = null;
            }
        }

        // Handle image loading success
        @Override
        public void onLoaded(String url) {
            Logger.debugAll(TextDecoder.decode(new byte[]{}, 187), new Object[0]);
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(preloader.getCachedPath(url));
                onAdReady(adInfo);
                preloader.removeListener(this);
                imageCallback = null;
            }
        }
    }

    /**
     * Passes the ad's DSP weight to the load listener via reflection
     * when the listener is of the expected kind
     */
    public final void reportDspWeight(BaseAdInfo ad) {
        
        // Check if ad has DSP weight info
        if (ad.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 151), TextDecoder.decode(new byte[]{}, 140));
        } else {
            try {
                // Simple reflection check for listener implementation
                if (loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 69))) {
                    String className = StringDecoder.decode(new byte[]{}, 197);
                    Class<?> clazz = Class.forName(className);
                    
                    // Get DSP weight method
                    String methodName = StringDecoder.decode(new byte[]{}, 219);
                    Method dspWeightMethod = clazz.getMethod(methodName, JSONArray.class);
                    dspWeightMethod.setAccessible(true);
                    dspWeightMethod.invoke(loadListener, ad.getDspWeight());
                }
            } catch (Exception e) {
                Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 65), e);
            }
        }
    }

    /**
     * Release all resources
     * Cleans up controller, presenter, callbacks, and refresh task
     */
    public void destroy() {
        presenter.destroy();
        controller.release();
        unregisterLifecycle();
        mainHandler.removeCallbacks(refreshTask);
    }

    /**
     * Refresh task
     * Handles ad refresh logic
     */
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            
            // Catch exceptions
            try {
                
                // Drop any pending run of this task
                mainHandler.removeCallbacks(this);
                if (remainingCount > 0 && refreshDelay > 0) {
                    
                    // Only fetch a new ad if the banner is visible enough
                    if (isViewableEnough()) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 186), TextDecoder.decode(new byte[]{}, 227));
                        fetchAds();
                        remainingCount--;
                    } else {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 252), TextDecoder.decode(new byte[]{}, 63));
                    }
                    if (resumed) {
                        mainHandler.postDelayed(refreshTask, refreshDelay);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clean up lifecycle callbacks
     */
    public void unregisterLifecycle() {
        Application app = AppContext.getApplication();
        
        // Check if application reference is valid
        if (app == null) {
            Logger.error(TextDecoder.decode(new byte[]{}, 186), TextDecoder.decode(new byte[]{}, 181));
            return;
        }
        
        // Unregister callbacks
        if (lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Post error on main thread
     */
    public final void postErrorOnMain(final AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyError(error);
            }
        });
    }
    
    // ---------------------------------------------
    // Error handling
    // ---------------------------------------------

    /**
     * Forward error to user listener
     */
    public final void notifyError(AdError error) {
        String logMsg = StringDecoder.decode(new byte[]{}, 213) + error.getCode() + TextDecoder.decode(new byte[]{}, 90) + error.getMessage();
        Logger.error(StringDecoder.decode(new byte[]{}, 68), logMsg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    public final boolean isViewableEnough() {
        View target;
        
        // Select target view based on ad type
        if (ScreenMetrics.isUnsupportedType(currentAd.getTemplateType())) {
            target = controller.getContainer();
        } else {
            target = presenter.getContainer();
        }
        
        // Visibility threshold of 0.2
        return ViewUtils.isViewVisible(target, 0.2f);
    }
}
