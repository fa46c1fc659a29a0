/*
 * A centred, full-width dialog-style activity that closes only through its close or cancel button,
 * since back presses and touches on the window are ignored.
 */
package com.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ex.app.main.R;

import base.ui.activity.BaseActivity;

import app.config.xmlsettings.AdViewFactory;

public class DialogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close || v.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation comes from the AdViewFactory singleton and the activity registers itself
        // there, both before super.onCreate runs.
        setRequestedOrientation(AdViewFactory.getInstance().getOrientation());
        AdViewFactory.getInstance().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Full width with height wrapping the layout, shown as a centred band rather than full
        // screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches unconsumed, so touching the window never closes it.
        return false;
    }

    @Override
    public void onBackPressed() {
    }
}
