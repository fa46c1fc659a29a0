package com.h.zd;

import app.sdk.callback.WxCustomerCallback;
import app.sdk.callback.WxCustomer;

import java.util.HashMap;

public class LoginWithTypeCallback implements WxCustomerCallback {
    public final LoginWithTypeTask task;

    public LoginWithTypeCallback(LoginWithTypeTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final WxCustomer result) {
        result.fillMap(new HashMap<String, String>());
        throw null;
    }
}
