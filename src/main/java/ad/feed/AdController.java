/*
 * Forwards Application and Activity lifecycle calls to AdManager2, requests and shows ads by
 * placement through the qnjdus class, and fans ad events out to three registered groups:
 * FlowCallbackHolder handlers (mostly the first one matching by placement or position), every
 * AdListener and every AdCallback. The Activity lifecycle callbacks registered in
 * applicationOnCreate keep activeCount, and set pendingShow when the last counted activity stops
 * while no counted ad is showing. onForeground later consumes pendingShow and requests a show once
 * 15 seconds have passed since startTime. Block words read by loadConfig decide which activity
 * names are counted. showCount rises in onAdShow and falls on finish events in dispatchEvent, and
 * tipView links the view added in onAdShow to handleSpecialAction.
 */
package ad.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.ppdfk.mig.R;
import com.klviqc.qnjdus;
import com.vffonc.nbitec;

import app.media.support.ImagePreloader;
import app.sdk.ads.result.AdResult;
import app.di.ServiceLocator;
import app.di.AdTracker;
import app.event.util.AdStatsReporter;
import app.singleton.SingletonBase;
import app.util2.AssetReader;
import app.util2.DebugLog;
import app.util2.MainThread;
import app.util2.StringCodec;
import app.sdk.core.platform.config.ConfigReader;
import app.launch.host.AdSdkManager;
import app.util.ini.SignatureBuilder;
import app.text.codec.string.decode.ByteStringDecoder;
import app.text.codec.string.decode.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdController 功能说明：
 * 广告控制器：转发Application/Activity生命周期，按广告位请求并展示广告，
 * 并将广告事件分发给已注册的处理器、监听器与回调。
 */
public class AdController extends SingletonBase {

    /**
     * Set to the most recently inflated tip layout in onAdShow, so each new tip replaces the
     * reference to the previous one. handleSpecialAction passes it to
     * AdStatsReporter.onViewClosed, and it stays null until a tip has been shown.
     */
    public View tipView; // 提示视图引用

    // 后台标识：标识应用是否在后台运行
    public boolean inBackground;

    // 处理器列表：存储所有注册的广告事件处理器，用于广告事件分发
    public final ArrayList<FlowCallbackHolder> handlers = new ArrayList<>();

    // 拦截词列表：从配置中读取，未加载配置时为空
    public JSONArray blockWords = null;

    // 广告监听器集合：存储所有注册的广告监听器，用于接收广告事件回调
    public List<AdListener> listeners = new ArrayList<>();

    // 广告回调列表：存储通过callback方式设置的广告回调接口集合
    public List<AdCallback> callbacks = new ArrayList<>();

    // 活跃计数器：记录已启动且通过过滤的Activity数量
    public int activeCount = 0;

    // 时间窗口标识：标识距开始时间是否已超过等待时长
    public boolean timeExpired = false;

    // 开始时间：记录开始时间戳，用于计算时间窗口
    public long startTime = 0;

    // 待展示标识：应用进入后台后置为true，回到前台时据此决定是否展示广告
    public boolean pendingShow = false;

    // 展示计数器：记录当前计入计数的展示中广告数量
    public int showCount = 0;

    public AdController() {
        new HashMap<>();
    }

    /**
     * 获取广告控制管理器的单例实例
     */
    public static AdController getInstance() {
        // Casts whatever SingletonBase hands back for this class, so every caller of getInstance
        // works on the same lists, counters and flags as long as the base keeps one instance per
        // class.
        return (AdController) getInstance(AdController.class);
    }

    // 深度链接参数：启动页与游戏页从intent extras与scheme query中收集
    public final HashMap<String, String> deeplinkParams = new HashMap<>();

    /**
     * Merges into the existing map rather than replacing it. Keys in the new map overwrite equal
     * keys, and all other earlier keys stay, so parameters from the launch page and the game page
     * accumulate.
     */
    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    /**
     * 深度链接参数ad_close为1时，回到前台不展示插屏
     */
    public int getHideAdFlag() {
        // A missing key makes get return null, and Integer.parseInt(null) throws
        // NumberFormatException, so a missing key falls into the catch below just like a
        // non-numeric value. For example "1" gives 1, while an absent key or "abc" gives 0.
        try {
            return Integer.parseInt(deeplinkParams.get("ad_close"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /* ---------------------------------------- callback ------------------------------------------ */

    /**
     * 注册广告回调接口
     * 
     * @param callback 广告回调接口实例
     * 
     *                 功能说明：
     *                 - 注册一个广告回调接口实例到回调列表中
     */
    public void registerCallback(AdCallback callback) {
        // Same effect as addCallback. Registering one instance twice adds it twice, so it is
        // invoked twice per dispatchCallback.
        addCallback(callback);
    }

    /* ---------------------------------------- api ------------------------------------------ */

    /**
     * 按广告位展示广告
     * 
     * @param posId 广告位ID
     * @return 是否成功发起展示
     */
    public boolean showAd(String posId) {
        // Passes zero for all four numeric request parameters. The result is only whether a show
        // was started; the ad may still fail afterwards.
        return requestAdWithParams(posId, 0, 0, 0, 0);
    }

    /**
     * 分发广告事件
     * 
     * @param event 事件对象
     * 
     *              功能说明：
     *              - 将事件类型通知所有监听器
     *              - 按事件类型通知第一个匹配的处理器
     */
    public void dispatchEvent(ad.feed.AdCallback event) {
        // Every listener hears every event type before the type-specific routing below, including
        // types that neither branch handles.
        if (listeners.size() > 0) {
            for (AdListener l : listeners) {
                l.onAdProgress(event, event.getEventType());
            }
        }

        String event_i = StringDecoder.decode(new byte[] {}, 94) + event.getEventType();
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 103), event_i);

        // Finish events undo the showCount increment made in onAdShow, and only for ads whose
        // isCounted() is true. The zero check keeps the counter from going negative if a finish
        // arrives without a matching counted show.
        if (event.getEventType() == ad.feed.AdCallback.EVENT_FINISH) {
            // 计入计数的广告结束时扣减展示计数
            if (event.isCounted()) {
                if (showCount > 0) {
                    showCount--;
                }
            }

            // AdManager is told before the handler. The loop then stops at the first non-null
            // handler whose placement matches, so later handlers for the same placement are not
            // notified.
            AdManager.sharedInstance().onAdPlayEnd(event);
            for (FlowCallbackHolder handler : handlers) {
                if (handler != null && event.matches(handler.getPosId())) {
                    handler.notifyPlayEnd();
                    break;
                }
            }
        } else if (event.getEventType() == ad.feed.AdCallback.EVENT_NOTIFY) {
            // Reward events match handlers by numeric position against the event's handler id
            // rather than by placement, and again only the first match is notified.
            AdManager.sharedInstance().onAdReward(event);
            for (FlowCallbackHolder handler : handlers) {
                if (handler != null && event.getHandlerId() == handler.getPosition()) {
                    handler.notifyReward();
                    break;
                }
            }
        }
    }

    /**
     * 按类型通知所有广告回调
     *
     * @param type  0：就绪，1：展示，2：错误，3：进度
     * @param value 类型为3时传给回调的数值
     */
    public void dispatchCallback(int type, int value) {
        // Each registered callback receives the same type. For example dispatchCallback(3, 40)
        // calls onProgress(40) on each one, while an unknown type such as 7 calls nothing and
        // value is ignored for types 0 to 2.
        List<AdCallback> callbackList = callbacks;
        if (callbackList != null) {
            for (AdCallback callback : callbackList) {
                switch (type) {
                    case 0:
                        callback.onAdReady();
                        break;
                    case 1:
                        callback.onAdShow();
                        break;
                    case 2:
                        callback.onAdError();
                        break;
                    case 3:
                        callback.onProgress(value);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 延迟10毫秒后通知ID匹配的处理器，并将消息交给AdManager
     *
     * @param handlerId 处理器ID
     * @param message   消息内容
     * @param ad        广告实体
     */
    public void dispatchHandlerEvent(int handlerId, String message, ad.feed.AdCallback ad) {
        // The 10 ms post delays the work rather than running it inside the caller's stack. The ad
        // is therefore attached to handlers after the current call returns.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Locks the handlers list itself while walking it. Unlike the other dispatch
                // loops, this one sets the ad on every handler with that position, not only the
                // first.
                synchronized (getHandlers(AdController.this)) {
                    for (FlowCallbackHolder handler : getHandlers(AdController.this)) {
                        if (handler != null && handler.getPosition() == handlerId) {
                            handler.setAd(ad);
                        }
                    }
                }
                // Runs even when no handler matched, so AdManager always learns of the load once
                // per call.
                AdManager.sharedInstance().onAdLoaded(ad);
            }
        }, 10L);
    }

    /* ---------------------------------------- ad ------------------------------------------ */

    /**
     * 初始化加载配置文件
     * 
     * @param context 上下文对象
     * 
     *                功能说明：
     *                - 读取并解码配置文件
     *                - 解析过滤词列表
     */
    public final void loadConfig(Context context) {
        // 根据配置项拼出配置文件路径
        String adsPath = ConfigReader.getInstance().getValue(
                StringDecoder.decode(new byte[] {}, 121))
                + ByteStringDecoder.decode(new byte[] {}, 150);
        // 读取配置文件内容
        String config = AssetReader.read(adsPath
                + ConfigReader.getInstance().getValue(
                        StringDecoder.decode(new byte[] {}, 205)),
                context);
        // The config path is built from two ConfigReader values around a fixed suffix, and the
        // file is read through AssetReader with the given context.
        String str = StringDecoder.decode(new byte[] {}, 194) + config;
        DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 28), str);

        try {
            // An empty or missing file returns early and leaves blockWords as it was, which is
            // null if nothing was loaded before, so isAllowed then lets every name through.
            if (TextUtils.isEmpty(config))
                return;

            // The raw file content is encoded and must pass through StringCodec.decode before it
            // is valid JSON.
            config = StringCodec.decode(config);
            String TAG = StringDecoder.decode(new byte[] {}, 91);

            DebugLog.logDebugVerbose(TAG, ByteStringDecoder.decode(new byte[] {}, 28) + config);
            // Only JSONException is caught here. A malformed document leaves blockWords untouched,
            // and the array is assigned only when the checked key is present.
            JSONObject info = new JSONObject(config);
            if (info.has(StringDecoder.decode(new byte[] {}, 154)))
                blockWords = info.getJSONArray(ByteStringDecoder.decode(new byte[] {}, 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查过滤词
     * 
     * @param text 要检查的文本内容
     * @return 文本与任一过滤词互相包含时返回false，否则返回true
     * 
     *         注意事项：
     *         - 过滤词列表从配置文件中读取，未加载时一律允许
     *         - 使用忽略大小写的包含匹配而非相等匹配
     */
    public final boolean isAllowed(String text) {
        String str = ByteStringDecoder.decode(new byte[] {}, 169) + text;
        DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 34), str);

        // An empty or null name is always allowed, so activities with an empty local class name
        // are always counted.
        if (TextUtils.isEmpty(text))
            return true;

        if (blockWords == null)
            return true;

        // Matching runs in both directions and ignores case. For text "MainActivity" and block
        // word "main", "mainactivity" contains "main", so the result is false. A block word
        // "mainactivityhost" also blocks it, because it contains "mainactivity".
        for (int i = 0; i < blockWords.length(); i++) {
            try {
                // 使用包含匹配而非相等匹配
                String textLower = text.toLowerCase();
                String blockText = blockWords.getString(i).toLowerCase();
                // Empty block words are skipped, because every string contains the empty string,
                // so one empty entry would otherwise block all text.
                if (!TextUtils.isEmpty(blockText)) {
                    // 检查文本是否包含过滤词，或过滤词是否包含该文本
                    if (textLower.contains(blockText) || blockText.contains(textLower)) {
                        return false;
                    }
                }
            } catch (JSONException e) {
                // An entry that cannot be read as a string is skipped, and the scan moves on to
                // the next entry.
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 应用程序附加上下文
     * 
     * @param application Application 应用程序实例
     * @param context     上下文对象
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        // 转发给AdManager2
        AdManager2.getInstance().applicationAttachBaseContext(application, context);
    }

    /**************************************************************/

    /************** Application周期函数 ***************************/
    /*************************************************************/
    /**
     * 应用程序创建生命周期回调
     * 
     * @param application Application 应用程序实例
     * 
     *                    功能说明：
     *                    - 转发给AdManager2
     *                    - 加载配置
     *                    - 注册Activity生命周期回调，跟踪前后台状态
     */
    public void applicationOnCreate(Application application) {
        // 转发给AdManager2
        AdManager2.getInstance().applicationOnCreate(application);

        // 加载配置
        loadConfig(application);

        // 注册 Activity 生命周期回调
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // A filtered activity (isAllowed false) that is created while a show is pending
            // cancels that show, so returning through such a page does not trigger the foreground
            // ad.
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

                // 被过滤的页面创建时取消待展示标识
                if (!checkActivity(AdController.this, activity.getLocalClassName())) {

                    if (isPendingShow(AdController.this)) {
                        setPendingShow(AdController.this, false);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

                // Only activities that pass the block-word filter raise activeCount, and
                // onActivityStopped applies the same check, so filtered pages never change the
                // count.
                if (checkActivity(AdController.this, activity.getLocalClassName())) {
                    incrementActiveCount(AdController.this);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                // The greater-than-zero guard keeps activeCount from dropping below zero, for
                // instance when an activity stops without a counted start having been seen.
                if (getActiveCount(AdController.this) > 0) {
                    if (checkActivity(AdController.this, activity.getLocalClassName())) {
                        decrementActiveCount(AdController.this);
                        // Reaching zero means the last counted activity has stopped. pendingShow
                        // is set only if no counted ad is on screen and inBackground is false;
                        // onForeground reads and clears it later.
                        if (getActiveCount(AdController.this) == 0) {

                            // 无展示中的广告且不在后台时才设置待展示标识
                            if (getShowCount(AdController.this) == 0) {
                                if (!isInBackground(AdController.this)) {

                                    setPendingShow(AdController.this, true);
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                // Runs for every destroyed activity without the filter check. A destroy while no
                // counted activity is started clears any pending show, so a finished task does not
                // show an ad on its next start.
                if (getActiveCount(AdController.this) == 0) {
                    setPendingShow(AdController.this, false);
                }
            }
        });
    }

    /**
     * Returns the value just assigned, not the previous one.
     */
    public static boolean setPendingShow(AdController AdController, boolean b) {
        return AdController.pendingShow = b;
    }

    /**
     * True means the activity name is not blocked and so takes part in activeCount.
     */
    public static boolean checkActivity(AdController AdController, String s) {
        return AdController.isAllowed(s);
    }

    public static boolean isPendingShow(AdController AdController) {
        return AdController.pendingShow;
    }

    /**
     * Post-increment, so the value returned is the count before the increment; the callers ignore
     * it.
     */
    public static int incrementActiveCount(AdController AdController) {
        return AdController.activeCount++;
    }

    public static int getActiveCount(AdController AdController) {
        return AdController.activeCount;
    }

    public static int getShowCount(AdController AdController) {
        return AdController.showCount;
    }

    /**
     * Post-decrement, returning the count before the decrement. The caller re-reads the count
     * afterwards to test for zero.
     */
    public static int decrementActiveCount(AdController AdController) {
        return AdController.activeCount--;
    }

    public static boolean isInBackground(AdController AdController) {
        return AdController.inBackground;
    }

    public static ArrayList<FlowCallbackHolder> getHandlers(AdController AdController) {
        return AdController.handlers;
    }

    /**************************************************************/

    /************** Activity 周期函数 ***************************/
    /*************************************************************/
    /**
     * Activity创建时调用
     * 
     * @param activity Activity 实例
     */
    public void activityOnCreate(Activity activity) {
        // 转发给AdManager2
        AdManager2.getInstance().activityOnCreate(activity);
    }

    /**
     * Activity恢复时调用
     * 
     * @param activity Activity 实例
     */
    public void activityOnResume(Activity activity) {
        // 转发给AdManager2
        AdManager2.getInstance().activityOnResume(activity);
    }

    /**
     * Activity暂停时调用
     * 
     * @param activity Activity 实例
     */
    public void activityOnPause(Activity activity) {
        // 转发给AdManager2
        AdManager2.getInstance().activityOnPause(activity);
    }

    /**
     * Activity销毁时调用
     * 
     * @param activity Activity 实例
     */
    public void onActivityDestroy(Activity activity) {
        // 转发给AdManager2
        AdManager2.getInstance().activityOnDestroy(activity);
    }

    /**
     * 通过反射查找第一个未暂停的Activity，找不到或反射失败时返回null
     */
    public Activity findTopActivity() {
        // Walks a platform-internal activity map by reflection. It loads a class by name, calls a
        // static no-argument method to get an instance, and reads a map field from it. It then
        // returns the activity field of the first record whose boolean field reads false, in the
        // map's own iteration order.
        try {
            Class<?> activityThreadClass = Class.forName(ByteStringDecoder.decode(new byte[] {}, 253));
            Method getActivityThreadMethod = activityThreadClass.getMethod(StringDecoder.decode(new byte[] {}, 201));
            Object activityThreadInstance = getActivityThreadMethod.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField(ByteStringDecoder.decode(new byte[] {}, 51));
            // setAccessible is needed because the fields read here are not public. Without it get
            // would throw IllegalAccessException, which the catch below turns into a null result.
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThreadInstance);
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField(ByteStringDecoder.decode(new byte[] {}, 48));
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass
                            .getDeclaredField(ByteStringDecoder.decode(new byte[] {}, 83));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            // Each of the five checked reflection failures is printed and falls through to return
            // null, so callers must handle null. onAdShow does this by falling back to
            // AdSdkManager's current activity.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**************************************************************/

    /************** 广告生命周期 回调函数 ***************************/
    /*************************************************************/
    /**
     * 广告加载回调
     * 
     * @param ad    广告实体
     * 
     */
    public void onAdLoaded(ad.feed.AdCallback ad) {
        // 通知监听器并预加载
        if (listeners.size() > 0) {
            // The preload sits inside the listener loop, so it runs once per listener. With two
            // listeners the same ad is preloaded twice, and with no listeners it is not preloaded
            // at all.
            for (AdListener l : listeners) {
                l.onAdStarted(ad);
                if (ad != null) {
                    ImagePreloader.preload(ad);
                }
            }
        }
    }

    /**
     * 广告请求通知：以请求事件类型通知所有监听器
     *
     * @param ad    广告实体
     */
    public void onAdRequested(ad.feed.AdCallback entity) {
        // Listeners get EVENT_REQUEST through onAdProgress, the same method dispatchEvent uses, so
        // they tell requests from other events by the type argument.
        for (AdListener l : listeners) {
            l.onAdProgress(entity, ad.feed.AdCallback.EVENT_REQUEST);
        }
    }

    /**
     * 广告拉取失败回调
     *
     * @param ad    广告实体
     * @param info  错误信息
     *
     */
    public void onAdLoadFailed(ad.feed.AdCallback ad, AdInfo info) {
        // 向SDK同步广告状态
        qnjdus.EUXadZlTDIv(ad.getRequestId(), AdState.FAILED.ordinal());

        // 分发拉取失败事件
        AdManager.sharedInstance().dispatchClose(ad.getPosId());

        // 分发拉取失败事件
        for (FlowCallbackHolder handler : handlers) {
            // Failure order is SDK state sync, AdManager close for the placement, then
            // loadAd(null) on the first matching handler, and finally every listener with the
            // FAILED state and error info. ad must be non-null because its request id is read
            // first.
            if (handler != null && ad.matches(handler.getPosId())) {
                handler.loadAd(null);
                break;
            }
        }

        // 分发拉取失败事件（监听器）
        for (AdListener l : listeners) {
            l.onAdEvent(ad, AdState.FAILED, info);
        }
    }

    /**
     * 广告完成回调
     * 
     * @param ad 广告实体
     * 
     */
    public void onAdCompleted(ad.feed.AdCallback ad) {
        // 向SDK同步广告状态为完成
        qnjdus.EUXadZlTDIv(ad.getRequestId(), AdState.COMPLETED.ordinal());

        // Completion is routed like a finish event in dispatchEvent, through AdManager.onAdPlayEnd
        // and the first matching handler. It does not touch showCount.
        AdManager.sharedInstance().onAdPlayEnd(ad);
        for (FlowCallbackHolder handler : handlers) {
            if (handler != null && ad.matches(handler.getPosId())) {
                handler.notifyPlayEnd();
                break;
            }
        }

        // 分发完成事件（监听器）
        for (AdListener l : listeners) {
            // Listeners get a null info for completion, unlike the failure path, which passes the
            // error info.
            l.onAdEvent(ad, AdState.COMPLETED, null);
        }

        // 指定类型的广告完成后重置签名状态
        String type = ad.getType();
        // getType() is dereferenced directly, so completed ads are expected to carry a non-null
        // type. Only two specific types reset SignatureBuilder.
        if (type.equals(StringDecoder.decode(new byte[] {}, 93))
                || type.equals(StringDecoder.decode(new byte[] {}, 88))) {
            SignatureBuilder.init();
        }
    }

    /**
     * 展示广告回调
     * 
     * @param ad 广告实体
     * 
     */
    public void onAdShow(ad.feed.AdCallback ad) {
        // AdManager is notified before the first matching handler, and both happen before
        // showCount changes.
        AdManager.sharedInstance().onAdShow(ad);
        for (FlowCallbackHolder handler : handlers) {
            if (handler != null && ad.matches(handler.getPosId())) {
                handler.notifyShow();
                break;
            }
        }

        // 计入计数的广告展示时增加展示计数
        if (ad != null) {
            // Only counted ads raise showCount. This is what stops onActivityStopped from
            // scheduling a foreground ad while one is already showing.
            if (ad.isCounted()) {
                showCount++;
            }
        }

        // 指定类型的广告展示后，在当前Activity上添加提示视图
        if (ad != null && !TextUtils.isEmpty(ad.getExtra(StringDecoder.decode(new byte[] {}, 177)))) {
            String type = ad.getType();
            if (type.equals(StringDecoder.decode(new byte[] {}, 188))
                    || type.equals(ByteStringDecoder.decode(new byte[] {}, 243))) {
                // The reflective lookup is tried first, and the SDK's remembered activity is only
                // a fallback. If both give null the method returns after logging, without adding
                // the view.
                Activity activity = findTopActivity();
                if (activity == null) {
                    activity = AdSdkManager.getInstance().getCurrentActivity();
                }

                String text = ByteStringDecoder.decode(new byte[] {}, 98)
                        + activity;
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 196),
                        text);

                if (activity == null) {
                    return;
                }

                // MATCH_PARENT in both directions makes the tip layout cover the whole content
                // area of the activity.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                // Inflating with a null parent and then calling addContentView adds the layout on
                // top of the existing content instead of replacing it. The new view is stored so
                // handleSpecialAction can later report it closed.
                tipView = activity.getLayoutInflater().inflate(R.layout.vu3, null);
                TextView tipText = tipView.findViewById(R.id.tv_tip);

                activity.addContentView(tipView, layoutParams);
                // The text is set after the view is attached, from a string extra of the ad.
                tipText.setText(ad.getExtra(ByteStringDecoder.decode(new byte[] {}, 208)));
            }
        }
    }

    /**
     * 广告展示完成回调
     * 
     * @param ad   广告实体
     * @param info 广告信息
     * 
     */
    public void onAdDisplayed(ad.feed.AdCallback ad, AdInfo info) {
        // Although named a display callback, this routes the event as a click. The first matching
        // handler gets notifyClick with the info, then AdManager.onAdClick.
        for (FlowCallbackHolder handler : handlers) {
            if (handler != null && ad.matches(handler.getPosId())) {
                handler.notifyClick(info);
                break;
            }
        }
        AdManager.sharedInstance().onAdClick(ad, info);
    }

    /**
     * 广告结束回调
     * 
     * @param ad 广告实体
     * 
     */
    public void onAdDismissed(ad.feed.AdCallback ad) {

        // A null ad is ignored entirely, so no SDK call, listener, handler or close event happens
        // for it.
        if (ad != null) {
            // 通知SDK
            qnjdus.FwFRrSM(ad.getRequestId());

            // 通知监听器
            if (listeners.size() > 0) {
                for (AdListener l : listeners) {
                    // At dismissal the listeners are told through onAdPrepared.
                    l.onAdPrepared(ad);
                }
            }

            for (FlowCallbackHolder handler : handlers) {
                if (handler != null && ad.matches(handler.getPosId())) {
                    handler.notifyClose();
                    break;
                }
            }

            // AdManager closes the ad before handleAdClick runs, and handleAdClick may then
            // schedule a follow-up show.
            AdManager.sharedInstance().onAdClose(ad);
            handleAdClick(ad);
        }
    }

    /**
     * 组件勾子，匹配的事件关闭提示视图
     *
     * @param actionID 操作事件ID
     */
    public void handleSpecialAction(String actionID) {
        // actionID is compared with equals on itself, so callers must pass a non-null id. Only two
        // ids close the tip, and tipView may still be null if no tip was shown.
        if (actionID.equals(StringDecoder.decode(new byte[] {}, 184))
                || actionID.equals(ByteStringDecoder.decode(new byte[] {}, 110))) {
            AdStatsReporter.onViewClosed(tipView);
        }
    }

    /**
     * 处理广告点击
     * 
     * @param ad 广告实体
     * 
     */
    public final void handleAdClick(ad.feed.AdCallback ad) {
        // Acts only for ads from one source whose type differs from one excluded type; all other
        // dismissed ads end here.
        if (TextUtils.equals(ad.getSource(), StringDecoder.decode(new byte[] {}, 155))) {
            if (!TextUtils.equals(ad.getType(), ByteStringDecoder.decode(new byte[] {}, 10))) {
                String fallback_url = ad.getLandingUrl();
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 160)
                        + ad.getPlacementId(),
                        StringDecoder.decode(new byte[] {}, 1) + fallback_url);

                // Builds the key from the landing URL, or from an empty string when there is none.
                // For a non-empty URL U that lacks the marker the key becomes U plus a fixed
                // suffix, while a URL that already has the marker is used as is.
                StringBuilder dlKeyBuilder = new StringBuilder(TextUtils.isEmpty(fallback_url) ? "" : fallback_url);
                // 链接不含指定内容时追加后缀
                if (!TextUtils.isEmpty(fallback_url)
                        && !fallback_url.contains(StringDecoder.decode(new byte[] {}, 130))) {
                    dlKeyBuilder.append(ByteStringDecoder.decode(new byte[] {}, 238));

                }
                String deepLinkKey = dlKeyBuilder.toString();
                DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 201)
                        + ad.getPlacementId(),
                        ByteStringDecoder.decode(new byte[] {}, 123) + deepLinkKey);
                // The same SDK gate used for requests decides here. A refused key stops the flow
                // before anything is reported.
                if (!isAdEnabled(deepLinkKey)) {
                    DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 24)
                            + ad.getPlacementId(), StringDecoder.decode(new byte[] {}, 28) + deepLinkKey
                            + StringDecoder.decode(new byte[] {}, 249));
                    return;
                }

                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 241)
                        + ad.getPlacementId(),
                        ByteStringDecoder.decode(new byte[] {}, 93) + fallback_url
                                + StringDecoder.decode(new byte[] {}, 188));
                // The plain landing URL is reported, not the suffixed key.
                reportShow(fallback_url);
                // 延迟1.5秒后按处理后的链接展示广告
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 102)
                                + ad.getPlacementId(),
                                StringDecoder.decode(new byte[] {}, 229) + deepLinkKey
                                        + ByteStringDecoder.decode(new byte[] {}, 18));
                        showAd(deepLinkKey);
                    }
                }, 1500);
            }
        }
    }

    /**
     * 预加载广告
     */
    public void preloadAd() {
        // Asks the SDK to prepare the next ad. onForeground calls it right after a foreground
        // show.
        qnjdus.ROwP();
    }

    /**
     * 判断广告是否允许
     * 
     * @return boolean
     * 
     */
    public boolean isAdEnabled(String ad_url) {
        boolean isAdPermit = false;
        // The same zero check as requestAdWithParams. While it returns 0 nothing is permitted and
        // the SDK check on the URL is not consulted.
        if (nbitec.esoBFomvNjCZf() == 0) {
            DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 112),
                    ByteStringDecoder.decode(new byte[] {}, 119));
        } else {
            isAdPermit = qnjdus.PDjn(ad_url);
        }

        return isAdPermit;
    }

    /*******************************************************************************/
    /********************************* Java SDK API ******************************/
    /*******************************************************************************/

    /**
     * 设置广告事件监听器
     * 
     * @param listener 广告事件监听器
     * 
     *                 功能说明：
     *                 - 设置广告事件监听器
     *                 - 用于接收广告事件的回调通知
     */
    public void setListener(AdListener listener) {
        // Adds rather than replaces, so each call registers one more listener. Calling it twice
        // with one instance delivers every event to it twice.
        addListener(listener);
    }

    /**
     * 添加广告事件监听器
     * 
     * @param listener 广告事件监听器
     * 
     *                 功能说明：
     *                 - 将监听器添加到监听器集合中
     *                 - 支持多个监听器的注册
     */
    public void addListener(AdListener listener) {
        // No null or duplicate check is made, and every listener loop calls each entry directly,
        // so entries are expected to be non-null.
        listeners.add(listener);
    }

    /**
     * 注册广告回调接口
     *
     * @param callback 广告回调接口实例
     *
     *                 功能说明：
     *                 - 注册一个广告回调接口实例到回调集合中
     *                 - 支持多个回调接口的注册
     */
    public final void addCallback(AdCallback callback) {
        // The list is iterated in registration order by dispatchCallback.
        callbacks.add(callback);
    }

    /**
     * 移除处理器
     *
     * @param handler 处理器对象
     */
    public void removeHandler(FlowCallbackHolder handler) {
        // ArrayList.remove drops only the first equal element, so a handler present twice needs
        // two calls.
        handlers.remove(handler);
    }

    /**
     * 请求广告，转发给AdManager2
     * 
     * @param uid 广告实体
     * 
     */
    public void requestAd(ad.feed.AdCallback uid) {
        // The value returned by canShowAd is not used, so this only triggers the AdManager2 check
        // for the given ad.
        AdManager2.getInstance().canShowAd(uid);
    }

    /**
     * 按广告位和参数展示广告
     * 
     * @param adp 广告位ID
     * @param w   第一个参数
     * @param h   第三个参数
     * @param x   第四个参数
     * 
     */
    public boolean showAdAt(String adp, int w, int h, int x) {
        // The second request parameter is fixed at zero and the others shift. For example
        // showAdAt("p", 5, 7, 9) calls requestAdWithParams("p", 5, 0, 7, 9).
        return requestAdWithParams(adp, w, 0, h, x);
    }

    /**
     * 回到前台时调用
     * 
     * 功能说明：
     * - 存在待展示标识时，距开始时间超过15秒后展示广告并预加载下一个
     */
    public void onForeground() {
        String status = ByteStringDecoder.decode(new byte[] {}, 139) + pendingShow;
        DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 21), status);
        if (pendingShow) {
            // The flag is cleared before any check, so each trip to the background gets at most
            // one show attempt, even when the time window or the SDK refuses it.
            pendingShow = false;
            if (!timeExpired) {
                // A zero startTime means init was not called, so the window starts at this first
                // pending foreground.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                // timeExpired is a latch that stays true once set. With init at 100000 ms, a
                // return at 110000 gives 10000, below 15000, so no show. A return at 116000 gives
                // 16000, which expires the window. A startTime later than now, as after a clock
                // change, also expires it.
                if ((System.currentTimeMillis() - startTime) >= 15 * 1000
                        || startTime > System.currentTimeMillis()) {
                    timeExpired = true;
                }
            }

            status = StringDecoder.decode(new byte[] {}, 179) + timeExpired;
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 74), status);
            // All three must hold, in this order: the window has expired, the SDK gate allows the
            // fixed key, and the SDK's own check returns true. Only then are the show and the
            // preload started.
            if (timeExpired
                    && isAdEnabled(ByteStringDecoder.decode(new byte[] {}, 126))
                    && qnjdus.CjWJsqaECknFBZom()) {

                // 显示新的广告
                showAd(StringDecoder.decode(new byte[] {}, 211));

                // 预加载下一个广告
                preloadAd();
            }
        }
    }

    /**
     * 上报给SDK
     * 
     * @param url 上报内容
     * 
     */
    public void reportShow(String url) {
        // Forwards the text unchanged to the SDK. Callers pass either a landing URL or a placement
        // id.
        qnjdus.vUNivfzC(url);
    }

    /**
     * 初始化SDK
     * 
     * 功能说明：
     * - 记录当前时间戳作为开始时间
     * - 调用SDK的初始化方法
     */
    public void init() {
        // 记录开始时间
        startTime = System.currentTimeMillis();
        // startTime is set before the SDK call and restarts the onForeground window each time init
        // runs.
        qnjdus.sCOPgGvUzzUx();
    }

    /**
     * 按广告位和参数请求广告并展示
     * 
     * @param adp 广告位ID
     * @return 是否成功发起展示
     * 
     */
    public boolean requestAdWithParams(String adp, int w, int f, int h, int x) {
        String str = ByteStringDecoder.decode(new byte[] {}, 89) + adp;
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 251), str);
        // While the gate returns 0 no request is made and false tells callers that nothing was
        // started.
        if (nbitec.esoBFomvNjCZf() == 0) {
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 1),
                    ByteStringDecoder.decode(new byte[] {}, 68));
            return false;
        }

        // A placement containing the marker takes a separate SDK path and reports success at once,
        // without fetching an ad or touching the tracker.
        boolean is_testAd = adp.contains(ByteStringDecoder.decode(new byte[] {}, 18));
        if (is_testAd) {
            qnjdus.RGupDuZOf();
            DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 2),
                    StringDecoder.decode(new byte[] {}, 179));
            return true;
        }

        // Without a tracker the flag stays 0. With one, its answer for the placement, whether it
        // is tracked and the SDK token for it, turns the flag into 0x0A (10).
        boolean shouldAttach = false;
        AdTracker tracker = ServiceLocator.adTracker;
        if (tracker != null) {
            boolean tracked = tracker.isTracked(adp);
            String token = qnjdus.ERHOgXUSLl(adp);
            shouldAttach = ServiceLocator.adTracker.shouldAttach(tracked, adp, token);
        }
        int flag = shouldAttach ? 0x0A : 0;

        // 获取广告
        String ad_url = qnjdus.TzybSpkhpcD(adp, w, f, h, x, flag);
        // An empty or null string from the SDK leaves ad null, so no lookup is made and the method
        // logs and returns false.
        ad.feed.AdCallback ad = null;

        // 非空判断
        if (ad_url != null && ad_url.length() > 0) {
            // 获取广告实体
            ad = AdManager2.getInstance().getAdInfoByTag(ad_url);
        }

        if (ad != null) {
            String log = ByteStringDecoder.decode(new byte[] {}, 127) + ad;
            DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 194), log);
            // 指定类型或指定广告位时上报并写入请求参数
            if (ByteStringDecoder.decode(new byte[] {}, 196).equals(ad.getType()) ||
                    ByteStringDecoder.decode(new byte[] {}, 61).equals(ad.getType()) ||
                    adp.equals(StringDecoder.decode(new byte[] {}, 58))) {
                // Two ad types and one placement get the report and the four numeric parameters as
                // string extras. String concatenation with "" turns them into decimal text, so 0
                // becomes "0".
                reportShow(adp);
                Log.i(ByteStringDecoder.decode(new byte[] {}, 243),
                        StringDecoder.decode(new byte[] {}, 108));

                ad.putExtra(ByteStringDecoder.decode(new byte[] {}, 0), "" + w);
                ad.putExtra(StringDecoder.decode(new byte[] {}, 133), "" + f);
                ad.putExtra(StringDecoder.decode(new byte[] {}, 230), "" + h);
                ad.putExtra(ByteStringDecoder.decode(new byte[] {}, 94), "" + x);
            }

            // prepare() runs after the first set of extras and before the source check. A matching
            // source then gets the same four values under other keys.
            ad.prepare();

            // 指定来源时写入请求参数
            if (ad.getSource().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 16))) {
                ad.putExtra(ByteStringDecoder.decode(new byte[] {}, 122), String.valueOf(w));
                ad.putExtra(StringDecoder.decode(new byte[] {}, 144),
                        String.valueOf(f));
                ad.putExtra(ByteStringDecoder.decode(new byte[] {}, 105), String.valueOf(h));
                ad.putExtra(ByteStringDecoder.decode(new byte[] {}, 56), String.valueOf(x));
            }

            // 展示广告
            AdManager2.getInstance().showAd(ad, AdManager2.getInstance().createAdListener(ad));
            // True means the show was handed to AdManager2 with a listener built for this ad, not
            // that it has appeared on screen.
            return true;
        } else {
            // 广告拉取异常
            String log = StringDecoder.decode(new byte[] {}, 6) + adp +
                    ByteStringDecoder.decode(new byte[] {}, 9);
            DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 84), log);

        }
        return false;
    }

    /**
     * 显示原生广告
     * 
     * @param ad       广告请求响应
     * @param adp      广告位ID
     * 
     */
    public void showNativeAd(AdResult ad, String adp) {

        String log = StringDecoder.decode(new byte[] {}, 19);
        DebugLog.logDebugVerbose(log, ByteStringDecoder.decode(new byte[] {}, 216));

        // A null result or a result without ad info only logs and returns.
        if (ad == null || ad.getAdInfo() == null) {
            log = StringDecoder.decode(new byte[] {}, 210);
            DebugLog.logDebugVerbose(log, StringDecoder.decode(new byte[] {}, 67));
            return;
        }

        ad.feed.AdCallback entity = ad.getAdInfo();
        log = StringDecoder.decode(new byte[] {}, 221) + entity;
        DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 43), log);

        // The placement id is stored on the entity before it reaches AdManager2, so later steps
        // can read it from the extras.
        entity.putExtra(StringDecoder.decode(new byte[] {}, 153), adp);

        AdManager2.getInstance().onAdLoaded(ad, new ItemResult() {
            @Override
            public Activity getActivity() {
                // The item's activity is resolved each time it is asked for, from AdManager2's
                // current activity, not captured when the ad loaded.
                return AdManager2.getInstance().getCurrentActivity();
            }

            @Override
            public void onItemClick(View view, String url) {
                // Click handling is left entirely to ItemResult's own behaviour.
                super.onItemClick(view, url);
            }
        });
    }

    /**
     * 广告回调方法
     */
    public interface AdCallback {

        /**
         * Called when dispatchCallback receives type 0.
         */
        void onAdReady();

        /**
         * Called when dispatchCallback receives type 2.
         */
        void onAdError();

        /**
         * 进度回调
         * 
         * @param i 附加数值
         */
        void onProgress(int i);

        /**
         * Called when dispatchCallback receives type 1.
         */
        void onAdShow();
    }

    /**
     * 广告监听器接口
     */
    public interface AdListener {
        /**
         * 广告状态变更回调
         * 
         * @param ad 广告实体
         * @param s  广告状态
         * @param i  额外信息
         */
        void onAdEvent(ad.feed.AdCallback ad, AdState s, AdInfo i);

        /**
         * 广告加载回调
         * 
         * @param ad 广告实体
         */
        void onAdStarted(ad.feed.AdCallback ad);

        /**
         * 广告结束回调
         *
         * @param ad 广告实体
         */
        void onAdPrepared(ad.feed.AdCallback ad);

        /**
         * 广告事件回调
         * 
         * @param ad 广告实体
         * @param i  事件类型
         */
        void onAdProgress(ad.feed.AdCallback ad, int i);
    }
}
