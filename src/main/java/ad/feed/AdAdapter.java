/*
 * Base class for ad adapters: it holds one agent per ad kind and routes requests to them by the ad
 * type string that each AdCallback carries. Loads go through loadAD, which holds back a request
 * while the init agent exists but is not yet initialized (re-checking every 2000 ms) or while a
 * load delay is set, and then calls dispatchAction; openAD, closeAD and clearTimeOutAd route at
 * once. Each router switches on the type's hashCode, confirms the match with equals, and then maps
 * the resulting action index to an agent call. An unmatched type reports through onError, while a
 * matched type whose agent field is null is skipped silently. Subclasses supply getName and
 * checkAD, fill in the agent fields, and may override the hooks, which do nothing by default.
 */
package ad.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ad.core.agent.BannerAgent;
import app.ad.core.agent.BaseAgent;
import app.ad.core.agent.InitAgent;
import app.ad.core.agent.InterstitialAgent;
import app.ad.core.agent.MsgAgent;
import app.ad.core.agent.RewardVideoAgent;
import app.ad.core.agent.SplashAgent;
import app.util2.DebugLog;
import app.util2.MainThread;
import app.text.strings.codec.impl.AltStringDecoder;
import app.text.strings.codec.impl.StringDecoder;

/**
 * 所有广告的实现都基于这个adapater.
 * 
 * */
public abstract class AdAdapter {
    /**
     * The agent fields are public and may stay null. Every router and openSplash checks for null
     * before calling, so an adapter only needs to set the agents for the ad kinds it supports.
     */
    public MsgAgent baseMsgAgent;
    public BannerAgent baseBannerAgent;
    public InterstitialAgent baseIntersitialAgent;
    public SplashAgent baseSplashAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    /**
     * Its initialized flag gates loadAD and loadAdSource. When this field is null, loadAD never
     * waits on initialization.
     */
    public InitAgent baseInitAgent;
    

    /**
     * Extra wait in seconds before dispatching a load; loadAD multiplies it by 1000. Zero
     * dispatches immediately once initialization allows.
     */
    private int delayLoadAdTime = 0;


    /**
     * Shows a splash directly from id, token and config strings, bypassing the AdCallback routing;
     * without a splash agent it only logs.
     */
    public void openSplash(String clasifyId,String subClasifyId,String adToken,String adConfig){
        if(baseSplashAgent!=null){
            // The splash agent is given the current init agent on every call, so it picks up a
            // baseInitAgent set or replaced after construction.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.show(clasifyId,subClasifyId,adToken,adConfig);
        }else{
            DebugLog.logDebug(TAG,AltStringDecoder.decode(new byte[]{}, 197));
        }
    }


    /**
    一些初始化操作,
    */
    public boolean init(Activity activity) {
        // Default does nothing and reports success; subclasses override it for their own setup.
        return true;
    }

    abstract public String getName();

    /**
    初始化代理尚未初始化时,由它加载广告源
    */
    public void loadAdSource(AdConfig appUtils) {
        // Starts initialization only when an init agent exists and is not yet initialized. The
        // callback is empty, so this class learns of completion only by reading the initialized
        // flag, as loadAD does.
        if (baseInitAgent !=null && !baseInitAgent.initialized) {
            baseInitAgent.init(appUtils, new InitAgent.Callback() {});
        }
    }

    /**
    加载广告;初始化未完成时稍后重试,设置了延迟时延迟后分派
    */
    public void loadAD(final AdCallback adData) {
        DebugLog.logDebugVerbose(TAG, AltStringDecoder.decode(new byte[]{}, 132) + adData.getAdType());
        String adType = adData.getAdType();
        // Because && binds tighter than ||, this reads as (an init agent exists and is not
        // initialized) or (a nonzero delay is set).
        if (baseInitAgent !=null && !baseInitAgent.initialized || delayLoadAdTime != 0) {
            String tips = adData.getPlacement() + StringDecoder.decode(new byte[]{}, 17) + adData.getAdType();
            DebugLog.logDebugVerbose(TAG, tips);


            Runnable runnable = null;
            long delayMills = 0;
            // Initialization takes priority over the delay. While it is pending, the runnable
            // calls loadAD again instead of dispatching, so the request is re-evaluated every 2000
            // ms and the delay applies on a later pass. Example: init finishes at 3.5 s with delay
            // 2. The checks run at 0 s, 2 s and 4 s; at 4 s dispatch is posted for 2000 ms later,
            // so it runs at about 6 s.
            if(baseInitAgent != null && !baseInitAgent.initialized) {
                delayMills = 2000;
                runnable=new Runnable() {
                        @Override
                        public void run() {
                            loadAD(adData);
                        }
                    };
            }else{
                // The multiplication is done in int and then widened to long, so a delay of 3
                // gives 3000 ms.
                delayMills = delayLoadAdTime * 1000;
                runnable=new Runnable() {
                        @Override
                        public void run() {
                            // Uses adType as read when loadAD was called, not a fresh read when
                            // the runnable runs.
                            dispatchAction(adType, adData);
                        }
                    };
            }
            // The request continues on the main thread later; the return keeps it from also being
            // dispatched now.
            MainThread.postDelayed(runnable, delayMills);
            return;
        }
        dispatchAction(adType,adData);
    }

    /**
     * The hash switch only narrows the candidates; equals confirms the match, so a different
     * string with the same hash gets -1 and falls to the error branch. The second switch then maps
     * the index to an agent call. Example: a type whose hash is 797318756 and that equals the
     * decoded string gives action 10 and then baseMsgAgent.closeAD, the same call as action 6.
     */
    private void dispatchAction(String adType,AdCallback adData){
        // 先按哈希值匹配广告类型,再分派给对应的代理
        int action;
        switch (adType.hashCode()) {
            case -1643404568:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 186)) ? 0 : -1;
                break;
            case -1396342996:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 71)) ? 1 : -1;
                break;
            case -985760068:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 144)) ? 2 : -1;
                break;
            case -895866265:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 162)) ? 3 : -1;
                break;
            case 108417:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 186)) ? 4 : -1;
                break;
            case 3091780:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 199)) ? 5 : -1;
                break;
            case 3226745:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 229)) ? 6 : -1;
                break;
            case 112202875:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 109)) ? 7 : -1;
                break;
            case 115328330:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 231)) ? 8 : -1;
                break;
            case 433879839:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 91)) ? 9 : -1;
                break;
            case 797318756:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 55)) ? 10 : -1;
                break;
            default:
                action = -1;
                break;
        }
    
        // Most indexes go to baseMsgAgent with different methods. Banner, interstitial, splash and
        // reward video each get only their own cases.
        switch (action) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.reportAdClick(adData);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.loadAd(adData);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadAd(adData);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.loadAd(adData);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.closeADAndWait(adData);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.preloadOther(adData);
                }
                break;
            case 6:
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.closeAD(adData);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.cache(adData);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadAd(adData);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.showAd(adData);
                }
                break;
            default:
                // Only unmatched types reach here. A matched type with a null agent returns
                // without any callback.
                adData.onError("", StringDecoder.decode(new byte[]{}, 137));

        }
    }
    
    
    /**
    处理生命周期中的恢复事件结束后调用的方法
    */
    public void onResume() {
    }

    /**
    处理生命周期中的暂停事件结束后再调用的方法
    */
    public void onPause() {
    }

    /**
    处理生命周期中的销毁事件结束后再调用的方法
    */
    public void onDestroy() {
    }

    /**
    处理返回键
    */
    public boolean onBackPressed() {
        // False tells the caller the back press was not consumed by the adapter.
        return false;
    }
    
    public AdConfig getNativeAd(AdCallback adData) {
        // Default returns null, meaning no native ad unless a subclass overrides it.
        return null;
    }

    /**
    加载并显示广告
    */
    public void loadAndShowAD(AdCallback adData) {
    }

    /**
    检查广告是否准备好
    */
    abstract public void checkAD(AdCallback adData);

    /**
    打开广告
    */
    public void openAD( AdCallback adData,AdActivityHost adCallback) {
        // openAD has its own hash table and indexes; they are independent of the indexes in
        // dispatchAction, so the same number means a different agent call in each method.
        DebugLog.logDebugVerbose(TAG, StringDecoder.decode(new byte[]{}, 242) + adData.getAdType());
        String adType = adData.getAdType();
        // 先按哈希值匹配广告类型,再分派给对应的代理
        int action;
        switch (adType.hashCode()) {
            case -1643404568:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 88)) ? 0 : -1;
                break;
            case -1396342996:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 219)) ? 1 : -1;
                break;
            case -985760068:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 252)) ? 2 : -1;
                break;
            case -895866265:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 155)) ? 3 : -1;
                break;
            case 112202875:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 132)) ? 4 : -1;
                break;
            case 433879839:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 215)) ? 5 : -1;
                break;
            default:
                action = -1;
                break;
        }
        switch (action) {
            // A match here makes no agent call and raises no error, so the request ends silently.
            case 0:
                break;
            case 1:
                if (baseBannerAgent != null) {
                    // Banner and splash shows also receive the AdActivityHost; the other agents
                    // get only the callback.
                    baseBannerAgent.show(adData,adCallback);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.open(adData);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.show(adData,adCallback);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.show(adData);
                }
                break;
            case 5:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.openOther(adData);
                }
                break;
            default:
                adData.onError("", AltStringDecoder.decode(new byte[]{}, 168));
        }

    }

    /**
    关闭广告.
    */
    public void closeAD(AdCallback adData) {
        DebugLog.logDebugVerbose(TAG, AltStringDecoder.decode(new byte[]{}, 162) + adData.getAdType());
        String adType = adData.getAdType();
        // 先按哈希值匹配广告类型,再分派给对应的代理
        int action;
        switch (adType.hashCode()) {
            case -1396342996:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 211)) ? 0 : -1;
                break;
            case -985760068:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 10)) ? 1 : -1;
                break;
            case -895866265:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 158)) ? 2 : -1;
                break;
            case 112202875:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 76)) ? 3 : -1;
                break;
            case 433879839:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 159)) ? 4 : -1;
                break;
            default:
                action = -1;
                break;
        }
        // Indexes 1 and 4 both end in the interstitial agent's close. The splash close takes no
        // argument, so that agent gets nothing from the callback.
        switch (action) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.close(adData);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.close(adData);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    baseSplashAgent.close();
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.close(adData);
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.close(adData);
                }
                break;
            default:
                adData.onError("", StringDecoder.decode(new byte[]{}, 146));
        }
    }

    /**
    清除超时的广告
    */
    public void clearTimeOutAd(AdCallback adData) {
        DebugLog.logDebugVerbose(TAG, StringDecoder.decode(new byte[]{}, 247) + adData.getAdType());
        String adType = adData.getAdType();
        // 先按哈希值匹配广告类型,再选出对应的代理
        int action;
        // Accepts more types than the other routers: several hashes appear only here, and they all
        // map to baseMsgAgent below.
        switch (adType.hashCode()) {
            case -2143881299:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 35)) ? 0 : -1;
                break;
            case -1733298371:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 96)) ? 1 : -1;
                break;
            case -1396342996:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 93)) ? 2 : -1;
                break;
            case -985760068:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 42)) ? 3 : -1;
                break;
            case -895866265:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 51)) ? 4 : -1;
                break;
            case 108417:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 45)) ? 5 : -1;
                break;
            case 3091780:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 183)) ? 6 : -1;
                break;
            case 3226745:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 191)) ? 7 : -1;
                break;
            case 112202875:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 203)) ? 8 : -1;
                break;
            case 115328330:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 60)) ? 9 : -1;
                break;
            case 433879839:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 50)) ? 10 : -1;
                break;
            case 797318756:
                action = adType.equals(StringDecoder.decode(new byte[]{}, 174)) ? 11 : -1;
                break;
            case 2027751386:
                action = adType.equals(AltStringDecoder.decode(new byte[]{}, 25)) ? 12 : -1;
                break;
            default:
                action = -1;
                break;
        }
        // Declared as BaseAgent so that one report call below serves every agent kind once the
        // right field has been chosen.
        BaseAgent agent;
        switch (action) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            default:
                // Unmatched types report an error and return before the null check, so report is
                // never reached for them.
                adData.onError("", AltStringDecoder.decode(new byte[]{}, 72));
                return;
        }
        // A matched type whose agent is unset ends silently, with no error callback.
        if (agent == null) {
            return;
        }
        // Passes only the callback's payload to the agent, not the AdCallback itself.
        agent.report(adData.getPayload());
    }




    /**
     * Application lifecycle hooks, empty unless a subclass needs early setup.
     */
    public void applicationAttachBaseContext(Application application, Context context) {}
    public void applicationOnCreate(Application application) {}

    /**
     * This initializer runs during AdAdapter construction, before subclass fields are assigned, so
     * an override of getLogTag must not rely on subclass state.
     */
    public String TAG = getLogTag();


    public String getLogTag() {
        // Uses AdAdapter.class rather than getClass(), so subclasses log as "AdAdapter" unless
        // they override this.
        return AdAdapter.class.getSimpleName();
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * No range check is made; the value is read on each loadAD call, so a change affects only
     * later loads.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
