/*
 * Static facade over the SocialAgentManager singleton: each Java method forwards its arguments
 * unchanged and returns the manager's answer as is, with platformId choosing which social platform
 * the manager acts on. The class holds no state of its own, so whether a platform is set up or
 * signed in is known only to the manager, which isInited2 and isLogined2 let a caller ask before
 * acting. The native declarations, most taking a HashMap<String, String> result, have no Java body
 * and throw UnsatisfiedLinkError if called before their native code is linked.
 */
package com.app.sdk;

import com.h.zd.SocialAgentManager;

import java.util.HashMap;

public final class SdkBridge {

    public static native void Jcop(int platformId, HashMap<String, String> result);

    public static void updateUserInfo2(int platformId, int type) {
        SocialAgentManager.getInstance().updateUserInfo(platformId, type);
    }

    public static void openApplication2(int platformId) {
        SocialAgentManager.getInstance().openApplication(platformId);
    }

    public static void login2(int platformId) {
        SocialAgentManager.getInstance().login(platformId);
    }

    /**
     * No copy is made here; the caller gets whatever map the manager returns.
     */
    public static HashMap<String, String> getLoginResult2(int platformId) {
        return SocialAgentManager.getInstance().getLoginResult(platformId);
    }

    public static native void KYNvdW(int platformId, HashMap<String, String> result);

    public static native void mOlrXseE(int platformId, HashMap<String, String> result);

    public static native void OgpWdH(int platformId, int flag);

    /**
     * Unlike login2, passes a type through to the manager's two-argument login.
     */
    public static void loginWithType(int platformId, int type) {
        SocialAgentManager.getInstance().login(platformId, type);
    }

    public static void launchPage2(int platformId, String type, String linkUrl) {
        SocialAgentManager.getInstance().launchPage(platformId, type, linkUrl);
    }

    /**
     * The users array, sid, message and source go to askPeopleForSomething in the same order,
     * unchecked.
     */
    public static void askUsers(int platformId, String[] users, String sid, String message, int source) {
        SocialAgentManager.getInstance().askPeopleForSomething(platformId, users, sid, message, source);
    }

    public static HashMap<String, String> getUserInfo2(int platformId) {
        return SocialAgentManager.getInstance().getUserInfo(platformId);
    }

    public static native void sxYrWRSLWK(int platformId, HashMap<String, String> result);

    public static boolean isLogined2(int platformId) {
        return SocialAgentManager.getInstance().isLogined(platformId);
    }

    public static boolean isInited2(int platformId) {
        return SocialAgentManager.getInstance().isInited(platformId);
    }

    public static boolean isSupportSocialAgent2(int platformId) {
        return SocialAgentManager.getInstance().isSupportSocialAgent(platformId);
    }

    public static void setUserInfo2(int platformId, HashMap<String, String> userInfo) {
        SocialAgentManager.getInstance().setUserInfo(platformId, userInfo);
    }

    public static void logout2(int platformId) {
        SocialAgentManager.getInstance().logout(platformId);
    }

    /**
     * share2 and invite2 take no platformId; the map alone carries what the manager reads.
     */
    public static void share2(HashMap<String, String> mapData) {
        SocialAgentManager.getInstance().share(mapData);
    }

    public static native void KlGrFV(HashMap<String, String> result);

    public static void launchMiniProgram2(int platformId, String type, String linkUrl) {
        SocialAgentManager.getInstance().launchMiniProgram(platformId, type, linkUrl);
    }

    public static void invite2(HashMap<String, String> mapData) {
        SocialAgentManager.getInstance().invite(mapData);
    }

    public static native void kfdml(HashMap<String, String> result);

    /**
     * Takes the same kind of map as invite2 and returns the manager's answer on whether inviting
     * is possible.
     */
    public static boolean isInviteEnable(HashMap<String, String> mapData) {
        return SocialAgentManager.getInstance().inviteEnable(mapData);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void doNothing() {
    }

    public static native void nCMdzM(HashMap<String, String> result);
}
