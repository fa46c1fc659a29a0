package org.telrorix.w;

import com.gamesdk.unitybridge.UnityBridgeActivity;

/**
 * Declares no members of its own, so all behaviour comes from UnityBridgeActivity.
 */
public class AppActivity extends UnityBridgeActivity {


}
