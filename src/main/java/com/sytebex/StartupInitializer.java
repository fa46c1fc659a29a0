package com.sytebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravirix.RegisterActivity;

import app.notice.ApiClient;
import app.notice.NoticeDialogManager;
import app.config.xmlsettings.AdViewFactory;
import app.util2.DebugLog;
import app.util2.MainThread;
import app.base.strings.codec.decoder.StringTable;
import app.base.strings.codec.decoder.StringTable2;

public class StartupInitializer {
    public static boolean inited = false;
    public void init(final Context context) {
        DebugLog.logDebugVerbose(StringTable2.decode1(new byte[]{}, 99),
                StringTable.decode2(new byte[]{}, 1) + inited);
        if (inited) return;
        inited = true;
        DebugLog.logDebugVerbose(StringTable.decode2(new byte[]{}, 185), StringTable.decode2(new byte[]{}, 2) + AdViewFactory.getInstance().isReady());
        if (AdViewFactory.getInstance().isEnabled()) {
            try {
                Intent startIntent = new Intent();
                startIntent.setClassName(context, RegisterActivity.class.getName());
                if (context instanceof Activity) {
                    context.startActivity(startIntent);
                    ((Activity) context).overridePendingTransition(0, 0);
                } else {
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (!ApiClient.isEmulator() && AdViewFactory.getInstance().isReady()) {
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        NoticeDialogManager.getSingleton().startLevelCheck(context);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000L);
        }
    }
}
