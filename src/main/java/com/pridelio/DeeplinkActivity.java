package com.pridelio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import ad.feed.AdController;
import app.sdk.bridge.SplashLoader;
import app.config.xmlsettings.AdViewFactory;
import app.launch.host.ActivityHelper;
import app.launch.host.StatsReporter;
import app.util2.DebugLog;
import app.util2.PrefsStore;
import app.shared.text.codec.strings.ByteStringDecoder;
import app.shared.text.codec.strings.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DeeplinkActivity extends Activity {

    private final String TAG = ByteStringDecoder.decode(new byte[]{}, 96);
    private final String TASK_DATA = StringDecoder.decode(new byte[]{}, 18);

    private Bundle intentBundle;
    private Uri intentData;

    private HashMap<String, String> parserIntentForScheme(Intent intent) {

        if (intent == null)
            return null;

        HashMap<String, String> params = new HashMap<String, String>();

        String action = intent.getAction();
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 2) + intent.toString());

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 111), ByteStringDecoder.decode(new byte[]{}, 128) + key + StringDecoder.decode(new byte[]{}, 52)
                        + bundle.get(key));
                params.put(key, bundle.getString(key));
            }
        }

        Uri uri = intent.getData();
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 10) + uri);

        if (!TextUtils.isEmpty(action) && uri != null) {
            String host = uri.getHost();
            String scheme = uri.getScheme();
            DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 245) + host + StringDecoder.decode(new byte[]{}, 234) + scheme);
            if (TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 177), scheme)) {

                if (host != null && host.startsWith(ByteStringDecoder.decode(new byte[]{}, 254))) {
                    Set<String> queryName = uri.getQueryParameterNames();
                    for (String key : queryName) {
                        String v = uri.getQueryParameter(key);
                        params.put(key, v);
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 235), ByteStringDecoder.decode(new byte[]{}, 128) + key + StringDecoder.decode(new byte[]{}, 48) + v);
                    }

                }

            }
        }
        return params;
    }

    public void getActivityList() {
        ActivityManager man = (ActivityManager) getSystemService(ByteStringDecoder.decode(new byte[]{}, 164));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = man.getRunningTasks(10);
        if (runningTaskInfos != null) {
            StringBuffer str = new StringBuffer();
            for (int i = 0; i < runningTaskInfos.size(); i++) {
                Log.d(StringDecoder.decode(new byte[]{}, 90), ByteStringDecoder.decode(new byte[]{}, 165) + runningTaskInfos.get(i).baseActivity.toShortString() + StringDecoder.decode(new byte[]{}, 122) + runningTaskInfos.get(i).id);
                String name = runningTaskInfos.get(i).baseActivity.toShortString();
                if (!TextUtils.isEmpty(name)) {
                    if (i == runningTaskInfos.size() - 1) {
                        str.append(name);
                    } else {
                        str.append(name + ByteStringDecoder.decode(new byte[]{}, 177));
                    }
                }
            }
            if (str.length() > 0) {
                PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 28), str.toString());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdViewFactory.getInstance().loadConfig(this);

        Intent intent = getIntent();
        HashMap<String, String> params = parserIntentForScheme(intent);
        if (params != null && params.size() > 0) {
            AdController.getInstance().setDeeplinkParams(params);
        }

        // Started by bringing an existing task to the front: hand the intent on and close.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            ActivityHelper.handleIntent(null, intent);
            finish();
            return;
        }

        SplashLoader.getInstance().onStart(this);

        StatsReporter.reportLevel(2);

        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                intentBundle = new Bundle(b);
            }
            if (getIntent().getDataString() != null) {
                intentData = getIntent().getData();
            }
        }

        SplashLoader.getInstance().handleEntry(this, intentData, intentBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    // Back and home keys are swallowed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 203), ByteStringDecoder.decode(new byte[]{}, 36) + requestCode);
        switch (requestCode) {
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 12), System.currentTimeMillis());
                    }
                    DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 127), ByteStringDecoder.decode(new byte[]{}, 111) + permissions[i] + ByteStringDecoder.decode(new byte[]{}, 120) + grantResults[i]);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 45));
                }

                SplashLoader.getInstance().launchTargetActivity(this);
                break;
            }
        }
    }
}
