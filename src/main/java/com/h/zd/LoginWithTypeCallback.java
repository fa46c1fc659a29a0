/*
 * Receives the result of a login started by LoginWithTypeTask, flattens it into a new string map,
 * and hands the map with the task's agent type to SdkBridge.KYNvdW, a different bridge entry than
 * plain login uses.
 */
package com.h.zd;

import app.sdk.callback.WxCustomerCallback;
import app.sdk.callback.WxCustomer;
import com.app.sdk.SdkBridge;

import java.util.HashMap;

public class LoginWithTypeCallback implements WxCustomerCallback {
    public final LoginWithTypeTask task;

    public LoginWithTypeCallback(LoginWithTypeTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final WxCustomer result) {
        HashMap<String, String> map = new HashMap<String, String>();
        result.fillMap(map);
        SdkBridge.KYNvdW(task.agentType, map);
    }
}
