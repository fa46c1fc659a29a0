/*
 * Receives the result of updateUserInfoWithType started by UpdateUserInfoTask with a nonzero type,
 * flattens it into a new string map, and sends it with the agent type to SdkBridge.sxYrWRSLWK,
 * separate from the plain update's entry.
 */
package com.h.zd;

import app.sdk.callback.WxCustomerCallback;
import app.sdk.callback.WxCustomer;
import com.app.sdk.SdkBridge;

import java.util.HashMap;

public class UpdateUserInfoWithTypeCallback implements WxCustomerCallback {
    public final UpdateUserInfoTask task;

    public UpdateUserInfoWithTypeCallback(UpdateUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final WxCustomer result) {
        HashMap<String, String> map = new HashMap<String, String>();
        result.fillMap(map);
        SdkBridge.sxYrWRSLWK(task.agentType, map);
    }
}
