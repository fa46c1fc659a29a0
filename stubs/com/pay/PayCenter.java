// Stand-in for the pay SDK's entry (com.pay.PayCenter): numbers each order, tells the trade listener and hands the order to the channel registered for its pay type; it bills nothing, certifies no one and has no exit or more-games screens.
package com.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pay.base.PaymentChannel;
import com.pay.channel.CarrierPayChannel;

import java.util.UUID;

import app.cache.network.ItemResult;
import app.cache.network.SdkManager;
import app.launch.host.AdSdkManager;
import app.media.support.ConfigStore;

public final class PayCenter {
    private static final int[] CHANNELS = {11, 10};

    private static SdkManager.PluginListener payResultCallback;
    private static SdkManager.EventListener tradeListener;
    private static boolean paid;

    private PayCenter() {
    }

    public static void init(Context context) {
        for (int type : CHANNELS) {
            new CarrierPayChannel(type).tryInit(context);
        }
    }

    /** Only a test's own call may make the channels answer paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean isPaid() {
        return paid;
    }

    public static int getDefaultPayType() {
        return CHANNELS[0];
    }

    public static int getMarketType() {
        return 0;
    }

    public static int getPayOperator() {
        return 0;
    }

    public static void setPayResultCallback(SdkManager.PluginListener listener) {
        payResultCallback = listener;
    }

    public static void notifyPayResult(ItemResult result) {
        SdkManager.PluginListener listener = payResultCallback;
        if (listener != null) {
            listener.onPayResult(result);
        }
    }

    public static void setTradeListener(SdkManager.EventListener listener) {
        tradeListener = listener;
    }

    public static void startPay(int payCode, int price, int payType, String extra, String caption) {
        ItemResult order = new ItemResult();
        order.setLimit(payCode);
        order.setMode(price);
        order.setOffset(payType);
        order.setCaption(extra);
        order.setTag(caption);
        start(order);
    }

    public static void startPayJson(String json) {
        ItemResult order = new ItemResult(ConfigStore.parseJsonMap(json));
        if (order.getOffset() == 0) {
            order.setOffset(getDefaultPayType());
        }
        start(order);
    }

    private static void start(ItemResult order) {
        String tradeId = UUID.randomUUID().toString().replace("-", "");
        order.setSummary(tradeId);
        order.setTitle(tradeId);
        SdkManager.EventListener listener = tradeListener;
        if (listener != null) {
            listener.onStart();
            listener.onTradeId(order);
        }
        PaymentChannel channel = SdkManager.getInstance().getChannel(order.getOffset());
        if (channel == null || !channel.isReady()) {
            order.setStatus(-2);
            SdkManager.getInstance().addItemResult(order);
            return;
        }
        channel.pay(AdSdkManager.getInstance().getTopActivity(), order);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static boolean isCertificationed() {
        return false;
    }

    public static void openCertification(Activity activity, SdkManager.CertificationListener listener) {
        if (listener != null) {
            listener.onResult(false);
        }
    }

    public static boolean isExitGame() {
        return false;
    }

    public static void openExitGame(Activity activity, Runnable onExit) {
    }

    public static boolean isMoreGame() {
        return false;
    }

    public static void openMoreGame(Activity activity) {
    }

    public static void setPrivilegeCallback(Runnable callback) {
    }
}
