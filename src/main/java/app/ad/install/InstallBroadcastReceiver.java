/*
 * Listens for one broadcast action, filtered by the package name given at construction, and turns
 * its status codes into calls on a single optional InstallListener. onReceive reads the status,
 * error-code and progress extras on the IO executor, so every listener callback runs on that pool
 * thread. Each notify method logs, then forwards to whichever listener method its body calls, if a
 * listener is set.
 */
package app.ad.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.device.util.Logger;
import app.device.util.ThreadPools;

import lib.text.codec.strings.decoder.PrimaryStringDecoder;
import lib.text.codec.strings.decoder.SecondaryStringDecoder;

public class InstallBroadcastReceiver extends BroadcastReceiver  {
    /**
     * Only broadcasts whose package extra equals this are handled; the comparison uses
     * TextUtils.equals, so null matches null.
     */
    public String packageName;
    public InstallListener listener;

    public InstallBroadcastReceiver(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Reached from status 1; calls onDownloadPrepared with a null argument.
     */
    public final void notifyStartDownload() {
        Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 185), SecondaryStringDecoder.decode(new byte[]{}, 44));
        if(listener != null){
            listener.onDownloadPrepared(null);
        }
    }

    /**
     * Reached from status -8; calls onDownloadStart.
     */
    public final void notifyCancel(){
        Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 252), PrimaryStringDecoder.decode(new byte[]{}, 233));
        if(listener != null){
            listener.onDownloadStart();
        }
    }

    /**
     * Reached from status -3 with the raw progress extra.
     */
    public final void notifyProgress(int progress){
        Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 152), SecondaryStringDecoder.decode(new byte[]{}, 4));
        if(listener != null){
            listener.onDownloadProgress(progress);
        }
    }

    /**
     * Reached from status -2; the value passed comes from the progress extra and goes to
     * onDownloadError with a null first argument.
     */
    public final void notifyStatus(int status) {
        Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 196),PrimaryStringDecoder.decode(new byte[]{}, 202));
        if(listener != null){
            listener.onDownloadError(null, status);
        }
    }

    /**
     * Reached from status 5 with progress -3; calls onInstallReady(null).
     */
    public final void notifyFailed(){
        Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 117), PrimaryStringDecoder.decode(new byte[]{}, 3));
        if(listener !=null){
            listener.onInstallReady(null );
        }
    }

    /**
     * Reached from status 2; calls onInstallError with two nulls.
     */
    public final void notifyPending(){
        Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 51), PrimaryStringDecoder.decode(new byte[]{}, 62));
        if(listener !=null){
            listener.onInstallError(null,null);
        }
    }

    /**
     * Reached from status 5 with progress -2; forwards the error code through onInstallProgress.
     */
    public final void notifyError(int error){
        Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 240), SecondaryStringDecoder.decode(new byte[]{}, 100));
        if(listener!=null){
            listener.onInstallProgress(null,error);
        }
    }

    public final void notifyInstallStart(){
        Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 50), PrimaryStringDecoder.decode(new byte[]{}, 223));
        if(listener!=null){
            listener.onInstallStart();
        }
    }

    public final void notifyInstallSuccess(){
        Logger.debug(PrimaryStringDecoder.decode(new byte[]{}, 195), PrimaryStringDecoder.decode(new byte[]{}, 16));
        if(listener!=null){
            listener.onInstallSuccess();
        }
    }

    public void setListener(InstallListener listener) {
        // Null is ignored, so removing the listener has to go through clearListener.
        if(listener == null) return;
        this.listener = listener;
    }

    public void clearListener(){
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if(!SecondaryStringDecoder.decode(new byte[]{}, 104).equals(action)){
            return;
        }

        String pkg  = intent.getStringExtra (SecondaryStringDecoder.decode(new byte[]{}, 190));
        // Broadcasts for other packages stop here, before any work is queued.
        if(!TextUtils.equals(packageName,pkg)) return;
        // Handling moves off the receiving thread; the runnable captures the intent, so its extras
        // are read later on the pool thread.
        ThreadPools.IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Missing extras default to Integer.MIN_VALUE, which matches no case, so a
                // broadcast without a status extra only logs.
                int downloadStatus = intent.getIntExtra(SecondaryStringDecoder.decode(new byte[]{}, 16), Integer.MIN_VALUE);
                int errorCode = intent.getIntExtra(PrimaryStringDecoder.decode(new byte[]{}, 221), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(PrimaryStringDecoder.decode(new byte[]{}, 107), Integer.MIN_VALUE);
                Logger.debugAll(SecondaryStringDecoder.decode(new byte[]{}, 18), new Object[]{});
                switch (downloadStatus) {
                    case 1:
                        notifyStartDownload();
                        break;
                    case 2:
                        notifyPending();
                        break;
                    case 4:
                        // Success is reported before install start, in that order, for status 4.
                        notifyInstallSuccess();
                        // status 4 also reports the install start
                        notifyInstallStart();
                        break;
                    case 3:
                        notifyInstallStart();
                        break;
                    case 5:
                        // Status 5 with any progress other than -2 or -3 dispatches nothing.
                        if(progress == -2){
                            notifyError(errorCode);
                        }else if(progress == -3){
                            notifyFailed();
                        }
                        break;
                    case -8:
                        notifyCancel();
                        break;
                    case -3:
                        notifyProgress(progress);
                        break;
                    case -2:
                        notifyStatus(progress);
                        break;
                }
            }
        });
    }

}
