/*
 * Runnable that turns a broadcast Intent into an upload request: for either of two accepted
 * actions it logs, asks UploadManager for an upload and then asks Scheduler to request one.
 */
package com.xiaomi.onetrack.storage;

import android.content.Intent;

import obfuscation.strings.runtime.codec.impl.ByteStringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder;

import com.xiaomi.onetrack.task.Scheduler;
import com.xiaomi.onetrack.util.Logger;

public class ActionTask implements Runnable {
    public final EventReceiver receiver;
    public final Intent intent;

    public ActionTask(EventReceiver eventReceiver, Intent intent2) {
        this.receiver = eventReceiver;
        this.intent = intent2;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (!action.equals(StringDecoder.decode(new byte[]{}, 104)) && !action.equals(StringDecoder.decode(new byte[]{}, 80))) {
            return;
        }
        Logger.i(StringDecoder.decode(new byte[]{}, 45), ByteStringDecoder.decode(new byte[]{}, 134));
        // Priority passed to the upload message is 0 only when the action equals the third
        // constant and 2 for any other accepted action.
        int i = 0;
        if (!action.equals(ByteStringDecoder.decode(new byte[]{}, 222))) {
            i = 2;
        }
        UploadManager.getInstance().sendUploadMessage(i, false);
        Scheduler.getInstance().requestUpload();
    }
}
