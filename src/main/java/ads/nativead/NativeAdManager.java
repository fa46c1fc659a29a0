/*
 * Builds and tracks native ad views. dispatchNativeAd and getMsgViewByOpentype pick a view class
 * from the ad's open type, type and style; show, openEmbeddedAd and showNatSplash then attach it.
 * show wires a close listener and stores the view by ad id before handing it an activity host or a
 * listener from AdManager2. Ad handles and views live in two SparseArrays keyed by ad id, and
 * negative ids are never stored. The close methods find a view by id or tag and call its onLoad;
 * when a view reports close, its entries are removed again.
 */
package ads.nativead;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.ads.banner.AdLoadListener;
import app.ads.banner.CloseListener;
import app.ads.core.view.AdConfig;
import app.ads.core.view.AdHandle;
import app.ads.banner2.PopupView;
import app.ads.render.banner.styles.ItemResult;
import app.ads.banner2.NativeGalleryView;
import app.ads.banner2.NativeVideoView;
import sdk.ads.core.nativead.view.PopupAdManager;
import sdk.ads.core.nativead.view.AppUtils;
import sdk.ads.core.nativead.view.ContextPrefs;
import sdk.ads.core.nativead.view.NativeSplashView;
import app.ads.banner2.NativeImageView;
import app.ads.banner2.OverlayBanner;
import ad.feed.AdCallback;
import ad.feed.AdManager2;
import ad.feed.AdActivityHost;
import app.util2.MainThread;
import app.util2.DebugLog;
import app.launch.host.AdSdkManager;
import sdk.strings.codec.crypto.decoder.ByteStringDecoder;
import sdk.strings.codec.crypto.decoder.StringDecoder;

/**
 * 原生广告管理
 *
 */
public class NativeAdManager {
    /**
     * Log tag for most messages in this class; it is decoded once when the instance is created.
     */
    public String TAG = StringDecoder.decode(new byte[]{}, 157);

    // 以广告id为键的广告数据
    private SparseArray<AdHandle> nativeDataArray = new SparseArray<>();

    /**
     * Views currently shown, keyed by the same ad id as nativeDataArray; it is filled by show
     * through putBaseNativeView and cleared by the close listener.
     */
    private SparseArray<AdLoadListener> nativeViewArray = new SparseArray<>();

    /**
     * The view from showNatSplash, kept outside the arrays; the close listener sets it to null
     * when the ad id is -1.
     */
    private NativeSplashView nativeSplashView;

    /**
     *根据广告类型和样式，获取对应的原生广告View
     *
     */
    private AdLoadListener getMsgViewByOpentype(Context context, AdCallback data, AdConfig controller)
    {
        // Returns null when the type matches none of the branches; dispatchNativeAd treats that as
        // an error and drops the ad data.
        AdLoadListener iMsgView = null;
        String type = data.getType();
        int style = data.getStyle();
        if (type.equals(ByteStringDecoder.decode(new byte[]{}, 228)))
        {
            iMsgView = new ContextPrefs(context, controller);
        }
        else if (type.equals(ByteStringDecoder.decode(new byte[]{}, 93)))
        {
            iMsgView = new PopupAdManager(context, controller);
        }
        else if (type.equals(StringDecoder.decode(new byte[]{}, 208)))
        {
            // Style picks the view within this type: 5 gives AppUtils, 6 to 8 give
            // NativeVideoView, and any other value, such as 3, falls to the gallery view.
            switch (style)
            {
                case 5:
                {
                    iMsgView = new AppUtils(context, controller);
                    break;
                }
                case 6:
                case 7:
                case 8:
                {
                    iMsgView = new NativeVideoView(context, controller);
                    break;
                }
                default:
                {
                    //轮播
                    iMsgView = new NativeGalleryView(context, controller);
                }
            }
        }
        else if (type.equals(StringDecoder.decode(new byte[]{}, 168)))
        {
            // Styles 16 to 18 use ItemResult; any other style, for example 20, uses
            // NativeImageView.
            switch (style)
            {
                case 16:
                case 17:
                case 18:
                    iMsgView = new ItemResult(context, controller);
                    break;
                default:
                    iMsgView = new NativeImageView(context, controller);
            }
        }
        else if (type.equals(ByteStringDecoder.decode(new byte[]{}, 94)))
        {
            iMsgView = new NativeSplashView(context, controller);
        }
        return iMsgView;
    }

    /**
     * 显示原生广告
     *  加载view
     */
    private void show(final AdCallback data, final AdActivityHost mActivityHost, final AdLoadListener iNativeView)
    {
        // The listener must be set before onReady so a close raised during display still clears
        // state. Id -1 marks the splash path, which is not held in the arrays.
        iNativeView.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if(data.getId() != -1) {
                    removeBaseNativeView(data.getId());
                    removeNativeData(data.getId());
                }else{
                    nativeSplashView = null;
                }
            }
        });

        // Registration is skipped for negative ids, because putBaseNativeView ignores them.
        putBaseNativeView(data.getId(), iNativeView);
        // A caller-supplied host takes priority; otherwise AdManager2 builds one from the ad data.
        if(mActivityHost != null) {
            iNativeView.onReady(mActivityHost);
        }else{
            iNativeView.onReady(AdManager2.getInstance().createAdListener(data));
        }
    }

    /**
     * 收缩嵌入式原生广告
     */
    public boolean closeEmbeddedAd(AdCallback data){
        AdCallback d = AdManager2.getInstance().getAdInfoById(data.getId());
        if(d != null){
            d.detach(data);
            // The view is refreshed by id only when AdManager2 still knows the ad.
            AdLoadListener iNativeView = nativeViewArray.get(data.getId());
            if(iNativeView != null)
                iNativeView.onLoad();
        }
        return false;
    }

    /**
     * 关闭原生广告界面
     */
    public void closeNativeAD(String tag) {
        try {
            // Scans stored handles in index order. The tag comparison is null-safe, so a null tag
            // matches ads whose tag is null.
            for(int i = 0; i< nativeDataArray.size(); i++) {
                AdCallback data = nativeDataArray.valueAt(i).getData();
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 159)+data.getTag());
                if (TextUtils.equals(data.getTag(), tag)) {
                    AdLoadListener iNativeView = nativeViewArray.get(data.getId());
                    if (iNativeView != null) {
                        DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 253) + data.getId());
                        // Only the first matching ad that has a live view is closed; a match
                        // without a view is skipped and the scan goes on.
                        closeNativeAdById(data.getId());
                        break;
                    }
                }
            }
        }catch (Exception e){
            // Any exception during the scan, such as a handle with no data, is logged and
            // swallowed.
            DebugLog.logDebugThrowable(ByteStringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 155), e);
        }
    }

    /**
     * 关闭指定id的原生广告
     */
    public void closeNativeAdById(int id){
        AdLoadListener iNativeView = getBaseNativeViewById(id);
        if(iNativeView != null) {
            // Closing is requested through onLoad; a negative or unknown id does nothing.
            iNativeView.onLoad();
        }
    }

    /**
     * 原生广告分发
     */
    public boolean dispatchNativeAd(final AdCallback data, final AdActivityHost mActivityHost) {
        DebugLog.logDebugVerbose(TAG, StringDecoder.decode(new byte[]{}, 110) + data.getId());
        final AdLoadListener iNativeView;
        String openType = data.getOpenType();
        // 获取广告控制器
        AdHandle mAdController = (AdHandle) AdManager2.getInstance().getAdController(data);
        Application context = AdSdkManager.getInstance().getApplication();
        AdConfig controller = (AdConfig) mAdController;
        String recid = data.getPosition();

        // A missing controller aborts before any view is built, and the stored ad data is left
        // untouched.
        if(mAdController == null)
        {
            DebugLog.logDebugVerbose(TAG, ByteStringDecoder.decode(new byte[]{}, 75));
            return false;
        }

        // Open type is checked first. The splash and embedded routes ignore type and style. Any
        // open type not matched below is reported as an error and its data removed.
        if (openType.equals(StringDecoder.decode(new byte[]{}, 158)))
        {
            iNativeView = new NativeSplashView(context, controller);
        }
        else if (openType.equals(ByteStringDecoder.decode(new byte[]{}, 180)))
        {
            // For this open type, only one ad type goes through the per-type mapping. All others
            // get a PopupView, and two params are copied onto the ad data first.
            if (!data.getType().equals(StringDecoder.decode(new byte[]{}, 31))) {
                iNativeView = new PopupView(context, controller);
                data.addParam(StringDecoder.decode(new byte[]{}, 135), data.getValue(ByteStringDecoder.decode(new byte[]{}, 115)));
                data.addParam(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 42));
            } else {
                iNativeView = getMsgViewByOpentype(context, data, controller);
            }
        }
        else if (openType.equals(ByteStringDecoder.decode(new byte[]{}, 126)))
        {
            iNativeView = getMsgViewByOpentype(context, data, controller);
        }
        else
        {
            data.reportError(ByteStringDecoder.decode(new byte[]{}, 251), ByteStringDecoder.decode(new byte[]{}, 32) + recid);
            DebugLog.logDebugVerbose(TAG, StringDecoder.decode(new byte[]{}, 232) + recid);
            removeNativeData(data.getId());
            return false;
        }

        // Reached when getMsgViewByOpentype found no view for the type.
        if(iNativeView == null)
        {
            data.reportError(ByteStringDecoder.decode(new byte[]{}, 10), ByteStringDecoder.decode(new byte[]{}, 76));
            DebugLog.logDebugVerbose(TAG, ByteStringDecoder.decode(new byte[]{}, 123));
            removeNativeData(data.getId());
            return false;
        }

        // Display runs 200 ms later on the main thread, so true means display was scheduled, not
        // that the ad is showing.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(data, mActivityHost, iNativeView);
            }
        }, 200L);

        return true;
    }

    public void eventCallBack(final int id, int event, Object data){
        final AdLoadListener iNativeView = nativeViewArray.get(id);
        // 1 为点击事件
        if(event == 1 && iNativeView != null) {
            iNativeView.onClick();
        }

    }

    public AdLoadListener getBaseNativeViewById(int id) {
        // Negative ids skip the lookup and return null.
        if(id >= 0)
            return nativeViewArray.get(id);
        return null;
    }

    public Object getNativeDataById(int id) {
        if(id >= 0)
            return nativeDataArray.get(id);
        return null;
    }

    /**
     * 打开原生广告
     * 填充嵌入式原生广告
     */
    public boolean openEmbeddedAd(AdHandle controller, AdActivityHost mActivityHost){
        // Any Throwable, including a controller that is not an AdConfig, yields false; the error
        // is printed instead of thrown.
        try {
            AdCallback data = controller.getData();
            AdConfig config = (AdConfig) controller;
            AdLoadListener nativeView;
            nativeView = new OverlayBanner(AdSdkManager.getInstance().getApplication(), config);
            show(data, mActivityHost, nativeView);
        }catch (Throwable e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void putBaseNativeView(int id, AdLoadListener nativeView) {
        if(id >= 0)
            nativeViewArray.put(id, nativeView);
    }

    public void putNativeData(int id, Object data) {
        if(id >= 0) {
            // An id that already has data keeps its first handle; later puts for it are ignored.
            if (nativeDataArray.get(id) == null){
                nativeDataArray.put(id, (AdHandle) data);
            }
        }
    }

    public void removeBaseNativeView(int id) {
        if(id >= 0)
        nativeViewArray.remove(id);
    }

    public void removeNativeData(int id) {
        DebugLog.logDebug(TAG, ByteStringDecoder.decode(new byte[]{}, 31));
        // An unknown id only logs; the sizes before and after removal are logged on success.
        if(nativeDataArray.get(id)!=null) {
            DebugLog.logDebug(TAG, ByteStringDecoder.decode(new byte[]{}, 229) + id + ByteStringDecoder.decode(new byte[]{}, 197)+nativeDataArray.size());
            nativeDataArray.remove(id);
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 191)+ nativeDataArray.size());
        }else {
            DebugLog.logDebug(TAG, ByteStringDecoder.decode(new byte[]{}, 95) + id);
        }
    }

    public void showNatSplash(AdHandle controller){
        // A splash already on screen is closed through onLoad before the field is replaced, so at
        // most one is tracked.
        if(nativeSplashView != null) {
            nativeSplashView.onLoad();
        }

        AdCallback data = controller.getData();
        nativeSplashView = new NativeSplashView(AdSdkManager.getInstance().getApplication(), (AdConfig) controller);
        show(data, AdManager2.getInstance().createAdListener(data), nativeSplashView);
    }
}
