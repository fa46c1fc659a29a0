/*
 * Defines the contract for a social login and sharing backend. Subclasses must implement the
 * abstract methods for login, logout, user info, sharing, requests and state queries, and results
 * come back through the WxCustomerCallback passed in. Every other method is an overridable hook
 * with an empty body: Activity lifecycle events, invites, mini programs, opening the app, and
 * initialization. isInviteEnabled reports false unless a subclass overrides it.
 */
package com.x.bo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.sdk.callback.WxCustomer;
import app.sdk.callback.WxCustomerCallback;

import java.util.HashMap;

public abstract class AdLifecycleCallbacks {
    public abstract void share(HashMap<String, String> map, WxCustomerCallback callback);

    public abstract WxCustomer getLoginResult();

    public abstract int getType();

    public abstract WxCustomer getUserInfo();

    public abstract void askPeopleForSomething(int i, String[] values, String first, String second, WxCustomerCallback callback);

    public abstract boolean isLogined();

    public abstract boolean isInited();

    public abstract boolean isSupportSocialAgent();

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void updateUserInfoWithType(WxCustomerCallback callback, int i);

    public abstract void login(WxCustomerCallback callback);

    public abstract void updateUserInfo(WxCustomerCallback callback);

    public abstract void logout();

    public void setUserInfo(HashMap<String, String> map) {
    }

    public void launchMiniProgram(String first, String second) {
    }

    /**
     * These lifecycle hooks are never called from inside this class, so whoever owns the Activity
     * has to forward each event for an override to run.
     */
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void openApplication() {
    }

    public void onRestart(Activity activity) {
    }

    public void loginWithType(int i, WxCustomerCallback callback) {
    }

    /**
     * The default body never runs the runnable, so a subclass whose callers wait on it to signal
     * completion must override this method.
     */
    public void initialize(Context context, Runnable runnable) {
    }

    public void invite(HashMap<String, String> map, WxCustomerCallback callback) {
    }

    public void openWxCustomer(String first, String second, WxCustomerCallback callback) {
    }

    /**
     * This returns a boxed Boolean rather than a primitive, so an override can return null and
     * callers must allow for that.
     */
    public Boolean isInviteEnabled() {
        return Boolean.FALSE;
    }

}
