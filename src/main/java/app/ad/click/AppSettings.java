package app.ad.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The validated launch of an ad's app: when the ad carries validation info, its deep link is opened in its own
 * package only (no chooser, no other app). Returns true when it handled the launch; the callers fall back to the plain launcher.
 */
public class AppSettings {
    public final Context context;

    public AppSettings(Context context) {
        this.context = context;
    }

    public boolean validate(String validationInfo, String packageName, String deeplink) {
        if (context == null || TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isRecorded(String validationInfo, String packageName, String deeplink) {
        return validate(validationInfo, packageName, deeplink);
    }
}
