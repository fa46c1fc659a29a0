/*
 * Tests SocialAgentManager and the SdkBridge entry points that reach it, covering login, user info
 * updates and an unknown agent type. setUp makes sure agent 1 is loaded, if needed by calling
 * loadAgentClass by reflection with the WeChatLoginAgent class name. It then logs that agent out
 * and clears the calls ShadowSdkBridge has recorded. Each test drives SdkBridge, idles the main
 * looper so posted results run, and checks the recorded call as a method name, the agent type and
 * a user map.
 */
package com.h.zd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.sdk.SdkBridge;
import shadows.ShadowSdkBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.launch.host.AdSdkManager;
import app.sdk.callback.WxCustomer;
import app.sdk.callback.WxCustomerCallback;
import social.agent.SocialLoginAgent;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentManagerTest {
    /**
     * Agent 1, shared by the tests and logged out before each one.
     */
    private SocialLoginAgent weChat;

    @Before
    public void setUp() throws Exception {
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        SocialAgentManager manager = SocialAgentManager.getInstance();
        // The manager is a singleton, so the agent may already be loaded by an earlier test, in
        // which case loading is skipped.
        if (manager.getAgent(1) == null) {
            Method load = SocialAgentManager.class.getDeclaredMethod("loadAgentClass", String.class);
            load.setAccessible(true);
            load.invoke(manager, "social.agent.WeChatLoginAgent");
        }
        weChat = (SocialLoginAgent) manager.getAgent(1);
        weChat.logout();
        ShadowSdkBridge.calls.clear();
    }

    private static List<Object> lastCall() {
        // Returns the latest recorded call; it throws an index error if nothing has been recorded.
        return ShadowSdkBridge.calls.get(ShadowSdkBridge.calls.size() - 1);
    }

    @Test
    public void loginWithoutSignInReachesEngineAsFailure() {
        SdkBridge.login2(1);
        ShadowLooper.idleMainLooper();

        // Without signIn, login reaches the engine through Jcop with an empty map. The agent stays
        // logged out and its login result is empty.
        assertEquals(Arrays.<Object>asList("Jcop", 1, new HashMap<String, String>()), lastCall());
        assertFalse(SdkBridge.isLogined2(1));
        assertTrue(SdkBridge.getLoginResult2(1).isEmpty());
    }

    @Test
    public void loginAfterTestSignInHandsUserOn() {
        HashMap<String, String> user = new HashMap<>();
        user.put("openid", "u1");
        // signIn gives the agent a user map to hand out on the next login.
        weChat.signIn(user);

        // Login type 3 hands the same map on through KYNvdW and marks agent 1 as logged in.
        SdkBridge.loginWithType(1, 3);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.<Object>asList("KYNvdW", 1, user), lastCall());
        assertTrue(SdkBridge.isLogined2(1));
        assertEquals(user, SdkBridge.getUserInfo2(1));
    }

    @Test
    public void userInfoUpdateRunsThroughTypedCallback() {
        SdkBridge.updateUserInfo2(1, 0);
        SdkBridge.updateUserInfo2(1, 2);
        ShadowLooper.idleMainLooper();

        // Update types 0 and 2 go out as different calls, recorded in the order they were made.
        assertEquals("mOlrXseE", ShadowSdkBridge.calls.get(0).get(0));
        assertEquals("sxYrWRSLWK", ShadowSdkBridge.calls.get(1).get(0));
    }

    @Test
    public void unknownAgentAnswersNothing() {
        // got[0] starts non-null, so the null check below proves the callback ran with null rather
        // than never ran.
        final WxCustomer[] got = {new WxCustomer(0, null)};
        SocialAgentManager.getInstance().login(7, new WxCustomerCallback() {
            @Override
            public void onResult(WxCustomer result) {
                got[0] = result;
            }
        });
        ShadowLooper.idleMainLooper();

        assertNull(got[0]);
        assertNull(SdkBridge.getLoginResult2(7));
        assertFalse(SdkBridge.isInited2(7));
    }
}
