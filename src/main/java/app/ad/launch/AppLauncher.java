/*
 * Opens an ad's target by turning an intent-scheme URI, an installed package, or both into one
 * Intent and starting it in a new task, and returns whether a start succeeded. launch builds the
 * Intent, launchIntent tries a package-bound copy before the Intent itself, and
 * startActivitySafely turns any start failure into false.
 */
package app.ad.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.device.util.Logger;
import app.device.util2.AdViewUtil;
import app.text.codec.ByteStringDecoder;
import app.text.codec.StringDecoder;

import java.net.URISyntaxException;

public class AppLauncher implements Launcher {

    @Override
    public boolean launch(Context context, String uri, String packageName) {
        Intent l = null;
        if (!TextUtils.isEmpty(uri)) {
            try {
                l = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                // Limiting the parsed Intent to browsable activities and clearing the component,
                // selector and URI-grant flags means the URI alone cannot aim at a specific
                // component or pass on URI permissions.
                l.addCategory(Intent.CATEGORY_BROWSABLE);
                l.setComponent(null);
                l.setSelector(null);
                l.setFlags(l.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 76),
                        ByteStringDecoder.decode(new byte[]{}, 23), e);
            }
        }
        // With an installed package, a failed or absent URI falls back to the package's launch
        // intent, which may itself be null; otherwise the URI Intent is pinned to that package.
        if (!TextUtils.isEmpty(packageName) && AdViewUtil.isInstalled(context, packageName)) {
            if (null == l) {
                l = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                l.setPackage(packageName);
            }
        }
        if (null != l) {
            // Needed because the context need not be an Activity.
            l.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent(context, l);
        }
        return false;
    }

    public boolean launchIntent(Context context, Intent i) {
        boolean result = false;
        if (null != context && null != i) {
            // Only an Intent without a package gets the resolved-package copy tried first; the
            // original is still tried if that start fails.
            if (TextUtils.isEmpty(i.getPackage())) {
                Intent t = new Intent(i);
                IntentUtils.bindPackage(t, context);
                result = startActivitySafely(t, context);
            }
            if (!result) {
                result = startActivitySafely(i, context);
            }
            return result;
        }
        Logger.error(StringDecoder.decode(new byte[]{}, 65),
                StringDecoder.decode(new byte[]{}, 219));
        return false;
    }

    public final boolean startActivitySafely(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ignore) {
        }
        return false;
    }
}
