// Stand-in for the Unity engine's host activity (com.gamesdk.unitybridge.UnityBridgeActivity): a plain Activity, no engine; it hands its lifecycle, intents and results to app.sdk.bridge.LifecycleDelegate.
package com.gamesdk.unitybridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.sdk.bridge.LifecycleDelegate;

public class UnityBridgeActivity extends Activity implements LifecycleOwner {
    private final LifecycleDelegate delegate = new LifecycleDelegate(this);
    private boolean firstResume;

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return delegate.getLifecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        firstResume = true;
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
        delegate.showInterstitialIfAllowed(firstResume);
        firstResume = false;
    }

    @Override
    protected void onPause() {
        delegate.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(this, requestCode, resultCode, data);
    }
}
