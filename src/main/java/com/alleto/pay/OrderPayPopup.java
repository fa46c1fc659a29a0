/*
 * A payment channel whose pay flow shows an order dialog offering two other channels that
 * SdkManager looks up by number, 11 behind the confirm listener and 10 behind the cancel listener.
 * When only one of them is ready, the order is routed to it without showing the dialog; when
 * neither is ready, or this channel is not ready, the item is reported back with status -2. pay()
 * must build the dialog first and then bind both channels, because binding attaches listeners and
 * callbacks to that dialog. Every analytics event reads the shared order temp info from
 * ContextPrefs and is skipped when that info is null or empty.
 */
package com.alleto.pay;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.analytics2.AnalyticsHub;
import com.host.HostInfo;
import com.pay.base.PaymentChannel;
import com.router.PayRouter;

import app.launch.host.AdSdkManager;
import app.util2.DebugLog;
import app.util2.SharedPrefs;
import app.cache.network.ItemResult;
import app.cache.network.ContextPrefs;
import app.cache.network.ProgressDialog2;
import app.cache.network.SdkManager;
import app.text.codec.strings.decode.AppSettingsKeys;
import app.text.codec.strings.decode.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OrderPayPopup extends PaymentChannel {
    @Override
    public int getPayType() {
        // Fixed pay type code for this channel, returned as is.
        return 13;
    }

    @Override
    public int getCategory() {
        return 2;
    }

    /**
     * Builds the order dialog for item and wires its close control. The close click records an
     * analytics event, marks the item with status 2, notifies the result and dismisses the dialog.
     * Returns null when the dialog has no window, before any view lookup or listener is set.
     */
    public final ProgressDialog2 createOrderDialog(ItemResult item) {
        ProgressDialog2 dialog = new ProgressDialog2(AdSdkManager.getInstance().getContext(),
                item.getMode(), item.getTitle());
        // Not cancelable, so the wired close control is the exit path that reports a result before
        // dismissing.
        dialog.setCancelable(false);
        dialog.setTitle(StringDecoder.decode(new byte[]{}, 245));

        // Callers receive null here and must not bind listeners to it.
        if (dialog.getWindow() == null) {
            return null;
        }

        // The control is found by resource name and type in the host package rather than by a
        // compile-time id, so the layout is resolved at runtime.
        ImageButton btnConfirm = dialog.getWindow().findViewById(
                AdSdkManager.getInstance().getContext().getResources().getIdentifier(AppSettingsKeys.decode(new byte[]{}, 223), AppSettingsKeys.decode(new byte[]{}, 45), HostInfo.getPackageName()));
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击按钮，埋点开始
                    HashMap<String, String> items = ContextPrefs.getInstance().getOrderTempInfo();
                    // With null or empty temp info only the event is skipped; the status change,
                    // notification and dismissal below still run.
                    if (items != null && !items.isEmpty()) {
                        // Two host identifiers plus six values copied from the temp info; a key
                        // absent from the temp info is stored with a null value.
                        HashMap map = new HashMap();
                        String val = HostInfo.getAppKey();
                        map.put(StringDecoder.decode(new byte[]{}, 253), val);
                        val = HostInfo.getAppId();
                        map.put(StringDecoder.decode(new byte[]{}, 188), val);
                        Object obj = items.get(StringDecoder.decode(new byte[]{}, 147));
                        map.put(AppSettingsKeys.decode(new byte[]{}, 146), obj);
                        obj = items.get(StringDecoder.decode(new byte[]{}, 35));
                        map.put(StringDecoder.decode(new byte[]{}, 90), obj);
                        obj = items.get(AppSettingsKeys.decode(new byte[]{}, 80));
                        map.put(AppSettingsKeys.decode(new byte[]{}, 195), obj);
                        obj = items.get(AppSettingsKeys.decode(new byte[]{}, 112));
                        map.put(StringDecoder.decode(new byte[]{}, 251), obj);
                        obj = items.get(AppSettingsKeys.decode(new byte[]{}, 222));
                        map.put(AppSettingsKeys.decode(new byte[]{}, 100), obj);
                        obj = items.get(StringDecoder.decode(new byte[]{}, 201));
                        map.put(AppSettingsKeys.decode(new byte[]{}, 87), obj);
                        // 自定义key-value
                        val = items.get(AppSettingsKeys.decode(new byte[]{}, 229));
                        // Custom key-values are merged last, so any parsed key that matches a
                        // fixed field replaces it. A parse failure is only logged and the event is
                        // still sent with the fixed fields.
                        if(val != null && val.length() > 0) {
                            try {
                                map.putAll(SharedPrefs.parseStringMap(val));
                            } catch (Exception ex) {
                                val = AppSettingsKeys.decode(new byte[]{}, 250) + ex.toString();
                                DebugLog.logDebug(AppSettingsKeys.decode(new byte[]{}, 130), val);
                            }
                        }
                        AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), AppSettingsKeys.decode(new byte[]{}, 66), map);
                    }
                    // 点击按钮，埋点结束

                    item.setStatus(2);
                    // Status 2 is set first so the listener sees it, and the dialog is dismissed
                    // only after notification.
                    notifyResult(item);
                    dialog.dismiss();
                }
            });
        } else {
            // 没有ImageButton时改用ImageView
            ImageView btnClose = dialog.getWindow().findViewById(
                    AdSdkManager.getInstance().getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 238), HostInfo.getPackageName()));
            // Reached when no ImageButton was found under the first resource name; a second name
            // is tried as an ImageView.
            DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 76));
            // If this view is also missing, no close listener is attached.
            if (btnClose != null) {
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same handling as the ImageButton branch: event, status 2, notify,
                        // dismiss.
                        DebugLog.logDebugMessage(AppSettingsKeys.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 65));
                        // 点击按钮，埋点开始
                        HashMap<String, String> items = ContextPrefs.getInstance().getOrderTempInfo();
                        if (items != null && !items.isEmpty()) {
                            HashMap map = new HashMap();
                            String val = HostInfo.getAppKey();
                            map.put(AppSettingsKeys.decode(new byte[]{}, 111), val);
                            val = HostInfo.getAppId();
                            map.put(AppSettingsKeys.decode(new byte[]{}, 74), val);
                            Object obj = items.get(StringDecoder.decode(new byte[]{}, 234));
                            map.put(StringDecoder.decode(new byte[]{}, 180), obj);
                            obj = items.get(AppSettingsKeys.decode(new byte[]{}, 39));
                            map.put(AppSettingsKeys.decode(new byte[]{}, 42), obj);
                            obj = items.get(StringDecoder.decode(new byte[]{}, 112));
                            map.put(AppSettingsKeys.decode(new byte[]{}, 135), obj);
                            obj = items.get(AppSettingsKeys.decode(new byte[]{}, 225));
                            map.put(StringDecoder.decode(new byte[]{}, 111), obj);
                            obj = items.get(AppSettingsKeys.decode(new byte[]{}, 94));
                            map.put(AppSettingsKeys.decode(new byte[]{}, 6), obj);
                            obj = items.get(AppSettingsKeys.decode(new byte[]{}, 205));
                            map.put(StringDecoder.decode(new byte[]{}, 172), obj);
                            // 自定义key-value
                            val = items.get(AppSettingsKeys.decode(new byte[]{}, 68));
                            if(val != null && val.length() > 0) {
                                try {
                                    map.putAll(SharedPrefs.parseStringMap(val));
                                } catch (Exception ex) {
                                    val = AppSettingsKeys.decode(new byte[]{}, 81) + ex.toString();
                                    DebugLog.logDebug(AppSettingsKeys.decode(new byte[]{}, 58), val);
                                }
                            }
                            AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 54), map);
                        }
                        // 点击按钮，埋点结束

                        item.setStatus(2);
                        notifyResult(item);
                        dialog.dismiss();
                    }
                });
            }
        }

        // Progress comes from the item's scale and is set after the listeners are in place.
        dialog.setProgress(item.getScale());

        return dialog;
    }

    /**
     * Binds channel 11 to the dialog's confirm listener. Returns false without touching the dialog
     * when the channel is missing or not ready. Otherwise it sets the channel's pay callback to
     * dismiss the dialog once that channel reports a result, and the confirm click places the
     * order through ContextPrefs.orderPay and then logs an event tagged with channel 11.
     */
    public final boolean bindPrimaryPayment(ProgressDialog2 dialog, ItemResult item) {
        PaymentChannel payment = SdkManager.getInstance().getChannel(11);
        if(payment == null || !payment.isReady()) {
            return false;
        }

        // add callback
        payment.setPayCallback(new PaymentChannel.PayCallback() {
            @Override
            public void onPayResult(ItemResult order) {
                // The null check guards the callback only; setConfirmListener below still
                // dereferences dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // A new ItemResult is built from item's map, so the level 2 and offset 11 set next apply
        // to this object rather than to the caller's item.
        HashMap<String, String> map = ItemResult.toMap(item);
        final ItemResult baseOrder = new ItemResult(map);
        baseOrder.setLevel(2);
        baseOrder.setOffset(11);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map argsMap = new HashMap();
                // Order fields come from the new object, except the title, which is read from the
                // original item.
                argsMap.put(StringDecoder.decode(new byte[]{}, 119), (baseOrder.getLimit()));
                argsMap.put(StringDecoder.decode(new byte[]{}, 102), (baseOrder.getMode()));
                argsMap.put(AppSettingsKeys.decode(new byte[]{}, 1), (item.getTitle()));
                argsMap.put(StringDecoder.decode(new byte[]{}, 63), (baseOrder.getOffset()));
                argsMap.put(StringDecoder.decode(new byte[]{}, 215), (baseOrder.getCaption()));
                argsMap.put(StringDecoder.decode(new byte[]{}, 59), (baseOrder.getTag()));
                // 扩展参数，自定义key-value
                HashMap extraMap = baseOrder.getExtras();
                // Extras are added after the fixed arguments, so an extra whose key matches one of
                // them replaces that value.
                if(extraMap != null && !extraMap.isEmpty()) {
                    for (String key : (Set<String>) extraMap.keySet()) {
                        argsMap.put(key, extraMap.get(key));
                    }
                }
                // The order is placed before the analytics event, so a failure while building the
                // event happens after the order has been handed over.
                ContextPrefs.getInstance().orderPay(argsMap);

                // 埋点开始
                HashMap<String, String> items = ContextPrefs.getInstance().getOrderTempInfo();
                if (items != null && !items.isEmpty()) {
                    HashMap eventMap = new HashMap();
                    String val = HostInfo.getAppKey();
                    eventMap.put(AppSettingsKeys.decode(new byte[]{}, 206), val);
                    val = HostInfo.getAppId();
                    eventMap.put(StringDecoder.decode(new byte[]{}, 102), val);
                    Object obj = items.get(AppSettingsKeys.decode(new byte[]{}, 110));
                    eventMap.put(AppSettingsKeys.decode(new byte[]{}, 26), obj);
                    obj = items.get(StringDecoder.decode(new byte[]{}, 24));
                    eventMap.put(StringDecoder.decode(new byte[]{}, 109), obj);
                    obj = items.get(StringDecoder.decode(new byte[]{}, 11));
                    eventMap.put(AppSettingsKeys.decode(new byte[]{}, 80), obj);
                    obj = items.get(StringDecoder.decode(new byte[]{}, 159));
                    eventMap.put(StringDecoder.decode(new byte[]{}, 178), obj);
                    obj = items.get(StringDecoder.decode(new byte[]{}, 50));
                    eventMap.put(StringDecoder.decode(new byte[]{}, 61), obj);
                    // Records the channel number as the string "11", matching the offset set on
                    // the new object.
                    val = String.valueOf(11);
                    eventMap.put(AppSettingsKeys.decode(new byte[]{}, 184), val);
                    // 自定义key-value
                    val = items.get(StringDecoder.decode(new byte[]{}, 186));
                    if(val != null && val.length() > 0) {
                        try {
                            // As in the close handler, a parse failure is logged and the event is
                            // sent without the custom values.
                            eventMap.putAll(SharedPrefs.parseStringMap(val));
                        } catch (Exception ex) {
                            val = StringDecoder.decode(new byte[]{}, 253) + ex.toString();
                            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 71), val);
                        }
                    }
                    AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 108), eventMap);
                }
                // 埋点结束
            }
        });

        return true;
    }

    /**
     * Mirror of bindPrimaryPayment for channel 10, attached to the dialog's cancel listener and
     * tagging its event with channel 10.
     */
    public final boolean bindSecondaryPayment(ProgressDialog2 dialog, ItemResult item) {
        PaymentChannel payment = SdkManager.getInstance().getChannel(10);
        if(payment == null || !payment.isReady()) {
            return false;
        }

        // add callback
        payment.setPayCallback(new PaymentChannel.PayCallback() {
            @Override
            public void onPayResult(ItemResult order) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        HashMap<String, String> map = ItemResult.toMap(item);
        final ItemResult baseOrder = new ItemResult(map);
        baseOrder.setLevel(2);
        // Offset 10 marks this new object for the secondary channel, just as 11 does for the
        // primary one.
        baseOrder.setOffset(10);
        // The dialog's cancel control acts as the second payment choice, not as a plain dismissal.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap();
                map.put(AppSettingsKeys.decode(new byte[]{}, 189), (baseOrder.getLimit()));
                map.put(AppSettingsKeys.decode(new byte[]{}, 180), (baseOrder.getMode()));
                map.put(AppSettingsKeys.decode(new byte[]{}, 231), (item.getTitle()));
                map.put(AppSettingsKeys.decode(new byte[]{}, 38), (baseOrder.getOffset()));
                map.put(AppSettingsKeys.decode(new byte[]{}, 97), (baseOrder.getCaption()));
                map.put(StringDecoder.decode(new byte[]{}, 176), (baseOrder.getTag()));
                // 扩展参数，自定义key-value
                HashMap extraMap = baseOrder.getExtras();
                if(extraMap != null && !extraMap.isEmpty()) {
                    for (String key : (Set<String>) extraMap.keySet()) {
                        map.put(key, extraMap.get(key));
                    }
                }
                // The order is placed first, then the analytics event below is built from the temp
                // info.
                ContextPrefs.getInstance().orderPay(map);

                // 埋点开始
                HashMap<String, String> items = ContextPrefs.getInstance().getOrderTempInfo();
                if (items != null && !items.isEmpty()) {
                    HashMap map2 = new HashMap();
                    String val = HostInfo.getAppKey();
                    map2.put(AppSettingsKeys.decode(new byte[]{}, 219), val);
                    val = HostInfo.getAppId();
                    map2.put(AppSettingsKeys.decode(new byte[]{}, 198), val);
                    Object obj = items.get(StringDecoder.decode(new byte[]{}, 233));
                    map2.put(AppSettingsKeys.decode(new byte[]{}, 158), obj);
                    obj = items.get(StringDecoder.decode(new byte[]{}, 149));
                    map2.put(StringDecoder.decode(new byte[]{}, 27), obj);
                    obj = items.get(AppSettingsKeys.decode(new byte[]{}, 30));
                    map2.put(AppSettingsKeys.decode(new byte[]{}, 179), obj);
                    obj = items.get(StringDecoder.decode(new byte[]{}, 132));
                    map2.put(StringDecoder.decode(new byte[]{}, 70), obj);
                    obj = items.get(StringDecoder.decode(new byte[]{}, 36));
                    map2.put(StringDecoder.decode(new byte[]{}, 20), obj);
                    // Channel number recorded as the string "10".
                    val = String.valueOf(10);
                    map2.put(AppSettingsKeys.decode(new byte[]{}, 154), val);
                    // 自定义key-value
                    val = items.get(AppSettingsKeys.decode(new byte[]{}, 53));
                    if(val != null && val.length() > 0) {
                        try {
                            map2.putAll(SharedPrefs.parseStringMap(val));
                        } catch (Exception ex) {
                            val = AppSettingsKeys.decode(new byte[]{}, 93) + ex.toString();
                            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 103), val);
                        }
                    }
                    AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 164), map2);
                }
                // 埋点结束
            }
        });

        return true;
    }

    /**
     * Routes an order to whichever of channels 11 and 10 are ready, through the dialog or
     * directly.
     */
    @Override
    public void pay(Activity activity, ItemResult item) {
        // When this channel is not ready, the item is reported with status -2 and no dialog is
        // built.
        if(!isReady()) {
            item.setStatus(-2);
            notifyResult(item);
            return;
        }

        // The dialog is built even when it ends up unused, because both bind calls need it.
        ProgressDialog2 dialog = createOrderDialog(item);

        // Both binds always run, since each result is stored before they are compared, so every
        // ready channel gets the dismiss callback even if the other channel is unavailable.
        boolean primaryEnabled = bindPrimaryPayment(dialog, item);
        boolean secondaryEnabled = bindSecondaryPayment(dialog, item);
        // Only when both channels are ready is the dialog shown, letting the user choose between
        // them.
        if(primaryEnabled && secondaryEnabled) {
            // show dialog
            dialog.show();

            // 订单弹窗展示，埋点开始
            HashMap<String, String> items = ContextPrefs.getInstance().getOrderTempInfo();
            // Display event, sent right after show(); skipped when the temp info is null or empty.
            if (items != null && !items.isEmpty()) {
                HashMap map = new HashMap();
                String val = HostInfo.getAppKey();
                map.put(StringDecoder.decode(new byte[]{}, 27), val);
                val = HostInfo.getAppId();
                map.put(StringDecoder.decode(new byte[]{}, 81), val);
                Object obj = items.get(AppSettingsKeys.decode(new byte[]{}, 56));
                map.put(StringDecoder.decode(new byte[]{}, 191), obj);
                obj = items.get(StringDecoder.decode(new byte[]{}, 214));
                map.put(StringDecoder.decode(new byte[]{}, 81), obj);
                obj = items.get(StringDecoder.decode(new byte[]{}, 226));
                map.put(StringDecoder.decode(new byte[]{}, 74), obj);
                obj = items.get(StringDecoder.decode(new byte[]{}, 199));
                map.put(AppSettingsKeys.decode(new byte[]{}, 54), obj);
                obj = items.get(AppSettingsKeys.decode(new byte[]{}, 35));
                map.put(AppSettingsKeys.decode(new byte[]{}, 162), obj);
                // 自定义key-value
                val = items.get(StringDecoder.decode(new byte[]{}, 9));
                if (val != null && val.length() > 0) {
                    try {
                        map.putAll(SharedPrefs.parseStringMap(val));
                    } catch (Exception ex) {
                        val = StringDecoder.decode(new byte[]{}, 170) + ex.toString();
                        DebugLog.logDebug(AppSettingsKeys.decode(new byte[]{}, 8), val);
                    }
                }
                AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), AppSettingsKeys.decode(new byte[]{}, 249), map);
            }
            // 订单弹窗展示，埋点结束

        } else if(primaryEnabled || secondaryEnabled) {
            // Exactly one channel is ready here. The default is 11, switched to 10 when the
            // primary is not ready; for example primary false and secondary true gives 10. The
            // dialog is not shown.
            int realIdeaId = 11;

            // The order goes straight to the chosen channel with the original item's fields, not
            // the offset-adjusted copies made during binding.
            if(!primaryEnabled) {
                realIdeaId = 10;
            }

            // only one channel is available, hand the order over directly
            PayRouter.route(item.getLimit(), item.getMode(), realIdeaId, item.getCaption(), item.getTag());
        } else {
            // Neither channel is ready, so the caller is told through status -2, the same code
            // used when this channel itself is not ready.
            item.setStatus(-2);
            notifyResult(item);
        }
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 249);
    }

    /**
     * Returns true at once if already ready, false if unavailable for the context. Otherwise it
     * registers this channel with SdkManager before calling onInit, so registration happens before
     * initialization.
     */
    @Override
    public boolean tryInit(Context context) {
        if(isReady()) {
            return true;
        }

        if(!isAvailable(context)) {
            return false;
        }

        SdkManager.getInstance().registerChannel(this);
        onInit();

        return true;
    }
}
