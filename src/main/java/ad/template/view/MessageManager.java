/*
 * Routes ad callbacks to one of seven per-format managers, choosing the target by the string
 * returned from each callback's getType(). Work may arrive before the ad SDK reported by
 * AdViewUtil is initialized, so it is parked. reportEvent and fetchItem keep one item in lastItem
 * and lastTarget, while flushItem queues items in pendingItems. connectAndSync starts
 * initialization at most once while the syncing flag is set. When initialization succeeds, it
 * replays the parked single item first and then the queued items. The managers are built once in
 * the constructor, and getInstance keeps one shared instance.
 */
package ad.template.view;

import android.app.Activity;
import android.text.TextUtils;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import app.util2.DebugLog;
import ad.text.codec.impl.decoder.ByteStringDecoder;
import ad.text.codec.impl.decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class MessageManager {
    public ItemResult pushHandler;
    public FullScreenAdManager defaultItem;
    /**
     * Items queued by flushItem before initialization, keyed by the string form of their id. A
     * later item with the same id replaces the earlier one, so only the newest per id is replayed.
     * The map is cleared after replay in connectAndSync.
     */
    public Map<String, AdCallback> pendingItems = new HashMap<>();
    /**
     * Set to true when connectAndSync starts initialization and back to false in onSuccess. While
     * it is true, further connectAndSync calls do not start a second initialization.
     */
    public boolean syncing;
    /**
     * Single parking slot, together with lastTarget, for reportEvent and fetchItem. A newer parked
     * request overwrites an older one, so only the latest is dispatched once initialization
     * succeeds.
     */
    public AdCallback lastItem;
    public String lastTarget;
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static MessageManager instance;
    public BannerManager loginHandler;
    public PopupAdManager sessionHandler;
    public TemplateAdController pageHandler;
    public FeedAdManager eventHandler;
    public BannerController errorHandler;

    /**
     * Each manager is created and then gets one setup call before it is stored. Every handler used
     * by the routing methods is therefore prepared before any ad reaches it.
     */
    public MessageManager() {
        loginHandler = new BannerManager();
        loginHandler.initAdWidth();
        sessionHandler = new PopupAdManager();
        sessionHandler.accepts();
        pageHandler = new TemplateAdController();
        pageHandler.checkPermissions();
        eventHandler = new FeedAdManager();
        eventHandler.init();
        errorHandler = new BannerController();
        errorHandler.initBanner();
        pushHandler = new ItemResult();
        pushHandler.hasRequiredPermissions();
        defaultItem = new FullScreenAdManager();
        defaultItem.isAllowed();
    }

    /**
     * The first call builds the instance and, through the constructor, all seven managers. Later
     * calls return that same object.
     */
    public static MessageManager getInstance () {
        if (null == instance) {
            instance = new MessageManager();
        }

        return instance;
    }

    /**
     * Only args[0] is read, as the app id, and it is passed with a null target. Calling with no
     * arguments throws ArrayIndexOutOfBoundsException. The method returns true whether or not
     * initialization was started.
     */
    public boolean connect(String... args) {
        String appId = args[0];
        connectAndSync(appId, null);
        return true;
    }
    /**
     * Hands the same ad to all seven managers in a fixed order, whatever its type.
     */
    public void processItem(AdCallback ad) {
        loginHandler.removeBanner(ad);
        sessionHandler.destroyAd(ad);
        pageHandler.forgetAd(ad);
        eventHandler.process(ad);
        errorHandler.showAd(ad);
        pushHandler.destroyAd(ad);
        defaultItem.discard(ad);
    }

    public void routeItem(AdCallback ad) {
        String target = ad.getType();
        // Logs the incoming type at verbose level before matching.
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 222), ByteStringDecoder.decode(new byte[] {}, 67) + target);

        // match the type by hash first, then by its exact value
        int index = -1;
        // The hash only narrows the choice to one candidate. A different string that shares the
        // hash fails the equals check, leaves index at -1 and is ignored by the second switch.
        switch (target.hashCode()) {
            case -2143881299:
                if (target.equals(ByteStringDecoder.decode(new byte[] {}, 125))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (target.equals(StringDecoder.decode(new byte[] {}, 89))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (target.equals(ByteStringDecoder.decode(new byte[] {}, 79))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (target.equals(StringDecoder.decode(new byte[] {}, 76))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (target.equals(ByteStringDecoder.decode(new byte[] {}, 167))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (target.equals(ByteStringDecoder.decode(new byte[] {}, 95))) {
                    index = 5;
                }
                break;
            case 108417:
                if (target.equals(StringDecoder.decode(new byte[] {}, 232))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (target.equals(ByteStringDecoder.decode(new byte[] {}, 174))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (target.equals(ByteStringDecoder.decode(new byte[] {}, 54))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (target.equals(StringDecoder.decode(new byte[] {}, 28))) {
                    index = 9;
                }
                break;
            default:
                break;
        }

        // Indices 0, 1, 2 and 6 share the feed manager, and 4 and 9 share the full-screen manager.
        // Any unmatched type falls to default and is dropped. For example, a type with hash 108417
        // that equals its constant gets index 6 and goes to eventHandler.route.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                eventHandler.route(ad);
                break;
            case 3:
                loginHandler.storeRequest(ad);
                break;
            case 4:
            case 9:
                defaultItem.destroy(ad);
                break;
            case 5:
                errorHandler.closeAd(ad);
                break;
            case 7:
                pushHandler.finishAd(ad);
                break;
            case 8:
                pageHandler.dismissAd(ad);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a six-entry map and wraps it in a new AdCallback. Four entries come from the
     * arguments and two hold fixed pairs.
     */
    public void reportEvent(String eventType, String appId, String adCode, String slotCode) {
        HashMap<String, String> data = new HashMap<>();
        data.put(ByteStringDecoder.decode(new byte[] {}, 48), eventType);
        data.put(StringDecoder.decode(new byte[] {}, 179), appId);
        data.put(ByteStringDecoder.decode(new byte[] {}, 162), adCode);
        data.put(ByteStringDecoder.decode(new byte[] {}, 27), slotCode);
        data.put(ByteStringDecoder.decode(new byte[] {}, 15), StringDecoder.decode(new byte[] {}, 70));
        data.put(ByteStringDecoder.decode(new byte[] {}, 86), ByteStringDecoder.decode(new byte[] {}, 20));
        AdCallback callback = new AdCallback(data);
        // Before initialization, the callback is parked in the single slot and slotCode doubles as
        // the dispatch target. Initialization is then requested with appId. After initialization,
        // the callback is dispatched at once.
        if (!AdViewUtil.getInstance().isInitialized()) {
            lastItem = callback;
            lastTarget = slotCode;
            connectAndSync(appId, slotCode);
        } else {
            dispatchByTarget(callback, slotCode);
        }
    }

    /**
     * Uses the same type matching as routeItem, but it shows ads on the given host instead of
     * routing them. Most branches return right after calling their manager.
     */
    public void handleResult(AdCallback s, AdActivityHost host) {
        String target = s.getType();

        // match the type by hash first, then by its exact value
        int index = -1;
        switch (target.hashCode()) {
            case -2143881299:
                if (target.equals(StringDecoder.decode(new byte[] {}, 163))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (target.equals(ByteStringDecoder.decode(new byte[] {}, 103))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (target.equals(StringDecoder.decode(new byte[] {}, 91))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (target.equals(StringDecoder.decode(new byte[] {}, 246))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (target.equals(StringDecoder.decode(new byte[] {}, 184))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (target.equals(StringDecoder.decode(new byte[] {}, 138))) {
                    index = 5;
                }
                break;
            case 108417:
                if (target.equals(ByteStringDecoder.decode(new byte[] {}, 233))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (target.equals(ByteStringDecoder.decode(new byte[] {}, 207))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (target.equals(StringDecoder.decode(new byte[] {}, 77))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (target.equals(ByteStringDecoder.decode(new byte[] {}, 26))) {
                    index = 9;
                }
                break;
            default:
                break;
        }

        // Only cases 4 and 9 assign these two values and leave the switch. Every other branch
        // returns, so the logging after the switch always sees both values set.
        String logMessage;
        String logTag;
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                eventHandler.handle(s, host);
                return;
            case 3:
                loginHandler.loadBannerDelayed(s, host);
                return;
            case 4:
                logMessage = StringDecoder.decode(new byte[] {}, 228) + target + ByteStringDecoder.decode(new byte[] {}, 44) + s.getId() + StringDecoder.decode(new byte[] {}, 52) + s.getSource();
                logTag = StringDecoder.decode(new byte[] {}, 167);
                break;
            case 5:
                errorHandler.loadAd(s, host);
                return;
            case 7:
                // Case 7 builds and logs its own message, because it returns before the shared
                // logging after the switch.
                String rewardLog = ByteStringDecoder.decode(new byte[] {}, 172) + target + ByteStringDecoder.decode(new byte[] {}, 175) + s.getId() + ByteStringDecoder.decode(new byte[] {}, 226) + s.getSource();
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 34), rewardLog);
                pushHandler.showRewardVideo(s, host);
                return;
            case 8:
                pageHandler.onAdPrepared(s, host);
                return;
            // Case 9 shares the tail with case 4: it logs its own tag and message, then shows
            // through the full-screen manager.
            case 9:
                logMessage = ByteStringDecoder.decode(new byte[] {}, 187) + target + StringDecoder.decode(new byte[] {}, 224) + s.getId() + StringDecoder.decode(new byte[] {}, 176) + s.getSource();
                logTag = ByteStringDecoder.decode(new byte[] {}, 80);
                break;
            // Unmatched types return without logging or showing anything.
            default:
                return;
        }

        DebugLog.logDebugVerbose(logTag, logMessage);
        // Reached only for indices 4 and 9.
        defaultItem.show(s, host);
    }
    /**
     * Before initialization, the item is only queued under the string form of its id. For example,
     * an item with id 42 is stored under "42". After initialization, it is logged and routed by
     * type to a load-style call on the matching manager.
     */
    public void flushItem(AdCallback data) {
        String type = data.getType();
        if (!AdViewUtil.getInstance().isInitialized()) {
            pendingItems.put(""+data.getId(), data);
        } else {
            // The log includes the current queue size. During replay from onSuccess, this is still
            // the full count, because the queue is cleared only after the loop.
            String logStr = StringDecoder.decode(new byte[] {}, 73) + type + ByteStringDecoder.decode(new byte[] {}, 32) + data.getId() + StringDecoder.decode(new byte[] {}, 87) + pendingItems.size();
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 206), logStr);

            // match the type by hash first, then by its exact value
            int index = -1;
            switch (type.hashCode()) {
                case -2143881299:
                    if (type.equals(StringDecoder.decode(new byte[] {}, 192))) {
                        index = 0;
                    }
                    break;
                case -1733298371:
                    if (type.equals(ByteStringDecoder.decode(new byte[] {}, 178))) {
                        index = 1;
                    }
                    break;
                case -1643404568:
                    if (type.equals(StringDecoder.decode(new byte[] {}, 128))) {
                        index = 2;
                    }
                    break;
                case -1396342996:
                    if (type.equals(ByteStringDecoder.decode(new byte[] {}, 230))) {
                        index = 3;
                    }
                    break;
                case -985760068:
                    if (type.equals(StringDecoder.decode(new byte[] {}, 212))) {
                        index = 4;
                    }
                    break;
                case -895866265:
                    if (type.equals(ByteStringDecoder.decode(new byte[] {}, 174))) {
                        index = 5;
                    }
                    break;
                case 108417:
                    if (type.equals(StringDecoder.decode(new byte[] {}, 170))) {
                        index = 6;
                    }
                    break;
                case 112202875:
                    if (type.equals(ByteStringDecoder.decode(new byte[] {}, 106))) {
                        index = 7;
                    }
                    break;
                case 115328330:
                    if (type.equals(StringDecoder.decode(new byte[] {}, 114))) {
                        index = 8;
                    }
                    break;
                case 433879839:
                    if (type.equals(ByteStringDecoder.decode(new byte[] {}, 19))) {
                        index = 9;
                    }
                    break;
                default:
                    break;
            }

            // As in handleResult, only cases 4 and 9 assign these two values and fall through to
            // the shared logging and load.
            String handleLog;
            String handleTag;
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 6:
                    eventHandler.flush(data);
                    return;
                case 3:
                    loginHandler.refreshBanner(data);
                    return;
                case 4:
                    handleLog = StringDecoder.decode(new byte[] {}, 45) + type + StringDecoder.decode(new byte[] {}, 196) + data.getId() + ByteStringDecoder.decode(new byte[] {}, 254) + data.getSource();
                    handleTag = StringDecoder.decode(new byte[] {}, 75);
                    break;
                case 5:
                    errorHandler.cacheAd(data);
                    return;
                // Case 7 logs its own line before loading the reward video, because it returns
                // early.
                case 7:
                    String pushLog = ByteStringDecoder.decode(new byte[] {}, 188) + type + StringDecoder.decode(new byte[] {}, 16) + data.getId() + ByteStringDecoder.decode(new byte[] {}, 200) + data.getSource();
                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[] {}, 161), pushLog);
                    pushHandler.loadRewardVideo(data);
                    return;
                case 8:
                    pageHandler.loadOnMainThread(data);
                    return;
                case 9:
                    handleLog = StringDecoder.decode(new byte[] {}, 186) + type + StringDecoder.decode(new byte[] {}, 64) + data.getId() + StringDecoder.decode(new byte[] {}, 146) + data.getSource();
                    handleTag = ByteStringDecoder.decode(new byte[] {}, 140);
                    break;

                // Unmatched types are dropped after the entry log, without loading.
                default:
                    return;
            }

            DebugLog.logDebugVerbose(handleTag, handleLog);
            // Reached only for indices 4 and 9, which both load through the full-screen manager.
            defaultItem.load(data);
        }
    }

    /**
     * TextUtils.equals accepts a null target without throwing. A target equal to the fixed value
     * is cached by errorHandler. Any other target, including null from connect, goes to
     * eventHandler.dispatchOther.
     */
    public final void dispatchByTarget(AdCallback data, String target) {
        if (TextUtils.equals(target, ByteStringDecoder.decode(new byte[] {}, 52))) {
            errorHandler.cacheAd(data);
        } else {
            eventHandler.dispatchOther(data);
        }
    }

    /**
     * Same parking rule as reportEvent. Here, though, the app id for initialization comes from the
     * callback's getTarget(), and t is kept as the dispatch target.
     */
    public void fetchItem(AdCallback s, String t) {
        if(!AdViewUtil.getInstance().isInitialized()) {
            lastItem = s;
            lastTarget = t;
            connectAndSync(s.getTarget(), t);
        } else {
            dispatchByTarget(s, t);
        }
    }

    public void onActivity(Activity activity) {

    }

    /**
     * Starts initialization only when AdViewUtil is not yet initialized and no initialization is
     * in flight. Repeated calls while waiting are ignored, so their items rely on the parked slot
     * or queue.
     */
    public void connectAndSync(String appId, String target) {
        if (!AdViewUtil.getInstance().isInitialized() && !syncing) {
            syncing = true;
            AdViewUtil.getInstance().init(appId, new AdViewUtil.InitCallback() {
                @Override
                public void onSuccess() {
                    // The flag is cleared first, so a connectAndSync call made during the replay
                    // below sees syncing as false.
                    syncing = false;
                    String connectedLog = StringDecoder.decode(new byte[] {}, 173) + pendingItems.size();
                    DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[] {}, 245), connectedLog);
                    // The single parked item is dispatched by target before any queued items. The
                    // slot is then emptied so it is not dispatched again.
                    if (lastItem != null) {
                        dispatchByTarget(lastItem, lastTarget);
                        lastItem = null;
                    }
                    // Each queued item goes back through flushItem. Because initialization has now
                    // succeeded, flushItem routes the item by type instead of queueing it again,
                    // and it does not add to the map during the loop.
                    if (pendingItems != null && pendingItems.size() > 0) {
                        for (AdCallback d : pendingItems.values()) {
                            flushItem(d);
                        }

                        // Empties the queue after the loop, so replayed items are not flushed a
                        // second time.
                        pendingItems.clear();
                    }
                }
            });
        }
    }
}
