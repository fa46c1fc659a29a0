/*
 * Keeps a single registry of social agents that are loaded as plugin classes and routes every
 * request to one of them by integer type. init() reads config entries (each an XML snippet) into
 * class names, instantiates each class by reflection and initializes it with the app context. An
 * agent becomes reachable only when its initialize call runs the completion runnable, which
 * appends it to agents. A second asset then chooses the default type, from 1 to 4. Public methods
 * look up the agent with getAgent and either call it directly or post the work to the main thread,
 * and asynchronous results go back through SdkBridge or the caller's callback. A separate queue
 * holds app-id listeners until setWxAppid supplies the value.
 */
package com.h.zd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.x.bo.AdLifecycleCallbacks;
import com.app.sdk.SdkBridge;

import app.util2.MainThread;
import app.util2.DebugLog;
import app.util2.EncryptedAssetLoader;
import app.launch.host.AdSdkManager;
import app.sdk.core.platform.config.ConfigReader;
import app.sdk.callback.PopupAdManager;
import app.sdk.callback.WxCustomer;
import app.sdk.callback.WxCustomerCallback;
import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.codec.impl.StringDecryptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialAgentManager {

    /**
     * Created lazily by the first getInstance call; every internal lookup goes through getInstance
     * rather than this.
     */
    private static SocialAgentManager instance;
    /**
     * Filled only from the completion runnables passed to initialize, in the order agents report
     * ready. getAgent scans it and returns the first match, so a second agent with the same type
     * is never reached.
     */
    private List<AdLifecycleCallbacks> agents;
    /**
     * Stays 0 until init runs, then becomes 1 unless the default-agent asset names one of the
     * other three values.
     */
    private int defaultAgentType;
    /**
     * Null or empty means not known yet; registerWxConfigCallback queues listeners until a
     * non-empty value is present.
     */
    private volatile String wxAppid;
    /**
     * Created lazily by registerWxConfigCallback. The copy-on-write list lets
     * flushWxConfigCallbacks remove entries while it iterates.
     */
    private CopyOnWriteArrayList<PopupAdManager> wxConfigCallbacks;

    /**
     * Set to true at the start of init, before any loading is done. A failed load is therefore
     * never retried on this instance.
     */
    private boolean initialized;

    /**
     * Shared by every instance. loadAgents clears and refills it on each call.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {
        {
        }
    };

    {
        // Runs for every new instance, so agents is never null and the default type reads 0 before
        // init.
        agents = new ArrayList<AdLifecycleCallbacks>();
        initialized = false;
        defaultAgentType = 0;
    }

    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }
        return instance;
    }

    /**
     * Sends the current wxAppid to each pending listener and then drops it, so each listener is
     * notified at most once. The value sent can be null or empty if setWxAppid was called that
     * way. The iterator works on a snapshot, so removing entries inside the loop does not throw
     * ConcurrentModificationException.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialAgentManager.class) {
            // The list is null if no listener was ever registered; in that case the method only
            // logs.
            if (null == wxConfigCallbacks || wxConfigCallbacks.size() == 0) {
                DebugLog.i(StringDecryptor.decode(new byte[]{}, 183), StringDecryptor.decode(new byte[]{}, 84));
                return;
            }

            for (PopupAdManager c : wxConfigCallbacks) {
                c.onAppidReady(wxAppid);
                wxConfigCallbacks.remove(c);
            }
        }
    }

    /**
     * Stores the value first, so any listener that registers after this call with a non-empty
     * value is answered at once instead of being queued.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        flushWxConfigCallbacks();
    }

    public void registerWxConfigCallback(PopupAdManager callback) {
        // The list is created before the null check, so even a null callback leaves an empty list
        // behind.
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<PopupAdManager>();
        }
        if (callback == null) {
            return;
        }
        // A known non-empty id is delivered immediately and the listener is never queued.
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onAppidReady(wxAppid);
            return;
        }
        wxConfigCallbacks.add(callback);
    }

    /*
     * 加载所有的AgentClass
     */
    private void loadAgents(Context c) {
        DebugLog.d(StringDecryptor.decode(new byte[]{}, 216), StringDecryptor.decode(new byte[]{}, 208));
        // A null context returns before the clear, so names from an earlier call stay in
        // agentClassNames.
        if (c == null) {
            return;
        }

        agentClassNames.clear();

        try {
            // The config value names the asset file that lists the agents. EncryptedAssetLoader
            // then returns its entries as strings.
            String config_file_name = ConfigReader.getInstance().getValue(StringDecoder.decode(new byte[]{}, 151));
            DebugLog.d(StringDecoder.decode(new byte[]{}, 239), StringDecryptor.decode(new byte[]{}, 21) + config_file_name);

            List<String> list = EncryptedAssetLoader.getConfigEntries(c, config_file_name);
            DebugLog.d(StringDecoder.decode(new byte[]{}, 136), StringDecryptor.decode(new byte[]{}, 245) + list);

            if (list == null || list.size() == 0) {
                DebugLog.d(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 33));
                return;
            }

            // Each entry is parsed as its own XML document. The text of the first element with the
            // configured tag gives one class name, and entries without that element are skipped.
            for (String param : list) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                DocumentBuilder builder = factory.newDocumentBuilder();

                // getBytes uses the platform default charset to turn the entry into parser input.
                InputStream is = new ByteArrayInputStream(param.getBytes());

                Element doc = builder.parse(is).getDocumentElement();
                if (doc != null) {
                    DebugLog.d(StringDecoder.decode(new byte[]{}, 155), StringDecryptor.decode(new byte[]{}, 39));
                    Element config = (Element) doc.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 174))
                            .item(0);
                    if (config != null) {
                        agentClassNames.add(config.getTextContent());
                        DebugLog.d(StringDecoder.decode(new byte[]{}, 54),
                                StringDecoder.decode(new byte[]{}, 27) + config.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // A parse or read failure ends the loop, but names added before the failing entry
            // remain and are still loaded by init.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            DebugLog.d(StringDecryptor.decode(new byte[]{}, 62), StringDecryptor.decode(new byte[]{}, 171));
            // Unchecked errors are logged and rethrown out of init. Because initialized is already
            // true, later init calls will not retry.
            throw t;
        }
        DebugLog.d(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 73));
    }

    /*
     * 加载单个AgentClass，并且添加到agents
     */
    private void loadAgentClass(final String agentClassName) {
        DebugLog.d(StringDecryptor.decode(new byte[]{}, 95), StringDecryptor.decode(new byte[]{}, 202) + agentClassName);

        // A null name is ignored, though it is logged first.
        if (agentClassName == null) {
            return;
        }
        final Class<?> target = getClass();
        final Class<AdLifecycleCallbacks> supertype = AdLifecycleCallbacks.class;
        // Agent classes must be visible to the class loader that loaded this manager.
        final ClassLoader classLoader = target.getClassLoader();
        try {
            final Class<?> clazz = classLoader.loadClass(agentClassName);
            // Classes that do not implement AdLifecycleCallbacks are skipped without notice.
            // newInstance needs an accessible no-argument constructor.
            if (supertype.isAssignableFrom(clazz)) {
                final AdLifecycleCallbacks a = (AdLifecycleCallbacks) clazz.newInstance();
                DebugLog.d(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 213));
                // The agent is added only if its initialize runs this runnable. One that never
                // calls back stays invisible to getAgent and to every lifecycle forward. Any
                // exception from loading or construction is swallowed and that name is skipped.
                a.initialize(AdSdkManager.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.d(StringDecryptor.decode(new byte[]{}, 141),
                                StringDecryptor.decode(new byte[]{}, 177) + agentClassName);
                        agents.add(a);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Linear scan over agents, returning null when no agent reports the given type. Every caller
     * in this class checks for that null.
     */
    public AdLifecycleCallbacks getAgent(int type) {
        for (AdLifecycleCallbacks a : agents) {
            if (a.getType() == type) {
                return a;
            }
        }
        return null;
    }

    /**
     * Before init this looks up type 0, and after init it looks up the configured default.
     */
    public AdLifecycleCallbacks getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    public void init() {
        // Synchronized on the instance, so concurrent first calls load the agents only once.
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;

            // Class names must be collected before the loop below can load them.
            loadAgents(AdSdkManager.getInstance().getContext());
            for (String agentClassName : agentClassNames) {
                loadAgentClass(agentClassName);
            }

            // The default is set to 1 before the asset is read, so a missing asset, a parse
            // failure, or unrecognised text all leave it at 1.
            defaultAgentType = 1;
            try {
                InputStream is = AdSdkManager.getInstance()
                        .getContext().getAssets()
                        .open(StringDecryptor.decode(new byte[]{}, 189));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Element doc = builder.parse(is).getDocumentElement();
                if (doc != null) {
                    Element config = (Element) doc.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 161)).item(0);
                    if (config != null) {
                        String text = config.getTextContent();
                        // Matching is case-insensitive against four fixed values mapping to types
                        // 1 through 4; for example, text matching the second value sets the
                        // default to 2.
                        if (text.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 135))) {
                            defaultAgentType = 1;
                        } else if (text.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 192))) {
                            defaultAgentType = 2;
                        } else if (text.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 202))) {
                            defaultAgentType = 3;
                        } else if (text.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 74))) {
                            defaultAgentType = 4;
                        }
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Posts the lookup and the call to the main thread, so it does nothing if no agent of that
     * type exists when the task runs.
     */
    public void openApplication(final int type) {
        MainThread.post(new Runnable() {
            public void run() {
                AdLifecycleCallbacks agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    public void launchPage(int type, String pageUrl, String url) {
        // Only type 3 is handled; any other type returns without doing anything.
        if (type == 3) {
            try {
                // getPackageInfo throws if the named package is not installed. The catch then
                // opens an intent built from url instead of pageUrl. A failure in the first
                // startActivity takes the same fallback.
                AdSdkManager.getInstance().getContext()
                        .getPackageManager()
                        .getPackageInfo(StringDecryptor.decode(new byte[]{}, 75), 0);
                AdSdkManager.getInstance().getContext()
                        .startActivity(new Intent(StringDecoder.decode(new byte[]{}, 148),
                                Uri.parse(StringDecoder.decode(new byte[]{}, 209) + pageUrl)));
            } catch (Exception ee) {
                AdSdkManager.getInstance().getContext()
                        .startActivity(new Intent(StringDecryptor.decode(new byte[]{}, 183),
                                Uri.parse(StringDecryptor.decode(new byte[]{}, 208) + url)));
            }
        }
    }

    /**
     * Runs on the calling thread, unlike the posted calls, and does nothing when no agent matches.
     */
    public void launchMiniProgram(final int type, final String id, final String pagepath) {
        AdLifecycleCallbacks agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.launchMiniProgram(id, pagepath);
        }
    }

    /**
     * Returns a fresh map on each call. It returns null when the agent is missing or has no login
     * result.
     */
    public HashMap<String, String> getLoginResult(final int type) {
        AdLifecycleCallbacks agent = getInstance().getAgent(type);
        if (agent != null) {
            WxCustomer wxCustomer = agent.getLoginResult();
            if (wxCustomer != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                wxCustomer.fillMap(map);
                return map;
            }
        }
        return null;
    }

    /**
     * Same shape as getLoginResult: null when the agent or its user info is missing, otherwise a
     * fresh map.
     */
    public HashMap<String, String> getUserInfo(final int type) {
        AdLifecycleCallbacks agent = getInstance().getAgent(type);
        if (agent != null) {
            WxCustomer wxCustomer = agent.getUserInfo();
            if (wxCustomer != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                wxCustomer.fillMap(map);
                return map;
            }
        }
        return null;
    }

    /**
     * The map is passed to the agent unchanged; there is no effect when no agent matches.
     */
    public void setUserInfo(final int type, final HashMap<String, String> map) {
        AdLifecycleCallbacks agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(map);
        }
    }

    /**
     * An unknown type reports false rather than throwing.
     */
    public boolean isSupportSocialAgent(final int type) {
        AdLifecycleCallbacks agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupportSocialAgent();
        }
        return false;
    }

    /**
     * The result reaches SdkBridge through LoginTask and LoginCallback, not through a value
     * returned here.
     */
    public void login(final int type) {
        MainThread.post(new LoginTask(this, type));
    }

    /**
     * baseMask is forwarded to the agent's loginWithType by LoginWithTypeTask.
     */
    public void login(final int type, final int baseMask) {
        MainThread.post(new LoginWithTypeTask(this, type, baseMask));
    }

    /**
     * When no agent matches, the callback receives null on the main thread, so the callback must
     * be non-null and must accept a null result.
     */
    public void login(final int type, final WxCustomerCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdLifecycleCallbacks agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * False both when the agent is missing and when it reports not logged in.
     */
    public boolean isLogined(final int type) {
        AdLifecycleCallbacks agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * A baseMask of 0 makes UpdateUserInfoTask call plain updateUserInfo; any other value calls
     * updateUserInfoWithType.
     */
    public void updateUserInfo(final int type, final int baseMask) {
        MainThread.post(new UpdateUserInfoTask(this, type, baseMask));
    }

    /**
     * As with the callback form of login, a missing agent results in callback.onResult(null) on
     * the main thread.
     */
    public void updateUserInfo(final int type, final WxCustomerCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdLifecycleCallbacks agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Posted to the main thread; an unknown type is ignored.
     */
    public void logout(final int type) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdLifecycleCallbacks agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * False for an unknown type, so callers cannot tell a missing agent from one that is not
     * initialized.
     */
    public boolean isInited(final int type) {
        AdLifecycleCallbacks agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public void invite(final HashMap<String, String> params) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // The agent type is read from params and parsed as an int; a non-numeric value
                // makes parseInt throw NumberFormatException inside the posted task.
                if (params != null && params.get(StringDecryptor.decode(new byte[]{}, 10)) != null) {
                    AdLifecycleCallbacks agent = getInstance().getAgent(Integer
                            .parseInt(params.get(StringDecoder.decode(new byte[]{}, 253))));
                    if (agent != null) {
                        // The invite result is ignored, so callers get no completion signal.
                        agent.invite(params, new WxCustomerCallback() {
                            @Override
                            public void onResult(WxCustomer mm) {
                            }
                        });
                    }
                }
            }
        });
    }

    public void share(final HashMap<String, String> params) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // Same params convention as invite: one entry must be present and another is
                // parsed as the agent type.
                if (params != null
                        && params.get(StringDecoder.decode(new byte[]{}, 87)) != null) {
                    AdLifecycleCallbacks agent = getInstance().getAgent(Integer
                            .parseInt(params.get(StringDecoder.decode(new byte[]{}, 136))));
                    if (agent != null) {
                        agent.share(params, new WxCustomerCallback() {
                            @Override
                            public void onResult(WxCustomer mm) {
                                if (mm != null) {
                                    // A null share result is dropped; otherwise the agent's own
                                    // type and the result string go to SdkBridge.
                                    SdkBridge.OgpWdH(agent.getType(), mm.getResult());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public Boolean inviteEnable(HashMap<String, String> params) {
        // Runs synchronously and returns false when params is null, the key is absent, or no agent
        // matches.
        if (params != null && params.get(StringDecoder.decode(new byte[]{}, 144)) != null) {
            AdLifecycleCallbacks agent = getInstance().getAgent(Integer
                    .parseInt(params.get(StringDecryptor.decode(new byte[]{}, 92))));
            if (agent != null) {
                return agent.isInviteEnabled();
            }
        }
        return false;
    }

    public void openWxCustomer(final String url, final String userid, final WxCustomerCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // Always uses agent type 1, whatever the configured default is.
                AdLifecycleCallbacks agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(url, userid, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    public void activityOnCreate(Activity activity) {
        // The first Activity creation triggers init. Agents whose initialize calls back after this
        // loop has run do not receive this onCreate.
        init();
        for (AdLifecycleCallbacks a : agents) {
            a.onCreate(activity);
        }
    }

    /**
     * Each lifecycle forward below calls every agent in the order it was added, and does nothing
     * before any agent has registered.
     */
    public void activityonStart(Activity activity) {
        for (AdLifecycleCallbacks a : agents) {
            a.onStart(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent newintent) {
        for (AdLifecycleCallbacks a : agents) {
            a.onNewIntent(activity, newintent);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (AdLifecycleCallbacks a : agents) {
            a.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AdLifecycleCallbacks a : agents) {
            a.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AdLifecycleCallbacks a : agents) {
            a.onPause(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (AdLifecycleCallbacks a : agents) {
            a.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (AdLifecycleCallbacks a : agents) {
            a.onStop(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AdLifecycleCallbacks a : agents) {
            a.onDestroy(activity);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (AdLifecycleCallbacks a : agents) {
            a.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every agent receives every result; the manager does no routing by requestCode.
        for (AdLifecycleCallbacks a : agents) {
            a.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void askPeopleForSomething(int resultCode, String[] permissions, String coupon_id, String jsonbody, int type) {
        // Runs on the calling thread. The result map is sent to SdkBridge without the agent type,
        // unlike share and login.
        AdLifecycleCallbacks a = SocialAgentManager.getInstance().getAgent(type);
        if (a != null) {
            a.askPeopleForSomething(resultCode, permissions, coupon_id, jsonbody, new WxCustomerCallback() {
                @Override
                public void onResult(final WxCustomer result) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    result.fillMap(map);
                    SdkBridge.KlGrFV(map);
                }
            });
        }
    }

}
