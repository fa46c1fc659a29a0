/*
 * Runs the launcher in two steps that share state through one instance. onStart collects the
 * requested permissions that are dangerous (or undescribed) and not yet granted, asks for them and
 * records whether it is waiting. handleEntry stores the entry data and extras, and launches at
 * once only when nothing is pending. Otherwise launchTargetActivity must be called later, such as
 * after the permission answer, to go on. onStart must therefore run before handleEntry for the
 * wait to take effect.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;

import org.telrorix.w.AppActivity;

import app.util2.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's entry: asks for the dangerous permissions the manifest declares and lacks (request code 1), then opens the
 * game activity with the intent's data and extras.
 */
public class SplashLoader {
    private static final SplashLoader INSTANCE = new SplashLoader();

    /**
     * Set by onStart and cleared by launchTargetActivity; while true, handleEntry only stores the
     * entry.
     */
    private boolean waitingForPermissions;
    private Uri entryData;
    private Bundle entryExtras;

    public static SplashLoader getInstance() {
        return INSTANCE;
    }

    public void onStart(Activity activity) {
        List<String> missing = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        String[] requested = null;
        try {
            requested = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: nothing to ask for
        }
        // A null list (no package info, or no permissions declared) is walked as empty, so nothing
        // is requested.
        for (String permission : requested != null ? requested : new String[0]) {
            boolean dangerous = true;
            try {
                PermissionInfo pi = pm.getPermissionInfo(permission, 0);
                // Only the base protection bits are compared, so flags ORed onto the level don't
                // hide a dangerous permission.
                dangerous = (pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
            } catch (PackageManager.NameNotFoundException e) {
                // a permission the system doesn't describe is asked for like a dangerous one
            }
            if (dangerous && !PermissionUtils.isPermissionGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        // Below Marshmallow nothing is requested and the flag stays false, so handleEntry launches
        // at once.
        waitingForPermissions = PermissionUtils.isAtLeastMarshmallow() && !missing.isEmpty();
        if (waitingForPermissions) {
            PermissionUtils.requestPermissions(activity, missing.toArray(new String[0]));
        }
    }

    public void handleEntry(Activity activity, Uri data, Bundle extras) {
        entryData = data;
        entryExtras = extras;
        if (!waitingForPermissions) {
            launchTargetActivity(activity);
        }
    }

    public void launchTargetActivity(Activity activity) {
        // Cleared first so that any later handleEntry launches directly.
        waitingForPermissions = false;
        Intent intent = new Intent(activity, AppActivity.class);
        if (entryData != null) {
            intent.setData(entryData);
        }
        if (entryExtras != null) {
            intent.putExtras(entryExtras);
        }
        activity.startActivity(intent);
        // The launcher finishes itself, so back navigation does not return to it.
        activity.finish();
    }
}
