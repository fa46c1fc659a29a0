/*
 * Keeps a process-wide string map and owns at most one install broadcast receiver per manager,
 * registered on the given context. register creates and registers the receiver once and ignores
 * later calls until unregister detaches the listener, unregisters it and clears the field so
 * register can run again.
 */
package app.cache;

import android.content.Context;
import android.content.IntentFilter;

import app.ad.install.InstallBroadcastReceiver;
import app.ad.install.InstallListener;
import app.device.util.Logger;

import text.codec.ByteStringDecoder;
import text.codec.StringDecoder;

import java.util.concurrent.ConcurrentHashMap;

public class ReceiverManager {
    public Context context;
    public InstallBroadcastReceiver receiver;
    /**
     * Static, so every ReceiverManager instance reads and writes the same entries.
     */
    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    public ReceiverManager(Context context) {
        this.context = context;
    }

    public void removeValue(String key) {
        cache.remove(key);
    }

    public String getValue(String key) {
        return cache.get(key);
    }

    public void putValue(String key, String value) {
        cache.put(key, value);
    }

    public void register(String path, InstallListener listener) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 147));
        // Keeps a second receiver from being registered by the same manager.
        if (null != receiver) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 189));
        receiver = new InstallBroadcastReceiver(path);
        receiver.setListener(listener);
        context.registerReceiver(receiver, intentFilter);
    }

    public void unregister() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 125), ByteStringDecoder.decode(new byte[]{}, 108));
        try {
            if (null != receiver) {
                receiver.clearListener();
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            // Failures are logged rather than thrown; if unregisterReceiver throws, receiver stays
            // set and a later register returns early.
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 90), e);
        }
    }
}
