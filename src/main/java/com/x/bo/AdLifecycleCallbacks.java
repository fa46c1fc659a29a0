package com.x.bo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import wrapper.bridge.api.WxCustomer;
import wrapper.bridge.api.WxCustomerCallback;

import java.util.HashMap;

public abstract class AdLifecycleCallbacks {
    public abstract void dispatchData(HashMap<String, String> map, WxCustomerCallback callback);

    public abstract WxCustomer getAdConfig();

    public abstract int getAdType();

    public abstract WxCustomer getRequestConfig();

    public abstract void handlePermissionResult(int i, String[] values, String first, String second, WxCustomerCallback callback);

    public abstract boolean isAdAvailable();

    public abstract boolean isConsentGranted();

    public abstract boolean isEnabled();

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void onAdFailed(WxCustomerCallback callback, int i);

    public abstract void onAdReceived(WxCustomerCallback callback);

    public abstract void onAdShown(WxCustomerCallback callback);

    public abstract void release();

    public void applyConfig(HashMap<String, String> map) {
    }

    public void logEvent(String first, String second) {
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityPostResumed(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onCleanup() {
    }

    public void onActivityRestarted(Activity activity) {
    }

    public void onRequestResult(int i, WxCustomerCallback callback) {
    }

    public void runInBackground(Context context, Runnable runnable) {
    }

    public void sendRequest(HashMap<String, String> map, WxCustomerCallback callback) {
    }

    public void trackEvent(String first, String second, WxCustomerCallback callback) {
    }

    public Boolean isSupported() {
        return Boolean.FALSE;
    }

}
