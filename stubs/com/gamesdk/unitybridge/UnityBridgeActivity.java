// Stand-in for the Unity engine's host activity (com.gamesdk.unitybridge.UnityBridgeActivity): a plain Activity, no engine.
package com.gamesdk.unitybridge;

import android.app.Activity;

public class UnityBridgeActivity extends Activity {
}
