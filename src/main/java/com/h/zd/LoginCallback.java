package com.h.zd;

import app.sdk.callback.WxCustomerCallback;
import app.sdk.callback.WxCustomer;

import java.util.HashMap;

public class LoginCallback implements WxCustomerCallback {
    public final LoginTask task;

    public LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final WxCustomer result) {
        result.fillMap(new HashMap<String, String>());
        throw null;
    }
}
