// Stand-in for a social sign-in agent plug-in (WeChat, QQ) that SocialAgentManager loads by class name: nobody is signed in and nothing is shared, unless a test's own call signs someone in.
package social.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.x.bo.AdLifecycleCallbacks;

import java.util.HashMap;

import app.sdk.callback.WxCustomer;
import app.sdk.callback.WxCustomerCallback;

public abstract class SocialLoginAgent extends AdLifecycleCallbacks {
    public static final int OK = 0;
    public static final int NOT_SIGNED_IN = -1;

    private boolean inited;
    private HashMap<String, String> user;

    /** Only a test's own call may sign someone in. */
    public void signIn(HashMap<String, String> userFields) {
        user = new HashMap<>(userFields);
    }

    private WxCustomer answer() {
        return user != null ? new WxCustomer(OK, user) : new WxCustomer(NOT_SIGNED_IN, null);
    }

    @Override
    public void initialize(Context context, Runnable onReady) {
        inited = true;
        onReady.run();
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isSupportSocialAgent() {
        return false;
    }

    @Override
    public boolean isLogined() {
        return user != null;
    }

    @Override
    public void login(WxCustomerCallback callback) {
        callback.onResult(answer());
    }

    @Override
    public void loginWithType(int type, WxCustomerCallback callback) {
        callback.onResult(answer());
    }

    @Override
    public WxCustomer getLoginResult() {
        return answer();
    }

    @Override
    public WxCustomer getUserInfo() {
        return answer();
    }

    @Override
    public void setUserInfo(HashMap<String, String> map) {
        if (user != null && map != null) {
            user.putAll(map);
        }
    }

    @Override
    public void updateUserInfo(WxCustomerCallback callback) {
        callback.onResult(answer());
    }

    @Override
    public void updateUserInfoWithType(WxCustomerCallback callback, int type) {
        callback.onResult(answer());
    }

    @Override
    public void logout() {
        user = null;
    }

    @Override
    public void share(HashMap<String, String> params, WxCustomerCallback callback) {
        callback.onResult(new WxCustomer(NOT_SIGNED_IN, null));
    }

    @Override
    public void askPeopleForSomething(int resultCode, String[] permissions, String couponId, String jsonBody,
                                      WxCustomerCallback callback) {
        callback.onResult(new WxCustomer(NOT_SIGNED_IN, null));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }
}
