// Stand-in for the pay SDK's payment-channel plug-in base (com.pay.base.PaymentChannel): readiness and the hand-off of a channel's answer to the app; it bills nothing.
package com.pay.base;

import android.app.Activity;
import android.content.Context;

import com.pay.channel.PayChannel;

import app.cache.network.ItemResult;
import app.cache.network.SdkManager;

public abstract class PaymentChannel extends PayChannel {
    public interface PayCallback {
        void onPayResult(ItemResult order);
    }

    private boolean ready;
    private PayCallback payCallback;

    public abstract int getPayType();

    public abstract int getCategory();

    public abstract String getName();

    public abstract void pay(Activity activity, ItemResult item);

    public abstract boolean tryInit(Context context);

    public boolean isAvailable(Context context) {
        return context != null;
    }

    public void onInit() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isEnabled() {
        return ready;
    }

    public void setPayCallback(PayCallback callback) {
        payCallback = callback;
    }

    public void notifyResult(ItemResult item) {
        PayCallback callback = payCallback;
        if (callback != null) {
            callback.onPayResult(item);
        }
        SdkManager.getInstance().addItemResult(item);
    }
}
