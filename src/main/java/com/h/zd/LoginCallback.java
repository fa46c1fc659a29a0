/*
 * Receives the result of a login started by LoginTask, copies the result's fields into a new
 * string map, and passes that map with the task's agent type to SdkBridge.Jcop.
 */
package com.h.zd;

import app.sdk.callback.WxCustomerCallback;
import app.sdk.callback.WxCustomer;
import com.app.sdk.SdkBridge;

import java.util.HashMap;

public class LoginCallback implements WxCustomerCallback {
    public final LoginTask task;

    public LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final WxCustomer result) {
        HashMap<String, String> map = new HashMap<String, String>();
        result.fillMap(map);
        SdkBridge.Jcop(task.agentType, map);
    }
}
