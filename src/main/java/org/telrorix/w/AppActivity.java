package org.telrorix.w;

import com.gamesdk.unitybridge.UnityBridgeActivity;

import app.config.remote.DialogHelper;

/**
 * The game activity: behaviour comes from UnityBridgeActivity; the back key asks whether to leave (DialogHelper).
 */
public class AppActivity extends UnityBridgeActivity {

    @Override
    public void onBackPressed() {
        DialogHelper.showConfirmDialog(this);
    }
}
