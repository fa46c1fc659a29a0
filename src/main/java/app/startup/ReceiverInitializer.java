/*
 * Registers a PackageInstallReceiver on the application for two encoded actions and an encoded
 * data scheme; because isAsync returns false, it runs on the IO pool.
 */
package app.startup;

import android.app.Application;
import android.content.IntentFilter;

import ad.popup.PackageInstallReceiver;

import text.codec.ByteStringDecoder;
import text.codec.StringDecoder;

public class ReceiverInitializer implements Initializer {
    public static boolean registered = false;

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void init(final Application app) {
        // The static flag turns repeat calls into no-ops for the rest of the process, so the
        // receiver is registered at most once.
        if (registered) {
            return;
        }
        registered = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 34));
        intentFilter.addAction(ByteStringDecoder.decode(new byte[]{}, 14));
        intentFilter.addDataScheme(StringDecoder.decode(new byte[]{}, 6));
        app.registerReceiver(new PackageInstallReceiver(), intentFilter);
    }
}
