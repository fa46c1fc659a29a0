package com.h.zd;

import app.sdk.callback.WxCustomerCallback;
import app.sdk.callback.WxCustomer;

import java.util.HashMap;

public class UpdateUserInfoCallback implements WxCustomerCallback {
    public final UpdateUserInfoTask task;

    public UpdateUserInfoCallback(UpdateUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final WxCustomer result) {
        result.fillMap(new HashMap<String, String>());
        throw null;
    }
}
