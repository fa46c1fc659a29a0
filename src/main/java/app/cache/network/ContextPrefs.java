/*
 * Sits between the host app and the payment and SDK layers as a singleton: lifecycle, dialog and
 * market calls go straight to SdkManager, and pay requests go to PayCenter. A detailed pay request
 * builds a fresh order map in orderTempInfo, sends an analytics event, installs a trade-id
 * listener and then starts payment. When that listener later receives a trade id, it stamps the id
 * into orderTempInfo, and putPayMap keeps a copy under that id in payMaps and in shared
 * preferences. getPayGiftParam reads such a record back and can remove it. Order status and module
 * lists come from ItemCacheManager, some built on a worker thread while the caller waits on a
 * latch.
 */
package app.cache.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pay.channel.PayChannel;
import com.pay.PayCenter;
import com.analytics2.AnalyticsHub;
import com.host.HostInfo;

import app.launch.host.AdSdkManager;
import app.di.ServiceLocator;
import app.di.dialog.ApproveDialog;
import app.http.HttpFacade;
import app.module.info.ModuleDetail;
import app.module.info.ModuleInfo;
import app.singleton.SingletonBase;
import app.strings.StringDecoder;
import app.strings.StringTable;
import app.util2.DebugLog;
import app.util2.SharedPrefs;
import app.util2.StringCodec;
import app.util2.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContextPrefs extends SingletonBase {
    /**
     * Order records keyed by trade id, each a flat string map. putPayMap and getPayGiftParam
     * reload it from SharedPrefs when it is null or empty, and both rewrite the persisted copy
     * after they change it.
     */
    private HashMap<String, HashMap<String, String>> payMaps;
    /**
     * Details of the order in progress. Each detailed orderPay replaces it with a new map from
     * buildOrderInfo, while clearOrderTempInfo and getPayGiftParam empty it in place.
     * getOrderTempInfo and getOrderTempMap return this same object, not a copy.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();

    /**
     * Receives the result of getUnshippedOrderListInThread: status 1 with module data, 0 when
     * there are no modules, and -1 when building the JSON failed.
     */
    public interface UnshippedCallback {
        void onUnshipped(int status, String data);
    }


    /**
     * Null means getUnshippedOrderListInThread only logs its result. The worker reads this field
     * through getUnshippedCallback when it delivers, so a callback set while the thread runs is
     * the one that gets called.
     */
    private UnshippedCallback unshippedCallback = null;


    {
        // Starts empty, so the first putPayMap or getPayGiftParam takes its reload branch and
        // pulls in the persisted records.
        payMaps = new HashMap<>();
    }

    /**
     * Flattens the order arguments into a new string map, with numbers turned into decimal text. A
     * null appKey is stored as the text "null" because it is concatenated with an empty string.
     * Null appId, itemCode or itemTitle are stored as null values, which HashMap accepts.
     */
    private HashMap<String, String> buildOrderInfo(int payCode, int price, int level, String itemCode,
                                                   String itemTitle, int priceRatio, String appId, String appKey) {
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 120),
                StringTable.decode(new byte[]{}, 243));
        HashMap<String, String> orderInfo = new HashMap<>();
        String payCodeStr = payCode + "";
        orderInfo.put(StringTable.decode(new byte[]{}, 103), payCodeStr);
        String priceStr = price + "";
        orderInfo.put(StringDecoder.decode(new byte[]{}, 254), priceStr);
        orderInfo.put(StringTable.decode(new byte[]{}, 227), appId);
        String levelStr = level + "";
        orderInfo.put(StringTable.decode(new byte[]{}, 252), levelStr);
        orderInfo.put(StringTable.decode(new byte[]{}, 85), itemCode);
        orderInfo.put(StringDecoder.decode(new byte[]{}, 16), itemTitle);
        String price2 = "";
        String price2Name = "";
        // The second price entry depends on priceRatio. A nonzero ratio stores price / priceRatio
        // with integer division: price 600 with ratio 100 gives "6", and 650 with 100 also gives
        // "6". A zero ratio stores the raw price under a different key, so there is no division by
        // zero.
        if (priceRatio != 0) {
            price2 = "" + (price / priceRatio);
            price2Name = StringDecoder.decode(new byte[]{}, 81);
        } else {
            price2 = "" + price;
            price2Name = StringTable.decode(new byte[]{}, 171);
        }
        orderInfo.put(price2Name, price2);
        String priceRatioStr = priceRatio + "";
        orderInfo.put(StringTable.decode(new byte[]{}, 148), priceRatioStr);
        orderInfo.put(StringDecoder.decode(new byte[]{}, 69), "" + appKey);
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 240),
                StringTable.decode(new byte[]{}, 74));
        return orderInfo;
    }

    /**
     * The cast relies on SingletonBase returning the instance it registered for this class key.
     */
    public static ContextPrefs getInstance() {
        return (ContextPrefs) SingletonBase.getInstance(ContextPrefs.class);
    }

    /**
     * @param state   0表示成功 1表示失败
     */
    public void recordOrderState(String tradeId, int state) {
        ItemResult itemResult = null;
        // Any state other than 0 takes the failure branch, not just 1. Both branches update the
        // cached ItemResult in place when the trade id is known. Otherwise they create a
        // placeholder whose summary holds the trade id, and either way the result goes to
        // SdkManager.addItemResult.
        switch (state) {
            case 0:
                itemResult = ItemCacheManager.getInstance().findItem(tradeId);
                if (itemResult != null) {
                    itemResult.setStatus(0);
                    SdkManager.getInstance().addItemResult(itemResult);
                } else {
                    // No cached item exists for this id, so a new result is built with the trade
                    // id as its summary; that keeps it traceable to the order.
                    itemResult = new ItemResult();
                    itemResult.setTitle(StringTable.decode(new byte[]{}, 240));
                    itemResult.setSummary(tradeId);
                    itemResult.setStatus(0);
                    SdkManager.getInstance().addItemResult(itemResult);
                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 226),
                            StringDecoder.decode(new byte[]{}, 85));
                }
                break;
            default:
                itemResult = ItemCacheManager.getInstance().findItem(tradeId);
                if (itemResult != null) {
                    itemResult.setStatus(1);
                    SdkManager.getInstance().addItemResult(itemResult);
                } else {
                    itemResult = new ItemResult();
                    itemResult.setTitle(StringTable.decode(new byte[]{}, 23));
                    itemResult.setSummary(tradeId);
                    itemResult.setStatus(1);
                    SdkManager.getInstance().addItemResult(itemResult);
                    DebugLog.logDebugVerbose(StringTable.decode(new byte[]{}, 30),
                            StringDecoder.decode(new byte[]{}, 206));
                }
                break;
        }
    }

    /**
     * These lifecycle hooks forward their arguments unchanged to SdkManager. The SDK therefore
     * only sees the activity events the host passes in here.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        SdkManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        SdkManager.getInstance().activityOnDestroy(activity);
    }


    public void activityOnNewIntent(Intent intent) {
        SdkManager.getInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        SdkManager.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        SdkManager.getInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        SdkManager.getInstance().activityOnStart(activity);
    }


    /**
     * Forwards application startup in two steps, base-context attachment and onCreate, each to its
     * SdkManager counterpart.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        SdkManager.getInstance().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        SdkManager.getInstance().applicationOnCreate(application);
    }

    /**
     * Starts a background thread that asks a remote service about rawCrtl's order and records the
     * outcome through recordOrderState, then returns at once without waiting. An empty id returns
     * before any request is made. A null id throws NullPointerException from length().
     */
    public void checkOrderId(final String rawCrtl) {
        if (rawCrtl.length() <= 0) {
            return;
        }
        new Thread() {
            public void run() {
                // HostInfo.encryptWithAppKey builds the base URL. The id is wrapped in a JSON
                // object, encoded with StringCodec and appended straight to that URL.
                String url = HostInfo.encryptWithAppKey(StringTable.decode(new byte[]{}, 164),
                        StringTable.decode(new byte[]{}, 80));
                JSONObject param = new JSONObject();
                String key = StringTable.decode(new byte[]{}, 103);
                try {
                    param.put(key, rawCrtl);
                    String crtl = StringCodec.encode(param.toString());
                    url += crtl;
                    HttpFacade http_util = new HttpFacade();
                    String strResult = http_util.get(url).getBody();
                    // TextUtils.isEmpty treats null and "" alike. An empty body records nothing,
                    // so the order keeps whatever state it had.
                    if (!TextUtils.isEmpty(strResult)) {
                        JSONObject json = new JSONObject(strResult);
                        // The outer object must have a field whose value matches an expected text,
                        // compared without case, and must also carry a nested field. That nested
                        // field holds JSON as text and is parsed a second time.
                        if (json.has(StringTable.decode(new byte[]{}, 166))
                                && json.getString(StringDecoder.decode(new byte[]{}, 6))
                                .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 4))
                                && json.has(StringDecoder.decode(new byte[]{}, 11))) {
                            JSONObject data = new JSONObject(json.getString(StringDecoder.decode(new byte[]{}, 214)));
                            // Only a matching inner value records state 0. An inner mismatch
                            // records 1, and so does an outer mismatch in the else branch below.
                            if (data.has(StringTable.decode(new byte[]{}, 45))
                                    && data.getString(StringTable.decode(new byte[]{}, 254))
                                    .equalsIgnoreCase(StringTable.decode(new byte[]{}, 55))) {
                                recordOrderState(rawCrtl, 0);
                            } else {
                                recordOrderState(rawCrtl, 1);
                            }
                        } else {
                            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 164), strResult);
                            recordOrderState(rawCrtl, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Empties the map in place, so any reference obtained from getOrderTempInfo also sees it
     * empty. A trade-id listener that fires afterwards finds the map empty and stores nothing.
     */
    public void clearOrderTempInfo() {
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 28),
                StringTable.decode(new byte[]{}, 178));
        orderTempInfo.clear();
    }

    /**
     * 在工作线程中查找模块信息，存在时以JSON返回，否则返回空字符串
     */
    public String consumeOrderLocked(final String rawCrtl) {
        // The latch blocks the caller until the worker has finished. countDown sits in finally, so
        // the caller is released even when the module is missing or JSON building fails.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // A one-element array lets the anonymous Runnable hand back a value, because captured
        // locals must be effectively final. The latch's await makes the worker's write visible to
        // this thread.
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ModuleInfo moduleInfo = ItemCacheManager.getInstance().getModuleInfo(rawCrtl);
                    //模块信息
                    if (moduleInfo == null) {
                        // An unknown module yields an empty string. return still passes through
                        // finally, so the latch is counted down.
                        result[0] = "";
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 160), moduleInfo.getName());
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 148), moduleInfo.getPath());
                        jsonObject.put(StringTable.decode(new byte[]{}, 228), moduleInfo.isEnabled());
                        jsonObject.put(StringTable.decode(new byte[]{}, 131), moduleInfo.getUrl());
                        jsonObject.put(StringTable.decode(new byte[]{}, 82), moduleInfo.getPriority());
                        result[0] = jsonObject.toString();

                    } catch (JSONException e) {
                        // On a JSON failure result[0] is never assigned, so this method returns
                        // null rather than an empty string.
                        e.printStackTrace();
                    }
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 90),
                StringDecoder.decode(new byte[]{}, 229) + result[0]);
        return result[0];
    }

    /**
     * Returns the fee configuration of the default pay type's channel. It is null when SdkManager
     * has no channel for that type.
     */
    public XmlConfig getDefaultFeeInfo() {
        int payType = getDefaultPayType();
        return getFeeInfo(payType);
    }

    public int getDefaultPayType() {
        return PayCenter.getDefaultPayType();
    }

    /**
     * Null when SdkManager has no channel for payType. Otherwise it returns that channel's
     * XmlConfig, which may itself be null.
     */
    public XmlConfig getFeeInfo(int payType) {
        XmlConfig config = null;
        PayChannel channel = SdkManager.getInstance().getPayChannel(payType);
        if (channel != null) {
            config = channel.getXmlConfig();
        }
        return config;
    }

    public int getMarketType() {
        return PayCenter.getMarketType();
    }

    /**
     * Hands out the live map, not a copy, so a caller's writes change the pending order that the
     * trade listener will store.
     */
    public HashMap<String, String> getOrderTempInfo() {
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 151),
                StringDecoder.decode(new byte[]{}, 14));
        return orderTempInfo;
    }

    /**
     * Returns the stored order record for productKey, or null when there is none or nothing can be
     * loaded. With clear set it also deletes that record and rewrites the persisted copy.
     * orderTempInfo is emptied first in every case, which ends any pending order's details.
     */
    public HashMap<String, String> getPayGiftParam(String productKey, boolean clear) {
        HashMap<String, String> result = null;
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 117),
                StringDecoder.decode(new byte[]{}, 154) + productKey);
        orderTempInfo.clear();
        // An empty map cannot be told apart from one that was never loaded. So once the last
        // record has been removed, the next call reads from storage again.
        if (payMaps == null || (payMaps != null && payMaps.isEmpty())) {
            payMaps = SharedPrefs.getNestedMap(StringDecoder.decode(new byte[]{}, 10));
            DebugLog.logDebug(StringTable.decode(new byte[]{}, 192),
                    StringTable.decode(new byte[]{}, 134));
            if (payMaps == null) {
                // A null from storage leaves payMaps null, so the next call tries loading again.
                // putPayMap instead swaps in an empty map.
                return result;
            }
        }
        result = payMaps.get(productKey);
        if (clear) {
            DebugLog.logDebug(StringTable.decode(new byte[]{}, 224),
                    StringDecoder.decode(new byte[]{}, 57) + productKey);
            // The record is removed and the map rewritten even when productKey was absent. Each
            // remaining record becomes a JSON object. If nothing remains, an empty map is still
            // passed to SharedPrefs.putMap, whereas putPayMap skips the write when its map is
            // empty.
            payMaps.remove(productKey);
            HashMap<String, Object> jsonPayMaps = new HashMap<>();
            for (String key : payMaps.keySet()) {
                HashMap<String, String> payMap = payMaps.get(key);
                JSONObject jsonObject = new JSONObject(payMap);
                jsonPayMaps.put(key, jsonObject);
            }
            SharedPrefs.putMap(StringDecoder.decode(new byte[]{}, 53), jsonPayMaps);
        }
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 78),
                StringTable.decode(new byte[]{}, 27) + payMaps.size());
        return result;
    }

    public int getPayOperator() {
        return PayCenter.getPayOperator();
    }

    /**
     * Builds a JSON summary of ItemCacheManager's module list on a worker thread, and the caller
     * waits until it is finished. With no modules the result holds code -1 and an empty array.
     * Otherwise it holds code 200 and one seven-field object per module.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                List<ModuleDetail> moduleDetailList = ItemCacheManager.getInstance().getModuleList();
                //模块信息
                try {
                    try {
                        // A null list and an empty list both produce the -1 form.
                        if (moduleDetailList == null || moduleDetailList.size() == 0) {
                            jsonObject.put(StringTable.decode(new byte[]{}, 72), -1);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 138), new JSONArray());
                        } else {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < moduleDetailList.size(); i++) {
                                JSONObject jsonInfo = new JSONObject();
                                jsonInfo.put(StringDecoder.decode(new byte[]{}, 25),
                                        moduleDetailList.get(i).getKey());
                                jsonInfo.put(StringDecoder.decode(new byte[]{}, 238),
                                        moduleDetailList.get(i).getSource());
                                jsonInfo.put(StringDecoder.decode(new byte[]{}, 112),
                                        moduleDetailList.get(i).getVersion());
                                jsonInfo.put(StringTable.decode(new byte[]{}, 222),
                                        moduleDetailList.get(i).getLabel());
                                jsonInfo.put(StringTable.decode(new byte[]{}, 139),
                                        moduleDetailList.get(i).getTitle());
                                jsonInfo.put(StringTable.decode(new byte[]{}, 71),
                                        moduleDetailList.get(i).getCode());
                                jsonInfo.put(StringTable.decode(new byte[]{}, 227),
                                        moduleDetailList.get(i).getCategory());
                                // put(i, …) fills the array in list order, so each array index
                                // matches the module's position in the list.
                                jsonArray.put(i, jsonInfo);
                            }
                            jsonObject.put(StringTable.decode(new byte[]{}, 74), 200);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 39), jsonArray);
                        }
                        result[0] = jsonObject.toString();
                    } catch (JSONException e) {
                        // A JSON failure is only logged and result[0] stays unset, so the caller
                        // receives null.
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 251),
                                StringTable.decode(new byte[]{}, 182) + e.toString());
                    }
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 157),
                StringDecoder.decode(new byte[]{}, 77) + result[0]);
        return result[0];
    }

    /**
     * Non-blocking variant that builds the same JSON shape and hands it to unshippedCallback on
     * the worker thread instead of returning it. The callback status is separate from the code
     * inside the JSON: 0 with code -1 when there are no modules, 1 with code 200 when modules
     * exist, and -1 when building fails. The callback runs off the main thread, so any view work
     * in it has to be posted to the UI thread.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                List<ModuleDetail> moduleDetailList = ItemCacheManager.getInstance().getModuleList();
                int resultCode = 0;
                //模块信息
                try {
                    if (moduleDetailList == null || moduleDetailList.size() == 0) {
                        jsonObject.put(StringTable.decode(new byte[]{}, 87), -1);
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 119), new JSONArray());
                        resultCode = 0;
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < moduleDetailList.size(); i++) {
                            JSONObject jsonInfo = new JSONObject();
                            jsonInfo.put(StringTable.decode(new byte[]{}, 239),
                                    moduleDetailList.get(i).getKey());
                            jsonInfo.put(StringTable.decode(new byte[]{}, 178),
                                    moduleDetailList.get(i).getSource());
                            jsonInfo.put(StringTable.decode(new byte[]{}, 194),
                                    moduleDetailList.get(i).getVersion());
                            jsonInfo.put(StringDecoder.decode(new byte[]{}, 235),
                                    moduleDetailList.get(i).getLabel());
                            jsonInfo.put(StringDecoder.decode(new byte[]{}, 246),
                                    moduleDetailList.get(i).getTitle());
                            jsonInfo.put(StringDecoder.decode(new byte[]{}, 14),
                                    moduleDetailList.get(i).getCode());
                            jsonInfo.put(StringTable.decode(new byte[]{}, 140),
                                    moduleDetailList.get(i).getCategory());
                            jsonArray.put(i, jsonInfo);
                        }
                        jsonObject.put(StringTable.decode(new byte[]{}, 188), 200);
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 212), jsonArray);
                        resultCode = 1;
                    }
                    DebugLog.logDebug(StringTable.decode(new byte[]{}, 127),
                            StringTable.decode(new byte[]{}, 29) + jsonObject.toString());
                    // The callback is read again at delivery time. If none is set, the result is
                    // only logged.
                    if (getUnshippedCallback(ContextPrefs.this) != null) {
                        getUnshippedCallback(ContextPrefs.this)
                                .onUnshipped(resultCode, jsonObject.toString());
                    }
                } catch (JSONException e) {
                    // The error path builds a minimal object with code -1 and an empty array. If
                    // even that fails, the failure is ignored and no callback fires.
                    JSONObject errorJsonObject = null;
                    try {
                        errorJsonObject = new JSONObject();
                        errorJsonObject.put(StringDecoder.decode(new byte[]{}, 71), -1);
                        errorJsonObject.put(StringTable.decode(new byte[]{}, 7), new JSONArray());
                        if (getUnshippedCallback(ContextPrefs.this) != null) {
                            getUnshippedCallback(ContextPrefs.this)
                                    .onUnshipped(-1, errorJsonObject.toString());
                        }
                    } catch (JSONException ee) {
                        // ignored
                    }
                }
            }
        }).start();
    }


    /**
     * Passes the context to SdkManager.init. This class does no setup of its own here.
     */
    public void init(Context context) {
        SdkManager.getInstance().init(context);
    }

    /**
     * This and the following query and opener methods forward to SdkManager and return its values
     * unchanged.
     */
    public boolean isCertificationed() {
        return SdkManager.getInstance().isCertificationed();
    }

    /**
     * judge exit game or not
     *
     * @return boolean
     */
    public boolean isExitGame() {
        return SdkManager.getInstance().isExitGame();
    }

    public boolean isMoreGame() {
        return SdkManager.getInstance().isMoreGame();
    }


    public boolean openAppraise() {
        return SdkManager.getInstance().openAppraise();
    }


    public void openCertification(SdkManager.CertificationListener listener) {
        SdkManager.getInstance().openCertification(listener);
    }

    public void openExitGame() {
        SdkManager.getInstance().openExitGame();
    }

    public boolean openMarket(String pkgName) {
        return SdkManager.getInstance().openMarket(pkgName);
    }

    public void openMoreGame() {
        SdkManager.getInstance().openMoreGame();
    }

    /**
     * 调用计费商品接口
     */
    public void orderPay(int payCode) {
        // Delegates with an empty caption to the overload that takes its price from the default
        // fee configuration. Nothing is paid when there is no configuration or no item for
        // payCode.
        this.orderPay(payCode, "");
    }

    /**
     * 通过计费代码和价格调用计费接口
     */
    public void orderPay(int payCode, int price) {
        // Uses the default pay type and an empty extra value.
        int payType = getDefaultPayType();
        orderPay(payCode, price, payType, "");
    }

    /**
     * 通过计费代码和价格调用计费接口
     */
    public void orderPay(int payCode, int price, int payType, String extra) {
        // Calls PayCenter.startPay with an empty final caption argument.
        PayCenter.startPay(payCode, price, payType, extra, "");
    }

    /**
     * Passes every argument through to PayCenter.startPay unchanged.
     */
    public void orderPay(int payCode, int price, int payType, String extra, String caption) {
        PayCenter.startPay(payCode, price, payType, extra, caption);
    }

    /**
     * Stores the order in orderTempInfo, sends an analytics event, installs a trade-id listener,
     * and only then starts payment. payType arrives as text and is parsed with Integer.parseInt at
     * the end. A null or non-numeric payType therefore throws NumberFormatException after the
     * event has been sent and the listener installed.
     */
    public void orderPay(int payCode, int price, int level,
                         final String itemCode, final String itemTitle, int priceRatio,
                         String appId, String appKey, String payType, String extra) {
        Log.d(StringDecoder.decode(new byte[]{}, 8),
                StringTable.decode(new byte[]{}, 83));
        // The map object is replaced rather than cleared, so a reference obtained earlier from
        // getOrderTempInfo still points at the previous order.
        orderTempInfo = buildOrderInfo(payCode, price, level, itemCode, itemTitle, priceRatio,
                appId, appKey);

        // The event parameters carry both the host's app key and id from HostInfo and the caller's
        // appKey and appId, each under its own key.
        HashMap<String, String> adParams = new HashMap<>();
        String appKeyVal = HostInfo.getAppKey();
        adParams.put(StringTable.decode(new byte[]{}, 221), appKeyVal);
        String appIdVal = HostInfo.getAppId();
        adParams.put(StringTable.decode(new byte[]{}, 255), appIdVal);
        adParams.put(StringDecoder.decode(new byte[]{}, 223), itemCode);
        adParams.put(StringDecoder.decode(new byte[]{}, 67), itemTitle);
        adParams.put(StringDecoder.decode(new byte[]{}, 149), "" + price);
        adParams.put(StringTable.decode(new byte[]{}, 61), "" + priceRatio);
        adParams.put(StringDecoder.decode(new byte[]{}, 70), appKey);

        adParams.put(StringTable.decode(new byte[]{}, 186), "" + level);
        adParams.put(StringTable.decode(new byte[]{}, 183), appId);
        adParams.put(StringDecoder.decode(new byte[]{}, 36), extra);

        /* current system time */
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The time in milliseconds goes only into orderTempInfo, not into the analytics
        // parameters.
        orderTempInfo.put(StringTable.decode(new byte[]{}, 6), timestamp);

        AnalyticsHub.getInstance().event(
                AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 170),
                adParams);

        // Installed on PayCenter, this listener takes the place of any earlier one. It reads
        // orderTempInfo through getOrderTempMap when the id arrives, so it stores whatever order
        // is current at that moment. If another detailed orderPay ran in between, that is the
        // later order.
        setTradeIdListener(new SdkManager.EventListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTradeId(ItemResult result) {
                String orderId = result.getSummary();
                String msg = StringDecoder.decode(new byte[]{}, 149) + orderId;
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 50), msg);
                // Ids that are null, empty or one character long are ignored.
                if (orderId == null || orderId.length() <= 1) {
                    return;
                }
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 8),
                        StringTable.decode(new byte[]{}, 63));
                if (getOrderTempMap(ContextPrefs.this) != null) {
                    // An empty map means the order details were already cleared by
                    // clearOrderTempInfo or getPayGiftParam, so nothing is stored.
                    if (getOrderTempMap(ContextPrefs.this).isEmpty())
                        return;
                    String key = StringDecoder.decode(new byte[]{}, 243);
                    getOrderTempMap(ContextPrefs.this).put(key, orderId);
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 137),
                            StringDecoder.decode(new byte[]{}, 92) + orderId);
                    // putPayMap stores a copy, so later changes to orderTempInfo do not alter the
                    // saved record.
                    putPayMap(orderId, getOrderTempMap(ContextPrefs.this));
                }
            }
        });
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 0),
                StringTable.decode(new byte[]{}, 21));
        // For example, payType "2" becomes 2. The four-argument overload then sends extra and an
        // empty caption to PayCenter.startPay.
        orderPay(payCode, price, Integer.parseInt(payType), extra);
    }

    /**
     * The caption travels in the four-argument overload's extra slot, so PayCenter.startPay
     * receives it as its fourth argument and an empty fifth.
     */
    public void orderPay(int payCode, int price, String caption) {
        int payType = getDefaultPayType();
        orderPay(payCode, price, payType, caption);
    }

    /**
     * The price is the configuration item's level. A level of 600, for example, leads to
     * orderPay(payCode, 600, defaultType, caption). A missing configuration or item makes this
     * method do nothing.
     */
    public void orderPay(int payCode, String caption) {
        XmlConfig config = getDefaultFeeInfo();
        if (config != null) {
            XmlConfig.ConfigItem configItem = config.findByItemCode(payCode);
            if (configItem != null) {
                int price = configItem.getLevel();
                int payType = getDefaultPayType();
                orderPay(payCode, price, payType, caption);
            }
        }
    }

    /**
     * 根据参数表下单并拉起计费
     */
    public void orderPay(int payCode, HashMap<String, String> params) {
        // Reads the order fields from params, using a default for each absent key, and may take
        // the price from the fee configuration. It then records orderTempInfo, sends analytics,
        // installs a trade listener and starts payment through the JSON overload. Numeric fields
        // are parsed with Integer.parseInt, so non-numeric text throws NumberFormatException.
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 51),
                StringDecoder.decode(new byte[]{}, 237));
        String payTypeStr = params.get(StringDecoder.decode(new byte[]{}, 128));

        // Each field is first tested with one lookup. A null there makes the method parse a
        // default string from the table. Otherwise params is read again and that value is used.
        int payType = Integer.parseInt((payTypeStr == null ? StringDecoder.decode(new byte[]{}, 230) : params
                .get(StringTable.decode(new byte[]{}, 43))));

        DebugLog.logDebug(StringTable.decode(new byte[]{}, 165),
                StringDecoder.decode(new byte[]{}, 70) + payType);

        String priceStr = params.get(StringTable.decode(new byte[]{}, 103));

        int price = Integer.parseInt((priceStr == null ? StringTable.decode(new byte[]{}, 92) : params
                .get(StringTable.decode(new byte[]{}, 67))));

        DebugLog.logDebug(StringTable.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 197) + price);

        String level = params.get(StringDecoder.decode(new byte[]{}, 158));
        // An absent level parses "0", so payLevel is 0.
        int payLevel = Integer.parseInt((level == null ? "0" : params
                .get(StringTable.decode(new byte[]{}, 161))));
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 29) + payLevel);

        String itemCode = params.get(StringTable.decode(new byte[]{}, 232));
        // Absent text fields become empty strings. The exception is cpId, which falls back to a
        // value from the table.
        if (itemCode == null) {
            itemCode = "";
        } else {
            itemCode = params.get(StringTable.decode(new byte[]{}, 121));
        }
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 137) + itemCode);

        String itemTitle = params.get(StringDecoder.decode(new byte[]{}, 207));
        if (itemTitle == null) {
            itemTitle = "";
        } else {
            itemTitle = params.get(StringTable.decode(new byte[]{}, 79));
        }

        String priceRatioStr = params.get(StringDecoder.decode(new byte[]{}, 58));

        int priceRatio = Integer.parseInt((priceRatioStr == null ? StringTable.decode(new byte[]{}, 202)
                : params.get(StringTable.decode(new byte[]{}, 31))));
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 180) + priceRatio);

        String appId = params.get(StringTable.decode(new byte[]{}, 175));
        if (appId == null) {
            appId = "";
        } else {
            appId = params.get(StringDecoder.decode(new byte[]{}, 59));
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 232) + appId);

        String appKey = params.get(StringDecoder.decode(new byte[]{}, 75));
        if (appKey == null) {
            appKey = "";
        } else {
            appKey = params.get(StringTable.decode(new byte[]{}, 86));
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 108) + appKey);

        String appName = params.get(StringDecoder.decode(new byte[]{}, 172));
        if (appName == null) {
            appName = "";
        } else {
            appName = params.get(StringDecoder.decode(new byte[]{}, 110));
        }
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 163) + appName);

        String itemDesc = params.get(StringTable.decode(new byte[]{}, 164));
        if (itemDesc == null) {
            itemDesc = "";
        } else {
            itemDesc = params.get(StringTable.decode(new byte[]{}, 151));
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 152) + itemDesc);

        String itemIcon = params.get(StringDecoder.decode(new byte[]{}, 114));
        if (itemIcon == null) {
            itemIcon = "";
        } else {
            itemIcon = params.get(StringDecoder.decode(new byte[]{}, 254));
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 185) + itemIcon);

        String tradeId = params.get(StringDecoder.decode(new byte[]{}, 89));
        if (tradeId == null) {
            tradeId = "";
        } else {
            tradeId = params.get(StringDecoder.decode(new byte[]{}, 187));
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 78), StringTable.decode(new byte[]{}, 46) + tradeId);

        String cpId = params.get(StringTable.decode(new byte[]{}, 91));
        if (cpId == null) {
            cpId = StringTable.decode(new byte[]{}, 212);
        } else {
            cpId = params.get(StringTable.decode(new byte[]{}, 20));
        }
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 46) + cpId);

        String extra = params.get(StringTable.decode(new byte[]{}, 237));

        if (extra == null) {
            extra = "";
        } else {
            extra = params.get(StringDecoder.decode(new byte[]{}, 237));
        }
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 173), StringTable.decode(new byte[]{}, 131) + extra);

        // A payCode of 0 skips the configuration lookup. The price from params then stands, and
        // params is not rewritten.
        if (payCode == 0) {
            DebugLog.logDebug(StringTable.decode(new byte[]{}, 142), StringTable.decode(new byte[]{}, 228) + payCode);
        } else {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 235) + payCode);
            // check configuration
            XmlConfig config = getDefaultFeeInfo();
            if (config != null) {
                XmlConfig.ConfigItem configItem = config.findByItemCode(payCode);
                // If a configuration exists but has no item for payCode, the method returns before
                // touching state, analytics or payment. With no configuration at all, payment
                // continues with the price from params.
                if (configItem == null) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 254),
                            StringDecoder.decode(new byte[]{}, 74));
                    return;
                }

                // The configured level overrides the price from params. If params says "100" and
                // the item's level is 600, then 600 is used for orderTempInfo and analytics and is
                // written back into params as "600", so the JSON request carries it too.
                price = configItem.getLevel();
                String title = configItem.getTitle();
                String key = StringTable.decode(new byte[]{}, 73);
                String val = Integer.toString(price);

                // The caller's params map is modified in place, and these writes also reach the
                // copy sent to payment.
                params.put(key, val);

                key = StringTable.decode(new byte[]{}, 22);
                val = title;
                params.put(key, val);

                // The item's subtitle is written in as a description only when the description is
                // empty or null. Because an absent key already became "", the default applies when
                // no description was given.
                if (itemDesc == null || itemDesc.length() <= 0) {
                    String defDesc = configItem.getSubtitle();
                    key = StringTable.decode(new byte[]{}, 49);
                    val = defDesc;
                    params.put(key, val);
                }
            }
        }

        String key = "";
        String val = "";
        // Built after the override, so the record holds the configured price.
        orderTempInfo = buildOrderInfo(payCode, price, payLevel, itemCode, itemTitle, priceRatio,
                appId, appKey);

        HashMap<String, String> adParams = new HashMap<>();
        String appKeyVal = HostInfo.getAppKey();
        key = StringTable.decode(new byte[]{}, 51);
        val = appKeyVal;
        adParams.put(key, val);
        String appIdVal = HostInfo.getAppId();
        key = StringDecoder.decode(new byte[]{}, 89);
        val = appIdVal;
        adParams.put(key, val);

        adParams.put(StringDecoder.decode(new byte[]{}, 167), itemCode);

        adParams.put(StringDecoder.decode(new byte[]{}, 8), itemTitle);

        adParams.put(StringTable.decode(new byte[]{}, 137), "" + price);

        adParams.put(StringTable.decode(new byte[]{}, 65), "" + priceRatio);
        adParams.put(StringDecoder.decode(new byte[]{}, 91), appKey);

        adParams.put(StringTable.decode(new byte[]{}, 251), "" + payLevel);

        adParams.put(StringDecoder.decode(new byte[]{}, 215), appId);
        adParams.put(StringDecoder.decode(new byte[]{}, 48), cpId);

        // extra is parsed as a string map and merged into the analytics parameters, replacing keys
        // with the same name, and the raw text is kept in orderTempInfo. If parsing throws, the
        // failure is logged and both steps are skipped.
        if (extra != null && extra.length() > 0) {
            try {
                adParams.putAll(SharedPrefs.parseStringMap(extra));
                orderTempInfo.put(StringTable.decode(new byte[]{}, 180), extra);
            } catch (Exception e) {
                DebugLog.logDebug(StringTable.decode(new byte[]{}, 229),
                        StringTable.decode(new byte[]{}, 17) + e.toString());
            }
        }

        // current system time
        String timestamp = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(StringTable.decode(new byte[]{}, 130), timestamp);

        AnalyticsHub.getInstance().event(
                AdSdkManager.getInstance().getContext(),
                StringTable.decode(new byte[]{}, 129), adParams);

        // Same behaviour as the listener in the explicit-field overload, without the logging. It
        // also replaces any earlier listener.
        setTradeIdListener(new SdkManager.EventListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTradeId(ItemResult result) {
                String orderId = result.getSummary();
                if (orderId == null || orderId.length() <= 1) {
                    return;
                }
                if (getOrderTempMap(ContextPrefs.this) != null) {
                    if (getOrderTempMap(ContextPrefs.this).isEmpty())
                        return;
                    String key = StringTable.decode(new byte[]{}, 50);
                    getOrderTempMap(ContextPrefs.this).put(key, orderId);
                    putPayMap(orderId, getOrderTempMap(ContextPrefs.this));
                }
            }
        });
        // The copy widens the values to Object for the JSON overload, so a pay type that overload
        // adds lands in the copy and not in the caller's params.
        orderPay(new HashMap<String, Object>(params));
    }

    /**
     * Serializes the map to JSON and hands it to PayCenter.startPayJson. A null map does nothing.
     * When the checked key is absent, the default pay type is added to the given map itself.
     */
    public void orderPay(Map<String, Object> param) {
        if (param != null) {
            if (!param.containsKey(StringTable.decode(new byte[]{}, 28))) {
                Integer value = getDefaultPayType();
                param.put(StringTable.decode(new byte[]{}, 242), value);
            }
            // JSONObject(Map) keeps Integer values numeric and String values as text in the JSON
            // sent to PayCenter.
            JSONObject jsonObject = new JSONObject(param);
            PayCenter.startPayJson(jsonObject.toString());
        }
    }

    /**
     * Stores a copy of temp under payId, replacing any earlier record with the same id, and then
     * persists every record as a JSON object through SharedPrefs.putMap. Persisted records are
     * loaded first when the in-memory map is null or empty. A null from storage starts a new empty
     * map.
     */
    public void putPayMap(String payId, HashMap<String, String> temp) {
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 115),
                StringTable.decode(new byte[]{}, 33));
        if (payMaps == null || (payMaps != null && payMaps.isEmpty())) {
            DebugLog.logDebug(StringTable.decode(new byte[]{}, 190),
                    StringTable.decode(new byte[]{}, 67));
            payMaps = SharedPrefs.getNestedMap(StringDecoder.decode(new byte[]{}, 68));
            if (payMaps == null) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 129),
                        StringTable.decode(new byte[]{}, 56));
                payMaps = new HashMap<>();
            } else {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 12),
                        StringTable.decode(new byte[]{}, 107));
            }
        }
        DebugLog.logDebug(StringTable.decode(new byte[]{}, 73),
                StringTable.decode(new byte[]{}, 3));
        // The clone is shallow, which is enough because the values are immutable Strings. Later
        // edits to orderTempInfo do not reach the stored entry.
        HashMap<String, String> clone = (HashMap<String, String>) temp
                .clone();
        payMaps.put(payId, clone);
        HashMap<String, Object> jsonPayMaps = new HashMap<>();
        for (String key : payMaps.keySet()) {
            HashMap<String, String> payMap = payMaps.get(key);
            JSONObject jsonObject = new JSONObject(payMap);
            jsonPayMaps.put(key, jsonObject);
        }
        // A record was just added, so the map is not empty at this point and the write goes ahead.
        if (!jsonPayMaps.isEmpty()) {
            SharedPrefs.putMap(StringTable.decode(new byte[]{}, 222), jsonPayMaps);
        }
    }

    /**
     * Forwards certification listener registration to SdkManager.
     */
    public void setCCertificationListener(SdkManager.CertificationListener listener) {
        SdkManager.getInstance().setCCertificationListener(listener);
    }

    /**
     * set game exit callback
     *
     * @return void
     */
    public void setGameExitCallback(Runnable callback) {
        // Registers the game-exit callback with SdkManager. This class keeps no copy of it.
        SdkManager.getInstance().setGameExitCallback(callback);
    }

    public void setOpenExitGameCallback(final Runnable callback) {

        // Forwards the open-exit callback to SdkManager unchanged.
        SdkManager.getInstance().setOpenExitGameCallback(callback);
    }

    public void setPayResultCallback(SdkManager.PluginListener listener) {
        // Pay results are routed through PayCenter, not SdkManager.
        PayCenter.setPayResultCallback(listener);
    }

    /**
     * 设置交易ID监听器
     */
    public void setTradeIdListener(SdkManager.EventListener listener) {
        // The detailed orderPay overloads call this for each order, so a listener set here
        // directly is replaced by the next such order.
        PayCenter.setTradeListener(listener);
    }

    /**
     * set vivo privilege game
     *
     * @return void
     */
    public void setvivoPrivilegeGame(final Runnable callback) {
        // ThreadUtils.runOnUiThread posts the SdkManager call to the UI thread, so this method may
        // return before it runs.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().setvivoPrivilegeGame(callback);
            }
        });
    }

    public void setUnshippedCallback(UnshippedCallback callback) {
        // Replaces any previous callback. Null turns delivery off.
        this.unshippedCallback = callback;
    }

    /**
     * 显示通用通知对话框
     */
    public void showApproveCommonDialog() {
        // The dialog is a static field on ServiceLocator. When it is null, nothing is shown.
        ApproveDialog commonApproveDialog = ServiceLocator.approveDialog;
        if (commonApproveDialog != null) {
            commonApproveDialog.show();
        }
    }

    /**
     * show pay fail dialog
     */
    public void showPayFailDialog(final Context context, final ItemResult result) {
        // After a failed payment, checks channel types 11 and 10. Each enabled channel gets a
        // dialog button that retries through it with a JSON order. With both enabled the dialog is
        // shown. With exactly one enabled, the dialog stays hidden and payment is retried straight
        // away through that channel. With none, nothing happens.
        final PayFailDialog dialog = new PayFailDialog(context);
        int mmPayType = 11;
        PayChannel mm_channel = SdkManager.getInstance().getPayChannel(11);
        int unicomPayType = 10;
        PayChannel unicom_channel = SdkManager.getInstance().getPayChannel(10);
        final String title = result.getTitle();
        // Each retry button builds its own ItemResult from this map, so its level and offset are
        // set on that new object rather than on result.
        final HashMap<String, String> resultMap = ItemResult.toMap(result);

        // Set whether or not any channel is enabled. If an order is pending, it sends an analytics
        // event built from the host keys and fields copied from orderTempInfo, merging one stored
        // entry parsed as a string map. It then marks result status 2, notifies SdkManager and
        // dismisses the dialog.
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = getOrderTempInfo();
                if (map != null && !map.isEmpty()) {
                    HashMap<String, String> adParams = new HashMap<>();
                    String appKeyVal = HostInfo.getAppKey();
                    adParams.put(StringDecoder.decode(new byte[]{}, 27), appKeyVal);
                    String appIdVal = HostInfo.getAppId();
                    adParams.put(StringDecoder.decode(new byte[]{}, 216),
                            appIdVal);
                    adParams.put(StringDecoder.decode(new byte[]{}, 127),
                            map.get(StringDecoder.decode(new byte[]{}, 184)));
                    adParams.put(StringDecoder.decode(new byte[]{}, 78),
                            map.get(StringDecoder.decode(new byte[]{}, 129)));
                    adParams.put(StringDecoder.decode(new byte[]{}, 224),
                            map.get(StringDecoder.decode(new byte[]{}, 38)));
                    adParams.put(StringTable.decode(new byte[]{}, 166),
                            map.get(StringDecoder.decode(new byte[]{}, 94)));
                    adParams.put(StringDecoder.decode(new byte[]{}, 222),
                            map.get(StringTable.decode(new byte[]{}, 143)));
                    adParams.put(StringTable.decode(new byte[]{}, 173),
                            map.get(StringTable.decode(new byte[]{}, 21)));
                    String cpId = map.get(StringDecoder.decode(new byte[]{}, 91));
                    // Parsing failures are logged, and the event is still sent without the merged
                    // entries.
                    if (cpId != null && cpId.length() > 0) {
                        try {
                            adParams.putAll(SharedPrefs.parseStringMap(cpId));
                        } catch (Exception e) {
                            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 12),
                                    StringTable.decode(new byte[]{}, 120) + e.toString());
                        }
                    }
                    AnalyticsHub.getInstance().event(
                            AdSdkManager.getInstance().getContext(),
                            StringDecoder.decode(new byte[]{}, 33), adParams);
                }
                result.setStatus(2);
                SdkManager.getInstance().notifyItemResult(result);
                dialog.dismiss();
            }
        });
        int pays = 0;

        // For example, with both channels enabled pays reaches 2 and the dialog offers both. With
        // this channel disabled mmPayType becomes 0, so a lone enabled type-10 channel keeps its
        // own type.
        if (mm_channel != null && mm_channel.isEnabled()) {
            final ItemResult retry = new ItemResult(resultMap);
            retry.setLevel(2);
            retry.setOffset(11);
            // The confirm button retries with offset 11 through orderPay(Map), which adds the
            // default pay type when the checked key is missing.
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<String, Object>();
                    Integer limit = retry.getLimit();
                    map.put(StringDecoder.decode(new byte[]{}, 209), limit);
                    Integer mode = retry.getMode();
                    map.put(StringTable.decode(new byte[]{}, 198), mode);
                    String localTitle = title;
                    map.put(StringDecoder.decode(new byte[]{}, 150), localTitle);
                    Integer offset = retry.getOffset();
                    map.put(StringTable.decode(new byte[]{}, 90), offset);
                    String caption = retry.getCaption();
                    map.put(StringTable.decode(new byte[]{}, 10), caption);
                    orderPay(map);
                }
            });
            pays = 1;
        } else {
            mmPayType = 0;
        }

        if (unicom_channel != null && unicom_channel.isEnabled()) {
            final ItemResult redo = new ItemResult(resultMap);
            redo.setLevel(2);
            redo.setOffset(10);
            // The cancel button retries the same way with offset 10.
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<String, Object>();
                    Integer limit = redo.getLimit();
                    map.put(StringDecoder.decode(new byte[]{}, 203), limit);
                    Integer mode = redo.getMode();
                    map.put(StringDecoder.decode(new byte[]{}, 112), mode);
                    String dialogTitle = title;
                    map.put(StringTable.decode(new byte[]{}, 214), dialogTitle);
                    Integer offset = redo.getOffset();
                    map.put(StringDecoder.decode(new byte[]{}, 205), offset);
                    String caption = redo.getCaption();
                    map.put(StringTable.decode(new byte[]{}, 16), caption);
                    orderPay(map);
                }
            });
            pays = pays + 1;
        } else {
            // only one channel left: pay through it (or 0 if none)
            unicomPayType = mmPayType;
        }

        // pays counts the enabled channels. If only type 11 is enabled, unicomPayType was set to
        // 11 above. If only type 10 is enabled, it stays 10. The five-argument overload then sends
        // the result's limit, mode, caption and tag directly to PayCenter.
        if (pays > 1) {
            dialog.show();
        } else if (pays == 1){
            orderPay(result.getLimit(), result.getMode(), unicomPayType, result.getCaption(), result.getTag());
        }
    }

    /**
     * Lets the anonymous trade listeners reach the live order map as it is when their callback
     * runs.
     */
    public static HashMap<String, String> getOrderTempMap(ContextPrefs prefs) {
        return prefs.orderTempInfo;
    }

    /**
     * Lets the worker thread read the current callback at delivery time, not a value captured when
     * the thread started.
     */
    public static UnshippedCallback getUnshippedCallback(ContextPrefs prefs) {
        return prefs.unshippedCallback;
    }
}
