/*
 * Drives a set of plugins found through configuration and fans app lifecycle, event and payment
 * calls out to them, alongside the NativeAdData singleton. Class names come from XML entries in an
 * asset named by ConfigReader. loadRemoteConfig fills two static name lists during
 * applicationOnCreate, which loads the second list at once; init later loads the first. Loaded
 * AppSettings subclasses are kept in plugins and receive the later callbacks, while AdViewUtil
 * subclasses are set up once and not kept. applicationOnCreate must run before init, or init finds
 * the first list empty and, being guarded, never loads it.
 */
package analytics.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.analytics.AnalyticsBridge;

import app.singleton.SingletonBase;
import app.util2.DebugLog;
import app.util2.EncryptedAssetLoader;
import app.util2.PrefsStore;
import app.sdk.core.platform.config.ConfigReader;
import com.remoteconfig.RemoteConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StatsManager extends SingletonBase {

    /**
     * Static, so shared by every instance; filled from the first tag read in each XML entry and
     * loaded by init.
     */
    private static final List<String> classNames = new ArrayList<String>();
    /**
     * Filled from the second tag read in each XML entry and loaded right away in
     * applicationOnCreate.
     */
    private static final List<String> pluginNames = new ArrayList<String>();

    /**
     * Last value given to setActiveFlag; getActiveFlag returns it only when reading the remote
     * value throws.
     */
    private int activeFlag = 0;

    public static StatsManager getInstance() {
        return (StatsManager) getInstance(StatsManager.class);
    }

    public void init() {
        DebugLog.logDebugVerbose(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 128), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 192));
        // The flag makes the body run once; any later call only logs.
        if(initialized)
            return;

        initialized = true;

        AnalyticsBridge.WBBYAohMlblTyxmy();

        loadPluginClasses();

        NativeAdData.getInstance().init();
    }

    /**
     * Holds only AppSettings instances whose init returned true; every callback loop below walks
     * this list in load order.
     */
    private final List<AppSettings> plugins = new ArrayList<AppSettings>();

    private void loadPluginClasses() {
        for (String className : classNames) {
            loadPlugin(className);
        }
    }

    /**
     * Returns true once the class is an AppSettings or AdViewUtil, even when AppSettings init
     * declines and the instance is dropped. Returns false for null, a class of neither type, or
     * any exception such as ClassNotFoundException, which is printed and swallowed. AppSettings is
     * checked first, so a class of both types is handled only as AppSettings. Uses the stored
     * application, which stays null until a lifecycle call sets it.
     */
    private boolean loadPlugin(String className) {
        if (null == className) {
            return false;
        }

        DebugLog.logDebugMessage(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 65), className);

        try {

            Class<AppSettings> superClass = AppSettings.class;

            Class<?> subClass = Class.forName(className);

            if (superClass.isAssignableFrom(subClass)) {
                // newInstance needs an accessible no-argument constructor; otherwise the exception
                // is caught below.
                AppSettings settings = (AppSettings) subClass.newInstance();
                if (settings.init(application)) {
                    plugins.add(settings);
                }
                return true;
            }

            Class<AdViewUtil> superClass2 = AdViewUtil.class;
            if (superClass2.isAssignableFrom(subClass)) {
                AdViewUtil util = (AdViewUtil) subClass.newInstance();
                util.setup(application);
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private Application application = null;

    public void applicationAttachBaseContext(Application application, Context base) {
        // Stored here so the application is available before applicationOnCreate runs.
        this.application = application;
        DebugLog.logDebugVerbose(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 151), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 138));
    }

    public void applicationOnCreate(Application application) {

        this.application = application;

        // Rebuilds both name lists first, so the loop below sees only names from the current
        // asset.
        loadRemoteConfig();

        // A class named in both lists is instantiated here and again by init.
        for (String className : pluginNames) {
            loadPlugin(className);
        }

        // Reports both list sizes, plugin names first, then class names.
        String log = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 36) + Integer.toString(pluginNames.size()) + iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 180) + Integer.toString(classNames.size());
        DebugLog.logDebugVerbose(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 78), log);
    }

    public void activityOnCreate(Activity activity) {
        // Plugins receive each lifecycle callback before NativeAdData does.
        for (AppSettings plugin : plugins) {
            plugin.onCreate(activity);
        }

        DebugLog.logDebugVerbose(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 9), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 44));

        NativeAdData.getInstance().onActivityCreate();
    }

    public void activityOnResume(Activity activity) {
        for (AppSettings plugin : plugins) {
            plugin.onResume(activity);
        }

        DebugLog.logDebugVerbose(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 178), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 18));

        NativeAdData.getInstance().onActivityResume();
    }

    public void activityOnPause(Activity activity) {
        for (AppSettings plugin : plugins) {
            plugin.onPause(activity);
        }

        DebugLog.logDebugVerbose(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 233), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 19));

        NativeAdData.getInstance().onActivityPause();
    }

    public void activityOnDestroy(Activity activity) {
        for (AppSettings plugin : plugins) {
            plugin.onDestroy(activity);
        }

        NativeAdData.getInstance().onActivityDestroy(activity);
    }


    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only plugins see activity results; NativeAdData is not called here.
        for (AppSettings plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    private boolean initialized = false;

    private void loadRemoteConfig() {
        // Clearing first means a missing asset leaves both lists empty, and an exception midway
        // keeps only the names read before it.
        classNames.clear();
        pluginNames.clear();

        // Collect plugin class names from the XML entries of the configured asset
        try {

            // Without an application there is nothing to read assets from, so the lists stay
            // empty.
            if(null == application) {
                return;
            }

            ConfigReader configReader = ConfigReader.getInstance();
            String assetName = configReader.getValue(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 90));

            DebugLog.logDebugVerbose(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 45), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 143) + assetName);

            // Each returned string is parsed below as one separate XML document.
            List<String> xmls = EncryptedAssetLoader.getConfigEntries(application, assetName);

            DebugLog.logDebug(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 86), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 147) + xmls.size());

            for (int i = 0; i < xmls.size(); i++) {
                String xml = xmls.get(i);

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // Refusing DOCTYPE declarations stops entity definitions in the parsed
                    // entries; a parser without this feature continues with its defaults.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // the platform parser does not support this feature
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                // getBytes uses the platform default charset.
                InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
                Document document = builder.parse(inputStream);
                Element root = document.getDocumentElement();

                if (null != root) {
                    NodeList settings = root.getElementsByTagName(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 149));
                    // Only the first matching element of each tag is used; item returns null when
                    // none exists, which the check below handles.
                    Element settingsElement = (Element) settings.item(0);
                    if (null != settingsElement) {
                        String className = settingsElement.getTextContent();
                        // The contains check keeps each name once, e.g. three entries naming the
                        // same class add it a single time.
                        if (!classNames.contains(className)) {

                            classNames.add(className);
                        }
                    }

                    NodeList plugins = root.getElementsByTagName(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 73));
                    Element pluginElement = (Element) plugins.item(0);
                    if (null != pluginElement) {
                        String className = pluginElement.getTextContent();
                        if (!pluginNames.contains(className)) {

                            pluginNames.add(className);
                        }
                    }
                }
            }

        } catch (Throwable e) {
            // The try wraps every entry, so one failing entry ends the loop for all that follow.
            e.printStackTrace();
        }
    }

    public boolean isQueryEventTrigger(String pinApp) {
        return EventStore.getInstance().isEventTriggered(pinApp);
    }

    public long queryEventTriggerNewTime(String eventKey) {
        return EventStore.getInstance().getEventTriggerNewTime(eventKey);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        return EventStore.getInstance().getAdTypeDisplayIgnoreAdOutsideCount(adType);
    }

    public void event(String screen, String key) {
        // This overload reaches only the plugins, and unlike the map overload does not call
        // NativeAdData or EventStore.
        for (AppSettings plugin : plugins) {
            plugin.event(getApplication(), screen, key);
        }
    }

    public void keyBehaviorEvent(String event, HashMap<String, String> values) {

        // Null becomes an empty map, so NativeAdData never receives null.
        if(values == null) {
            values = new HashMap<String, String>();
        }

        {
            String log = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 211) + event + iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 229) + values;
            DebugLog.logDebugVerbose(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 13), log);
            NativeAdData.getInstance().event(event, values);
        }

    }

    public void setAppointEventListener(EventStore.EventListener listener) {
        EventStore.getInstance().setEventListener(listener);
    }

    public void registerMonitorEvent(ArrayList<String> monitorEvents) {
        EventStore.getInstance().registerMonitorEvents(monitorEvents);
    }

    public int queryAdTypeDisPlayCount(String adType) {
        return EventStore.getInstance().getAdTypeDisplayCount(adType);
    }


    /**
     * The event goes to the plugins first, then to NativeAdData through keyBehaviorEvent, then to
     * EventStore. copyValues is what is passed on, so later changes to the caller's map do not
     * reach them.
     */
    public void event(String eventName, HashMap<String, String> values) {
        if(values == null)
            values = new HashMap<String, String>();

        String message = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 93) + eventName + iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 173) + values.toString();
        DebugLog.logDebugVerbose(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 230), message);
        HashMap<String, String> copyValues = new HashMap<String, String>();
        try {
            if(values.size() > 0) {
                copyValues.putAll(values);
            }

            for (AppSettings plugin : plugins) {
                // Each plugin gets its own copy, so a change one plugin makes is not seen by the
                // next. A throw skips the remaining plugins, but the two calls after the catch
                // still run.
                plugin.event(getApplication(), eventName, new HashMap<String, String>(copyValues));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        keyBehaviorEvent(eventName, copyValues);
        EventStore.getInstance().recordEvent(eventName, copyValues);
    }

    public void pay(double priceInUSD, String orderId, int accountId, double iapPriceInUSD, int iapPriceInCents) {
        // Both pay overloads forward their arguments unchanged, in plugin load order.
        for (AppSettings plugin : plugins) {
            plugin.pay(priceInUSD, orderId, accountId, iapPriceInUSD, iapPriceInCents);
        }
    }

    public void pay(double priceInUSD, double priceInCredits, int revenue) {
        for (AppSettings plugin : plugins) {
            plugin.pay(priceInUSD, priceInCredits, revenue);
        }
    }

    public void setActiveFlag(int activeFlag) {
        // Kept for the error path of getActiveFlag and also pushed to NativeAdData.
        this.activeFlag = activeFlag;

        NativeAdData.getInstance().setActiveFlag(activeFlag);
    }

    /**
     * Prefers the remote config string: a non-empty value such as "3" is parsed, pushed to
     * NativeAdData and returned as 3. A null or empty value falls back to the stored preference,
     * default 0. If parsing throws, e.g. on "abc", the catch returns the value last given to
     * setActiveFlag, or 0 if it was never called.
     */
    public int getActiveFlag() {
        try {
            String activeFlag = RemoteConfig.getInstance().getString(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 240));
            if(!TextUtils.isEmpty(activeFlag)) {
                int flag = Integer.parseInt(activeFlag);

                NativeAdData.getInstance().setActiveFlag(flag);

                return  flag;
            }

            return PrefsStore.getInt(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 49), 0);

        } catch (Throwable t) {
            t.printStackTrace();

            String error = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 176) + t;
            DebugLog.logDebugMessage(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 222), error);

            return activeFlag;
        }
    }

    public Application getApplication() {
        return application;
    }

    public List<AppSettings> getPlugins() {
        // Returns the live list, so callers see later loads and can change it.
        return plugins;
    }

}
