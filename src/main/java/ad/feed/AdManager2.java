/*
 * Keeps one shared manager, obtained through getInstance, that loads ad adapter plugins named in
 * XML config entries, passes application and activity lifecycle calls on to them, and keeps ad
 * records keyed by integer id. Order matters: applicationAttachBaseContext stores the Application,
 * reads the plugin list and creates the plugins before they get any other call. Requests arrive as
 * tag strings parsed by ConfigStore.parseJsonMap. The id in that map selects a record in adInfos,
 * and the record's plugin name selects the adapter that loads, opens, checks or closes it, mostly
 * on the UI thread. Ad views go into per-activity FrameLayout containers that are built on first
 * use and cached by activity hash code, and banner visibility is driven by containerState,
 * savedWidth and widthMode.
 */
package ad.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.adsdk.AdSdk;
import com.qq.e.base.IInApp;

import app.sdk.ads.result.AdResult;
import app.media.support.ConfigStore;
import app.di.ServiceLocator;
import app.sdk.core.base.di.service.AdPolicy;
import app.di.AdTracker;
import app.sdk.core.base.di.service.PrefsStore;
import app.singleton.SingletonBase;
import app.util2.DebugLog;
import app.util2.EncryptedAssetLoader;
import app.util2.MainThread;
import app.util2.ThreadUtils;
import app.sdk.core.platform.config.ConfigReader;
import app.launch.host.AdSdkManager;
import app.sdk.core.host.screen.ScreenConfig;
import app.util.ini.SignatureBuilder;
import app.text.codec.base.strings.StringCipher;
import app.text.codec.base.strings.StringDecoder;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// 管理广告对象
public final class AdManager2 extends SingletonBase {

    /**
     * Class names gathered from the config entries, in first-seen order with no duplicates.
     * loadPluginConfig clears and refills the list and loadPendingPlugins reads it. It is static,
     * so every instance shares it.
     */
    public static final List<String> pendingPluginNames = new ArrayList<>(); // 待加载的插件类名
    /**
     * showBanner and hideBanner return early when this already holds their target value. Both set
     * it before posting their UI work, so a second call made before that work runs is dropped.
     */
    public int containerState = 1; // 容器状态（0隐藏，1显示）
    /**
     * The outer key is the activity's hashCode as a decimal string. The inner map goes from
     * container name to layout, and several names can point to the same FrameLayout.
     * activityOnDestroy drops an activity's entry.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutCache =
            new ConcurrentHashMap<>(); // 容器缓存
    /**
     * Stays null until applicationAttachBaseContext or applicationOnCreate sets it.
     * loadPluginConfig passes it to the asset loader, so it must be set before the config is read.
     */
    public Application application = null;
    /**
     * Selects how the banner container is hidden and shown. Value 1 resizes it to 1x1 pixel and
     * back while leaving visibility alone. Value 2 resizes and also toggles visibility, because
     * its switch case falls through into default. Any other value only toggles visibility.
     */
    public int savedWidth = 0; // 容器的隐藏方式（1缩小，2缩小并隐藏）
    /**
     * Holds only adapters whose init returned true, in load order. getPluginByName returns the
     * first case-insensitive name match from this list.
     */
    public List<AdAdapter> plugins = new ArrayList<>(); // 广告插件列表
    /**
     * Registered ad records by id, filled by registerAd. showAd and onAdLoaded prune it through
     * removeExpiredAds once it holds more than 30 entries.
     */
    public ConcurrentHashMap<Integer, AdCallback> adInfos = new ConcurrentHashMap<>(); // 广告记录表
    /**
     * Stays -1 until getContainer first builds the preset layouts for an activity. It is then
     * either 3/5 of the screen's long side or MATCH_PARENT. It is passed as the width argument of
     * the banner's LayoutParams.
     */
    public int bannerHeight = -1;
    /**
     * Read only through isEnabled.
     */
    public boolean enabled = true; // 表示是否可用
    /**
     * Banner width saved before shrinking, with -3 meaning nothing is saved. hideBanner stores a
     * width only while this is -3, so repeated hides keep the first real width. showBanner
     * restores the width and sets this back to -3.
     */
    public int widthMode = -3; // 隐藏前保存的容器宽度（-3表示未保存）

    public AdManager2() {
        new Handler(Looper.getMainLooper());
    }

    // 添加广告插件
    public final void loadPlugin(String className) {
        // A null name is ignored with no log.
        if (className == null)
            return;
        ClassLoader classLoader = AdManager2.class.getClassLoader();
        try {
            assert classLoader != null;
            // The class is resolved with the class loader that loaded this manager. The assert is
            // checked only when assertions are enabled at runtime.
            Class<?> cls = classLoader.loadClass(className);
            // Only classes assignable to AdAdapter are instantiated. Any other class is skipped
            // without a log.
            if (((Class<?>) AdAdapter.class).isAssignableFrom(cls)) {
                // newInstance needs an accessible no-arg constructor. If it fails, the catch below
                // runs and nothing is added.
                AdAdapter plugin = (AdAdapter) cls.newInstance();
                // The adapter's own init result decides registration. An adapter that returns
                // false is dropped and receives no lifecycle calls.
                if (plugin.init(getCurrentActivity())) // 成功初始化
                    plugins.add(plugin);
            }
        } catch (Exception e) {
            // Loading errors are printed and swallowed, so one bad class name does not stop the
            // other names in loadPendingPlugins.
            e.printStackTrace();
        }
    }

    // 加载插件的配置信息，生成待加载的插件
    public void loadPluginConfig() {
        String decrypted = "";
        List<String> assetFiles = null;
        // Cleared first, so a failed config read leaves the list empty rather than holding names
        // from an earlier run.
        pendingPluginNames.clear();
        try {
            // The config value read here is passed to the asset loader, which returns a list of
            // XML document strings. Any failure in either step prints and returns with the list
            // still empty.
            decrypted = ConfigReader.getInstance().getValue(
                    StringCipher.decode(new byte[]{}, 153));
            assetFiles = EncryptedAssetLoader.getConfigEntries(application, decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String msg = StringDecoder.decode(new byte[]{}, 83);
        try {
            DebugLog.logDebug(msg,
                    StringDecoder.decode(new byte[]{}, 250) + assetFiles.size());
            // Each entry is parsed as its own XML document. Only the first matching descendant of
            // its root is read, and that element's text is taken as a class name.
            for (int i = 0; i < assetFiles.size(); i++) {
                String xml = assetFiles.get(i);
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes()));
                Element root = doc.getDocumentElement();
                if (root != null) {
                    NodeList nodes = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 242));
                    Element tag = (Element) (nodes.item(0));
                    if (tag != null) {
                        // A name repeated across entries is kept once, so each plugin class is
                        // created only once per loadPendingPlugins run.
                        if (!pendingPluginNames.contains(tag.getTextContent())) {
                            pendingPluginNames.add(tag.getTextContent());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No per-activity setup is needed here, because getContainer builds containers lazily on first
     * request.
     */
    @Override
    public void activityOnCreate(Activity activity) {

    }

    public void activityOnResume(Activity activity) {
        DebugLog.logDebugVerbose(StringCipher.decode(new byte[]{}, 154),
                StringCipher.decode(new byte[]{}, 47));
        // Forwards to each registered plugin in list order and skips null slots. activityOnPause
        // and activityOnDestroy follow the same pattern.
        for (AdAdapter plugin : plugins) {
            if (plugin != null)
                plugin.onResume();
        }
    }

    public void activityOnPause(Activity activity) {
        for (AdAdapter plugin : plugins) {
            if (plugin != null)
                plugin.onPause();
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AdAdapter plugin : plugins) {
            if (plugin != null)
                plugin.onDestroy();
        }
        // Uses the same key format as getContainer, so all named containers cached for the
        // destroyed activity are dropped together.
        String key = activity.hashCode() + "";
        if (layoutCache.containsKey(key)) {
            layoutCache.remove(key);
        }
    }

    public Application getApplication() {
        return application;
    }

    // 执行所有已注册插件的对应方法
    public void applicationAttachBaseContext(Application app, Context context) {
        // Must come before loadPluginConfig, because the asset loader receives this Application.
        this.application = app;
        loadPluginConfig(); // 更新待加载的插件名单
        // 加载所有插件
        loadPendingPlugins();
        if (plugins.size() > 0) {
            for (int i = 0; i < plugins.size(); i++) {
                AdAdapter ad = plugins.get(i);
                // Only plugins that passed init get the base context.
                ad.applicationAttachBaseContext(app, context);
            }
        }
        // Preferences and saved config load after the plugins have been attached. A missing
        // PrefsStore is skipped.
        PrefsStore prefs = ServiceLocator.prefsStore;
        if (prefs != null) prefs.load();
        ConfigStore.loadSavedConfig();
    }

    public void applicationOnCreate(Application app) {
        // Stores the Application again and forwards onCreate. Plugins exist here only if
        // applicationAttachBaseContext loaded them earlier.
        application = app;
        if (plugins.size() > 0) {
            for (int i = 0; i < plugins.size(); i++) {
                AdAdapter ad = plugins.get(i);
                ad.applicationOnCreate(app);
            }
        }
    }

    // 初始化所有插件
    public final void loadPendingPlugins() {
        // loadPlugin does not check the plugins list, so calling this a second time adds another
        // instance for each name.
        for (String name : pendingPluginNames) {
            loadPlugin(name);
        }
    }

    // 获取当前的Activity
    public Activity getCurrentActivity() {
        // Prefers the top activity tracked by AdSdkManager and falls back to
        // AdController.findTopActivity. The log is written only when the first source succeeds.
        Activity activity = AdSdkManager.getInstance().getTopActivity();
        if (activity != null) {
            String msg = StringDecoder.decode(new byte[]{}, 102);
            DebugLog.logDebug(StringCipher.decode(new byte[]{}, 86), msg + activity.getLocalClassName());
        }
        if (activity == null) {
            activity = AdController.getInstance().findTopActivity();
        }
        return activity;
    }

    // 获取container，存在为指定名称子容器
    public FrameLayout getContainer(String adContainerName) {
        Activity activity = getCurrentActivity();
        // With no activity there is nowhere to attach views, so callers must handle a null
        // container.
        if (activity == null)
            return null;
        if (adContainerName.equals(StringDecoder.decode(new byte[]{}, 251))
                || adContainerName.equals(StringDecoder.decode(new byte[]{}, 228))) {
            // Two container names are offered only when the current activity implements IInApp.
            // For any other activity those names return null and nothing is created.
            if (!(activity instanceof IInApp))
                return null;
        }
        String key = activity.hashCode() + "";
        HashMap<String, FrameLayout> groups = layoutCache.get(key);
        // A cached container is returned as is, even if it has since been detached from the view
        // tree.
        if (groups != null && groups.containsKey(adContainerName)) {
            return groups.get(adContainerName);
        }
        // The first request for an activity builds five preset layouts in this order: root,
        // screen, banner, fullscreen and movie. Each is added over the activity's content, so
        // later ones draw above earlier ones. Most are registered under two names, the root under
        // one.
        if (groups == null){
            groups = new HashMap<>();
            // 添加一些预设的容器
            FrameLayout root = new FrameLayout(activity);
            FrameLayout.LayoutParams rootParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            root.setTag(StringCipher.decode(new byte[]{}, 148));
            activity.addContentView(root, rootParam);
            groups.put(StringDecoder.decode(new byte[]{}, 217), root);
            FrameLayout screen = new FrameLayout(activity);
            FrameLayout.LayoutParams screenParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            screenParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            screen.setTag(StringDecoder.decode(new byte[]{}, 152));
            activity.addContentView(screen, screenParam);
            groups.put(StringDecoder.decode(new byte[]{}, 30), screen);
            groups.put(StringCipher.decode(new byte[]{}, 81), screen);
            FrameLayout banner = new FrameLayout(activity);
            banner.setTag(StringCipher.decode(new byte[]{}, 3));
            WindowManager wm = (WindowManager)activity.getSystemService(StringCipher.decode(new byte[]{}, 135));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            // Puts the short screen side in width and the long side in height. For example,
            // 1920x1080 becomes width 1080 and height 1920, so the result does not depend on
            // orientation.
            int width =  displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // 令width为短边，height为长边
            if(width >= height){
                int t = height; height = width; width = t;
            }
            // Near-square screens with a ratio above 0.8, or screen mode 0, get a fixed size of
            // 3/5 of the long side: 1600 * 3 / 5 = 960 on a 1440x1600 screen. Otherwise, for
            // example 1080/1920 = 0.5625, the value is MATCH_PARENT.
            if(((float)width/(float)height) > 0.8 || ScreenConfig.getInstance().getScreenMode() == 0){
                bannerHeight = height * 3 / 5;
            }else{
                bannerHeight = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            String msg = StringDecoder.decode(new byte[]{}, 167) + bannerHeight
                    + StringCipher.decode(new byte[]{}, 29) + displayMetrics.heightPixels;
            DebugLog.logDebugVerbose(StringCipher.decode(new byte[]{}, 254), msg);
            // bannerHeight is the width argument here, with the height wrapping content and the
            // view pinned bottom-center.
            FrameLayout.LayoutParams bannerParam = new FrameLayout.LayoutParams(
                    bannerHeight,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(banner, bannerParam);
            groups.put(StringDecoder.decode(new byte[]{}, 43), banner);
            groups.put(StringCipher.decode(new byte[]{}, 173), banner);
            FrameLayout fullScreen = new FrameLayout(activity);
            FrameLayout.LayoutParams fullscreenParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            fullScreen.setTag(StringCipher.decode(new byte[]{}, 239));
            activity.addContentView(fullScreen, fullscreenParam);
            groups.put(StringDecoder.decode(new byte[]{}, 182), fullScreen);
            groups.put(StringDecoder.decode(new byte[]{}, 18), fullScreen);
            FrameLayout movie = new FrameLayout(activity);
            FrameLayout.LayoutParams movieParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            movie.setTag(StringDecoder.decode(new byte[]{}, 225));
            activity.addContentView(movie, movieParam);
            groups.put(StringDecoder.decode(new byte[]{}, 163), movie);
            groups.put(StringDecoder.decode(new byte[]{}, 49), movie);
            // The map is cached before returning so the next call takes the hit path above.
            layoutCache.put(key, groups);
            // A name that matches a preset returns that layout. Any other name falls through and
            // gets its own container.
            if (groups.get(adContainerName) != null) {
                return groups.get(adContainerName);
            }
        }

        // Reached for a name outside the presets, whether or not the activity already had cached
        // groups. The new full-size layout is tagged with the name, added above all earlier
        // layouts and cached for later calls.
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.setTag(adContainerName);
        activity.addContentView(container, params);
        groups.put(adContainerName, container);
        layoutCache.put(key, groups);
        return container;
    }

    // 添加view到指定容器中
    public void addViewToContainer(final View view, final String adContainerName) {
        // A null container, for example with no activity or a refused IInApp name, makes this call
        // do nothing.
        FrameLayout container = getContainer(adContainerName);
        if (container != null) {
            // For all but two names the container is emptied first, so it shows only the newest
            // view. Those two names keep earlier views and stack new ones on top.
            if ((!StringCipher.decode(new byte[]{}, 234).equals(adContainerName))
                    && (!StringCipher.decode(new byte[]{}, 153).equals(adContainerName))) {
                container.removeAllViews();
            }
            // For these two names the view needs FrameLayout params. A view without params gets
            // full width, wrapped height and centered gravity. Params of another class fail the
            // cast, which is logged, and the view is then added with its existing params.
            if (StringCipher.decode(new byte[]{}, 147).equals(adContainerName)
                    || StringDecoder.decode(new byte[]{}, 86).equals(adContainerName)) {
                try {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (params == null) {
                        params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                    }
                    view.setLayoutParams(params);
                } catch (Exception e) {
                    String msg = e.getMessage();
                    DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 162), msg);
                }
            } else if (StringDecoder.decode(new byte[]{}, 208).equals(adContainerName)
                    || StringDecoder.decode(new byte[]{}, 136).equals(adContainerName)) {
                // Registering any click listener makes the view clickable, so taps on it are
                // consumed and do nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // 已有父视图时添加父视图
            if (view.getParent() != null) {
                container.addView((View) view.getParent());
            } else {
                container.addView(view);
            }
        }
    }

    // 移除当前Activity中指定名称的容器
    public void removeContainer(String adContainerName) {
        Activity activity = getCurrentActivity();
        // This is a no-op when there is no activity, no cache entry or no container under that
        // name. Otherwise the entry is removed from the cache and the layout is detached from its
        // parent.
        HashMap<String, FrameLayout> groups = activity != null ? layoutCache.get(activity.hashCode() + "") : null;
        FrameLayout container = groups != null ? groups.remove(adContainerName) : null;
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    // 反射调用指定类的无参方法
    public int[] invokeNoArgMethod() {
        // The array is created as {0, 0} and nothing below changes it.
        int[] pair = {0, 0};
        Class<?> cls;
        try {
            // The class and method names come from decoded strings. The method is called on a
            // fresh no-arg instance and its return value is ignored. Every failure, including a
            // Throwable, is swallowed.
            cls = Class.forName(StringCipher.decode(new byte[]{}, 225));
            Method m = cls.getDeclaredMethod(StringCipher.decode(new byte[]{}, 145));
            m.invoke(cls.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }
        return pair;
    }

    // 使容器附属的banner可见
    public void showBanner() {
        if (containerState == 1)
            return;
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 164),
                StringDecoder.decode(new byte[]{}, 135));
        // Set before posting, so a second showBanner call is dropped even before the UI work runs.
        containerState = 1;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If either of these two containers already has child views, showing is abandoned.
                // hideBanner then runs, and because containerState is now 1, it passes its check
                // and hides the banner.
                FrameLayout banner = getContainer(StringCipher.decode(new byte[]{}, 62));
                FrameLayout splash = getContainer(StringDecoder.decode(new byte[]{}, 66));
                if ((banner != null && banner.getChildCount() > 0)
                        || (splash != null && splash.getChildCount() > 0)) {
                    hideBanner();
                    return;
                }
                FrameLayout container = getContainer(StringCipher.decode(new byte[]{}, 105));
                if (container != null) {
                    // Case 1 only restores size. Case 2 has no break, so after restoring size it
                    // also runs default and sets VISIBLE. Other modes only set VISIBLE.
                    switch (savedWidth) {
                        case 1: {
                            FrameLayout.LayoutParams params =
                                    (FrameLayout.LayoutParams) container.getLayoutParams();
                            String msg = StringDecoder.decode(new byte[]{}, 69) + bannerHeight
                                    + StringCipher.decode(new byte[]{}, 109) + params.width
                                    + StringCipher.decode(new byte[]{}, 42) + widthMode;
                            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 130), msg);
                            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            // Restores the width saved by hideBanner, or bannerHeight if none was
                            // saved. For example, a banner hidden at width 960 comes back at 960
                            // and widthMode returns to -3.
                            params.width = (widthMode != -3) ? widthMode : bannerHeight;
                            widthMode = -3;
                            container.setLayoutParams(params);
                        }
                        break;
                        case 2: {
                            FrameLayout.LayoutParams params =
                                    (FrameLayout.LayoutParams) container.getLayoutParams();
                            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            params.width = (widthMode != -3) ? widthMode : bannerHeight;
                            widthMode = -3;
                            container.setLayoutParams(params);
                        }
                        default:
                            container.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
    }

    // 使容器附属的banner隐藏
    public void hideBanner() {
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 114),
                StringCipher.decode(new byte[]{}, 205));
        // The first log is written on every call, and the second only when the state actually
        // changes from shown to hidden.
        if (containerState == 0)
            return;
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 161),
                StringDecoder.decode(new byte[]{}, 215));
        containerState = 0;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout banner = getContainer(StringDecoder.decode(new byte[]{}, 143));
                if (banner != null) {
                    // Mirrors showBanner. Case 1 shrinks to 1x1 and stays visible. Case 2 shrinks
                    // and then falls through to GONE. Other modes only set GONE.
                    switch (savedWidth) {
                        case 1: {
                            ViewGroup.LayoutParams params = banner.getLayoutParams();
                            // Saves the width only while nothing is saved. A second hide would
                            // otherwise overwrite the saved value with 1, the width left by the
                            // first hide.
                            if (widthMode == -3) {
                                widthMode = params.width;
                            }
                            params.height = 1;
                            params.width = 1;
                            banner.setLayoutParams(params);
                        }
                        break;
                        case 2: {
                            ViewGroup.LayoutParams params = banner.getLayoutParams();
                            if (widthMode == -3) {
                                widthMode = params.width;
                            }
                            params.width = 1;
                            params.height = 1;
                            banner.setLayoutParams(params);
                        }
                        default: {
                            banner.setVisibility(View.GONE);
                        }

                        break;
                    }
                }
            }
        });
    }

    // 折叠显示的banner
    public void collapseBanner() {
        // Leaves containerState unchanged. With savedWidth 1 it shrinks the banner to 1x1 without
        // saving its width. Otherwise it makes the banner INVISIBLE, which keeps its layout space.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout banner = getContainer(StringCipher.decode(new byte[]{}, 127));
                String msg = StringDecoder.decode(new byte[]{}, 61) + savedWidth;
                Log.i(StringDecoder.decode(new byte[]{}, 151), msg);
                if (banner != null) {
                    if (savedWidth != 1) {
                        banner.setVisibility(View.INVISIBLE);
                    } else {
                        ViewGroup.LayoutParams params = banner.getLayoutParams();
                        params.height = 1;
                        params.width = 1;
                        banner.setLayoutParams(params);
                    }
                }
            }
        });
    }

    // 点开banner
    public void revealBanner() {
        // Leaves containerState unchanged. With savedWidth 1 it expands the container to
        // MATCH_PARENT in both directions, without using the saved width. Otherwise it makes the
        // container visible and requests a layout pass.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout container = getContainer(StringCipher.decode(new byte[]{}, 107));
                if (container != null) {
                    if (savedWidth != 1) {
                        container.setVisibility(View.VISIBLE);
                        container.requestLayout();
                    } else {
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        container.setLayoutParams(params);
                    }
                    // 容器中已有子视图时隐藏banner
                    if (container.getChildCount() > 0 && getContainerState() == 1) {
                        hideBanner();
                    }
                }
            }
        });
    }

    // 获取容器状态
    public int getContainerState() {
        return containerState;
    }

    // 查找广告，必要时更新配置
    public AdResult parseAdInfo(String paramString) {
        // Delegates with id, index and size all zero.
        return createAdInfo(paramString, 0, 0, 0, 0);
    }

    // 返回指定标签对应的广告配置
    public AdCallback getAdInfoByTag(String tag) {
        // An empty tag returns null before any parsing.
        if (TextUtils.isEmpty(tag)) return null;
        return findAdInfoFromMap(ConfigStore.parseJsonMap(tag));
    }

    // 根据id查询广告配置
    public AdCallback getAdInfoById(int adId) {
        // Negative ids never match. Other ids return null when not registered.
        if (adId < 0)
            return null;
        return adInfos.get(adId);
    }

    /**
     * 根据id查询广告配置，必要时更新配置信息
     */
    public final AdCallback findAdInfo(HashMap<String, String> params, boolean checkAd) {
        AdCallback callback = null;
        String adId;
        if (params == null) return null;
        // The id is read from a fixed key and parsed with Integer.parseInt. A non-numeric value
        // throws NumberFormatException to the caller.
        adId = params.get(StringCipher.decode(new byte[]{}, 231));
        if (adId == null) return null;
        callback = adInfos.get(Integer.parseInt(adId));
        if (checkAd) {
            // Updates only when asked and the map has more than five entries. A map with just a
            // few keys, such as the id alone, is treated as a lookup.
            if (callback != null && params.size() > 5) {
                callback.updateParams(params);
            }
        }
        return callback;
    }

    // 查询广告配置，必要时更新配置信息
    public final AdCallback findAdInfoFromMap(HashMap<String, String> params) {
        // The lookup used by tag-based calls. It updates the found record from the map when the
        // map is large enough.
        return findAdInfo(params, true);
    }

    public AdAdapter getPluginByName(String scriptName) {
        // Returns the first non-null plugin whose getName equals the given name, ignoring case, or
        // null.
        for (AdAdapter plugin : plugins) {
            if (plugin != null) {
                if (plugin.getName().equalsIgnoreCase(scriptName)) {
                    return plugin;
                }
            }
        }
        return null;
    }

    // 创建广告配置
    public AdResult createAdInfo(String src, int adId, int index, int width, int height) {
        // The SDK builds a content string that is parsed into a map. Without one required key, the
        // request is logged and yields null.
        String adContent = AdSdk.buildAdContent(src, adId, index, width, height, 0);
        HashMap<String, String> params = ConfigStore.parseJsonMap(adContent);
        if (params.containsKey(StringDecoder.decode(new byte[]{}, 132))) {
            // The new record is not put into adInfos. It is only bound to a cached result, if
            // there is one.
            return getAdController(new AdCallback(params));
        } else {
            String msg = StringCipher.decode(new byte[]{}, 66) + src;
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 252), msg);
            return null;
        }
    }

    // 获取广告id对应的AdResult，并关联广告配置
    public AdResult getAdController(final AdCallback adInfo) {
        if (adInfo == null) {
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 37),
                    StringCipher.decode(new byte[]{}, 24));
            return null;
        }
        String msg = StringCipher.decode(new byte[]{}, 234)
                + adInfo.getAdId() + StringCipher.decode(new byte[]{}, 217) + adInfo.getAdName();
        DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 135), msg);
        // Looks up a cached result by the record's id. When one exists, its own record is bound to
        // this one, and null means nothing is cached for that id.
        AdResult result = (AdResult) AdDispatcher.getInstance()
                .getResult(adInfo.getAdId());
        if (result != null) {
            result.getAdInfo().bind(adInfo);
        }
        return result;
    }

    // 创建广告显示的宿主，广告视图添加到对应的容器中
    public AdActivityHost createAdListener(final AdCallback adInfo) {
        return new ItemResult() {
            @Override
            public Activity getActivity() {
                // Resolved on each call, so the host follows whichever activity is on top at that
                // moment.
                return getCurrentActivity();
            }

            @Override
            public void showAdView(View adView, String tag) {
                // For two ad names or one ad type, the record is marked shown before its view is
                // placed. In every case the tag is used as the container name.
                if (adInfo != null && (adInfo.getAdName()
                        .equals(StringCipher.decode(new byte[]{}, 157))
                        || adInfo.getAdName()
                        .equals(StringCipher.decode(new byte[]{}, 27))
                        || adInfo.getAdType()
                        .equals(StringCipher.decode(new byte[]{}, 67)))) {
                    adInfo.markShown();
                }
                // Goes through getInstance, which returns this same shared manager.
                AdManager2.getInstance().addViewToContainer(adView, tag);
            }
        };
    }

    // 注册广告
    public void registerAd(String co) {
        final AdCallback adInfo = new AdCallback();
        // A string that fails to parse is dropped without a log.
        if (adInfo.parse(co)) { // 解析成功
            // The lock covers only the registration and the posting. The runnable runs later on
            // the UI thread, outside the lock.
            synchronized (this) {
                adInfos.put(adInfo.getAdId(), adInfo); // 记录广告配置信息
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String scriptName = adInfo.getPluginName();
                        AdAdapter plugin = getPluginByName(scriptName);
                        if (plugin != null) {
                            String adName = adInfo.getAdName();
                            // For these names a load listener stores the finished result in
                            // AdDispatcher under the record's id. getAdController and showCached
                            // read that stored result later.
                            if (adName.equals(StringDecoder.decode(new byte[]{}, 176))
                                    || adName.equals(StringCipher.decode(new byte[]{}, 127))
                                    || adName.contains(StringDecoder.decode(new byte[]{}, 129))
                                    || adName.equals(StringDecoder.decode(new byte[]{}, 101))) {
                                // 设置加载回调
                                adInfo.setLoadListener(new AdCallback.LoadListener() {
                                    @Override
                                    public void onEvent(String event, String data) {
                                        String msg = StringDecoder.decode(new byte[]{}, 99) + adInfo.getAdId();
                                        DebugLog.logDebugVerbose(StringCipher.decode(new byte[]{}, 223), msg);
                                    }

                                    @Override
                                    public void onLoaded(AdResult result) {
                                        // 保存广告数据
                                        AdDispatcher.getInstance().putResult(adInfo.getAdId(), result);
                                        String msg = StringCipher.decode(new byte[]{}, 233) + adInfo.getAdId();
                                        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 79), msg);
                                    }
                                });
                            }
                            // The record is marked loading before the plugin starts, so any
                            // callback from loadAD sees that state.
                            adInfo.markLoading();
                            plugin.loadAD(adInfo);
                            EventTracker.getInstance().trackEvent(adInfo.getAdName());
                        } else {
                            // With no matching plugin, the record gets a load error built from the
                            // plugin name but stays registered in adInfos.
                            String errorCode = StringDecoder.decode(new byte[]{}, 7) + scriptName;
                            adInfo.onLoadError("", errorCode);
                            String msg = StringCipher.decode(new byte[]{}, 116) + scriptName;
                            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 57), msg);
                        }
                    }
                });
            }
        }
    }

    // 清除所有无效的广告配置
    public void removeExpiredAds() {
        synchronized (this) {
            Set<Integer> adIds = adInfos.keySet();
            // The iterator comes from the ConcurrentHashMap key set, so iterator.remove removes
            // the entry from the map. The lock makes this loop run one at a time with the other
            // synchronized blocks on this manager.
            for (Iterator<Integer> iterator = adIds.iterator(); iterator.hasNext(); ) {
                int adId = iterator.next();
                AdCallback adConfig = adInfos.get(adId);
                if (adConfig != null) {
                    int state = adConfig.getState();
                    // Only expired or invalid records are released and removed, and all others are
                    // kept.
                    if (state == AdCallback.STATE_EXPIRED || state == AdCallback.STATE_INVALID) {
                        adConfig.release();
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 更新广告配置信息
     */
    public void updateAdState(String tag, boolean clear, int errorCode) {
        // Passes false, so the lookup never changes the record's params. Then it either resets the
        // record or stores the error code.
        final AdCallback adInfo = findAdInfo(ConfigStore.parseJsonMap(tag), false);
        if (adInfo != null) {
            if (clear)
                adInfo.reset();
            else
                adInfo.setErrorCode(errorCode);
        }
    }

    // 删除广告配置
    public void removeAd(AdCallback adInfo) {
        if (adInfo != null) {
            int adId = adInfo.getAdId();
            // Unregisters the record. For two ad names it also drops the cached result, and the
            // record is released in every case.
            if (adInfos.containsKey(adId)) {
                adInfos.remove(adId);
            }
            String adName = adInfo.getAdName();
            if (adName.equalsIgnoreCase(StringCipher.decode(new byte[]{}, 134))
                    || adName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 191))) {
                AdDispatcher.getInstance().removeById(adId);
            }
            adInfo.release();
        }
    }

    public boolean canShowAd(AdCallback adInfo) {
        // Decided entirely by AdDispatcher.
        return AdDispatcher.getInstance().canShow(adInfo);
    }

    public void onAdLoadedTag(String tag) {
        AdDispatcher.getInstance().handleTag(tag);
    }

    public void trackEvent(String tag) {
        // Takes the same path as onAdLoadedTag.
        onAdLoadedTag(tag);
    }

    public boolean isEnabled() {
        return enabled;
    }

    // 清除指定广告配置
    public void destroyAd(String tag) {
        // The record is marked destroyed and AdController is told before the plugin is looked up.
        // Plugin cleanup runs only when the record and its plugin both exist.
        final AdCallback adInfo = findAdInfoFromMap(ConfigStore.parseJsonMap(tag));
        if (adInfo != null) {
            adInfo.markDestroyed();
            AdController.getInstance().onAdDismissed(adInfo);
        }
        AdAdapter plugin = adInfo != null ? getPluginByName(adInfo.getPluginName()) : null;
        if (plugin != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On the UI thread: drops the cached result for two names, lets the plugin
                        // clear the ad, then prunes expired records. Any Throwable is logged
                        // without its details.
                        String adName = adInfo.getAdName();
                        if (adName.equalsIgnoreCase(StringCipher.decode(new byte[]{}, 233))
                                || adName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 114))) {
                            AdDispatcher.getInstance().removeById(adInfo.getAdId());
                        }
                        plugin.clearTimeOutAd(adInfo);
                        AdManager2.this.removeExpiredAds();
                    } catch (Throwable e) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 80),
                                StringDecoder.decode(new byte[]{}, 23));
                    }
                }
            });
        }
    }

    // 检查广告状态，必要时打开对应的广告。
    public void checkAdAsync(String tag) {
        // An unknown tag does nothing. A known record is passed to its plugin's checkAD on the UI
        // thread, and a missing plugin is only logged.
        final AdCallback adInfo = findAdInfoFromMap(ConfigStore.parseJsonMap(tag));
        if (adInfo != null) {
            synchronized (this) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String scriptName = adInfo.getPluginName();
                        AdAdapter plugin = getPluginByName(scriptName);
                        if (plugin != null) {
                            plugin.checkAD(adInfo);
                        } else {
                            String msg = StringDecoder.decode(new byte[]{}, 107) + scriptName;
                            DebugLog.logDebugVerbose(StringCipher.decode(new byte[]{}, 67), msg);
                        }
                    }
                });
            }
        }
    }

    //打开广告
    public boolean showAd(AdCallback callback,
                          AdActivityHost host) {
        AdPolicy policy = ServiceLocator.adPolicy;
        // A position blocked by an enabled policy is refused unless the callback is whitelisted.
        // The callback gets a show error and onBlocked, and the method returns false.
        if (policy != null && policy.isEnabled()
                && ServiceLocator.adPolicy.isBlocked(callback.getPosId())
                && !callback.isWhitelisted()) {
            callback.onShowError(
                    StringDecoder.decode(new byte[]{}, 203), "");
            DebugLog.logDebug(StringCipher.decode(new byte[]{}, 100),
                    StringCipher.decode(new byte[]{}, 129));
            callback.onBlocked();
            return false;
        }
        // The id must already be registered through registerAd. Otherwise the call is logged and
        // returns false.
        AdCallback adInfo = getAdInfoById(callback.getAdId());
        if (adInfo != null) {
            // 构建签名
            HashMap<String, String> params = adInfo.toMap();
            // A signature is built over the record's params map for every ad type except one.
            if (!callback.getAdType()
                    .equals(StringCipher.decode(new byte[]{},
                            15))) {
                SignatureBuilder.buildSignature(params);
            }
            // Copies the incoming callback's data into the registered record. All later steps use
            // that merged record.
            adInfo.merge(callback);
            String scriptName = adInfo.getPluginName();
            // Prunes once more than 30 records are registered.
            if (adInfos.size() > 30) {
                removeExpiredAds();
            }
            String msg = StringCipher.decode(new byte[]{}, 155) + adInfo;
            DebugLog.logDebugVerbose(StringCipher.decode(new byte[]{}, 81), msg);
            // Schedules the delayed reflective call for two ad types before the plugin is even
            // looked up.
            showAdView(adInfo);
            final AdAdapter plugin = getPluginByName(scriptName);
            String adName = adInfo.getAdName();
            applyAdGravity(adInfo);
            // Without a plugin, the record gets a show error, any cached result for the id is
            // dropped, and the call returns false.
            if (plugin == null) {
                String errorCode = StringDecoder.decode(new byte[]{}, 232) + scriptName;
                adInfo.onShowError("", errorCode);
                msg = StringDecoder.decode(new byte[]{}, 11) + scriptName;
                DebugLog.logDebugVerbose(StringCipher.decode(new byte[]{}, 240), msg);
                AdDispatcher.getInstance()
                        .removeById(adInfo.getAdId());

                return false;
            } else {
                // Two ad names are always shown from the AdDispatcher cache, and that call's
                // result is returned.
                if (adName
                        .equalsIgnoreCase(StringCipher.decode(new byte[]{}, 104))
                        || adName
                        .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 36))) {
                    return AdDispatcher.getInstance()
                            .showCached(adInfo, host);
                } else {
                    final AdCallback info = adInfo;
                    // getAdController binds the incoming callback to a cached result, if one
                    // exists. A cached result plus one more ad name also takes the cache path.
                    AdResult adController = getAdController(callback);
                    if (adController != null) {
                        adName = info.getAdName();
                        if (TextUtils.equals(
                                StringDecoder.decode(new byte[]{}, 129),
                                adName)) {
                            return AdDispatcher.getInstance().showCached(info, host);
                        }
                    }
                    // Otherwise the record is prepared and openAD is posted to the main thread,
                    // using the caller's host or a new listener when the host is null. True means
                    // the open was queued, not that the ad appeared.
                    info.markOpening();
                    info.prepareOpen();
                    MainThread.post(new Runnable() {
                        public void run() {
                            if (host != null) {
                                plugin.openAD(info, host);
                            } else {
                                plugin.openAD(info, createAdListener(info));
                            }
                        }
                    });
                    return true;
                }
            }
        } else {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 55),
                    StringCipher.decode(new byte[]{}, 65));
            return false;
        }
    }

    // 根据标签关闭广告
    public void closeAdByTag(String tag) {
        // An unknown tag does nothing. A known record is closed on the UI thread.
        final AdCallback adInfo = findAdInfoFromMap(ConfigStore.parseJsonMap(tag));
        if (adInfo != null) {
            synchronized (this) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeAd(adInfo);
                    }
                });
            }
        }
    }

    // 关闭一个广告
    public void closeAd(AdCallback adInfo) {
        String closeMsg = StringDecoder.decode(new byte[]{}, 200) + adInfo;
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 80), closeMsg);
        // Closing an id that is not registered does nothing. Otherwise the incoming data is merged
        // into the registered record before routing.
        AdCallback currentInfo = getAdInfoById(adInfo.getAdId());
        if (currentInfo != null) {
            currentInfo.merge(adInfo);
            String pluginName = currentInfo.getPluginName();
            AdAdapter plugin = getPluginByName(pluginName);
            String msg = StringCipher.decode(new byte[]{}, 82) + pluginName
                    + StringDecoder.decode(new byte[]{}, 181) + adInfo.getPosId()
                    + StringCipher.decode(new byte[]{}, 144) + adInfo.getAdName()
                    + StringCipher.decode(new byte[]{}, 15) + adInfo.getAdType();
            DebugLog.logDebugVerbose(StringCipher.decode(new byte[]{}, 131), msg);
            // Most ads close through their plugin. Two names, and a third name only when a cached
            // result exists, close through AdDispatcher.closeById instead. For example, the third
            // name with nothing cached still goes to the plugin.
            if (!currentInfo.getAdName().equalsIgnoreCase(StringCipher.decode(new byte[]{}, 20))
                    && !TextUtils.equals(currentInfo.getAdName(),
                    StringCipher.decode(new byte[]{}, 87))
                    && (!TextUtils.equals(currentInfo.getAdName(), StringCipher.decode(new byte[]{}, 3)) || getAdController(adInfo) == null)) {
                if (plugin != null) {
                    plugin.closeAD(currentInfo);
                } else {
                    msg = StringDecoder.decode(new byte[]{}, 177) + pluginName;
                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 130), msg);
                }
            } else {
                AdDispatcher.getInstance()
                        .closeById(currentInfo.getAdId());
            }
        }
    }

    // 申请广告
    public void requestAd(String tag) {
        // The same parsed map drives the lookup, which may already update when it has more than
        // five entries, and then a second, unconditional updateParams.
        HashMap<String, String> params = ConfigStore.parseJsonMap(tag);
        final AdCallback adInfo = findAdInfoFromMap(params);
        if (adInfo != null) {
            adInfo.updateParams(params);
            synchronized (this) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows on the UI thread with a fresh listener host.
                        showAd(adInfo, createAdListener(adInfo));
                    }
                });
            }
        }
    }

    // 尝试拉取广告(回调)
    public boolean requestAdSource(final AdConfig config) {
        // The policy refresh and tracker call happen before the plugin lookup, so they run even
        // when no plugin matches.
        AdPolicy policy = ServiceLocator.adPolicy;
        if (policy != null) {
            policy.refresh();
        }
        AdTracker report = ServiceLocator.adTracker;
        if (report != null) {
            report.track();
        }
        final AdAdapter plugin = getPluginByName(config.getPluginName());
        if (plugin != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    plugin.loadAdSource(config);
                }
            });
            // True means loadAdSource was posted to the UI thread, not that a source loaded.
            return true;
        }
        return false;
    }

    // 处理加载完成的广告结果
    public boolean onAdLoaded(final AdResult result,
                              AdActivityHost host) {
        // A null result, or one with no record, returns false at once.
        if (result == null || result.getAdInfo() == null) {
            return false;
        }
        try {
            AdCallback adInfo = result.getAdInfo();
            AdCallback currentInfo = getAdInfoById(adInfo.getAdId());
            HashMap<String, String> oldParams = adInfo.toMap();
            if (!adInfo.getAdType()
                    .equals(StringCipher.decode(new byte[]{}, 211))) {
                SignatureBuilder.buildSignature(oldParams);
            }
            // The record must already be registered. If it is not, currentInfo is null, the
            // exception is caught and the method returns false.
            currentInfo.merge(adInfo); // 更新广告参数
            if (adInfos.size() > 30) {
                removeExpiredAds();
            }
            DebugLog.logDebugVerbose(StringCipher.decode(new byte[]{}, 218),
                    StringDecoder.decode(new byte[]{}, 138) + adInfo);
            showAdView(adInfo);
            // Display and its return value are left to AdDispatcher.
            return AdDispatcher.getInstance()
                    .show(result, host);
        } catch (Exception localException) {
            return false;
        }
    }

    // 特定类型的广告延迟2秒后执行反射调用
    public final void showAdView(final AdCallback adInfo) {
        // For two ad types, invokeNoArgMethod is posted to the main thread to run after 2000 ms,
        // and its result is ignored.
        if (adInfo != null && adInfo.getAdType().equals(StringCipher.decode(new byte[]{}, 173))
                || adInfo.getAdType().equals(StringDecoder.decode(new byte[]{}, 152))) {
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeNoArgMethod();
                }
            }, 2000L);
        }
    }

    // 按广告配置调整容器的对齐方式
    public final void applyAdGravity(AdCallback adInfo) {
        final String adName = adInfo.getAdName();
        String adType = adInfo.getAdType();
        String msg = StringCipher.decode(new byte[]{}, 181) + adName +
                StringDecoder.decode(new byte[]{}, 146) + adType +
                StringCipher.decode(new byte[]{}, 22) + adInfo.getPlacement();
        DebugLog.logDebugVerbose(StringCipher.decode(new byte[]{}, 48), msg);
        // Only two ad names and two ad types reposition the movie container. All other ads leave
        // it unchanged.
        if (TextUtils.equals(adName, StringCipher.decode(new byte[]{}, 216))
                || TextUtils.equals(adName,
                StringCipher.decode(new byte[]{}, 221))
                || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 131))
                || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 206))) {
            try {
                int param = adInfo.getPlacement();
                // The movie container can be null when there is no activity, or when an IInApp
                // name is refused. The resulting exception is caught and logged, and no gravity
                // changes.
                FrameLayout movie = getContainer(StringCipher.decode(new byte[]{}, 221));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) movie
                        .getLayoutParams();
                // 小于100时底部对齐，否则顶部对齐并记录偏移
                if (param < 100) {
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else {
                    String key = StringCipher.decode(new byte[]{}, 78);
                    adInfo.putParam(key, "" + (param - 100));
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }
                movie.setLayoutParams(params);
            } catch (Exception e) {
                DebugLog.logDebugThrowable(StringDecoder.decode(new byte[]{}, 36),
                        StringCipher.decode(new byte[]{}, 216), e);
            }
        }
    }

    public void onSdkError(String tag, int errCode) {
    }

    public void onSdkEvent(String tag) {
    }

    /**
     * Static accessors that read and write the banner fields of a given instance. setWidthMode
     * returns the value it stored.
     */
    public static int getSavedWidth(AdManager2 thiz) {
        return thiz.savedWidth;
    }

    public static int getBannerHeight(AdManager2 thiz) {
        return thiz.bannerHeight;
    }

    public static int setWidthMode(AdManager2 thiz, int value) {
        thiz.widthMode = value;
        return value;
    }

    public static int getWidthMode(AdManager2 thiz) {
        return thiz.widthMode;
    }

    public static AdManager2 getInstance() {
        // SingletonBase keeps one instance per class, so every caller shares this manager and its
        // state.
        return (AdManager2) SingletonBase.getInstance(AdManager2.class);
    }

    public int getPrice(int paramInt) {
        // Returns the registered record's price, or 0 when the id is not registered.
        AdCallback adInfo = getAdInfoById(paramInt);
        if (adInfo != null) {
            return adInfo.getPrice();
        }
        return 0;
    }
}
