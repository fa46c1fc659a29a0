// Stand-in for the pay SDK's carrier billing channels (pay types 11 and 10): every order is answered unpaid, unless a test's own call set PayCenter.setPaid(true).
package com.pay.channel;

import android.app.Activity;
import android.content.Context;

import com.pay.PayCenter;
import com.pay.base.PaymentChannel;

import app.cache.network.ItemResult;
import app.cache.network.SdkManager;

public class CarrierPayChannel extends PaymentChannel {
    private final int payType;

    public CarrierPayChannel(int payType) {
        this.payType = payType;
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public int getCategory() {
        return 1;
    }

    @Override
    public String getName() {
        return String.valueOf(payType);
    }

    @Override
    public boolean tryInit(Context context) {
        if (!isAvailable(context)) {
            return false;
        }
        SdkManager.getInstance().registerChannel(this);
        onInit();
        return true;
    }

    @Override
    public void pay(Activity activity, ItemResult item) {
        item.setStatus(PayCenter.isPaid() ? 0 : -1);
        notifyResult(item);
    }
}
