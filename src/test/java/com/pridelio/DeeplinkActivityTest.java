/*
 * Tests DeeplinkActivity, the launcher entry. It copies its intent extras into AdController's
 * deep-link parameters and, when permissions are missing, asks for them with request code 1. It
 * then opens AppActivity with the launch data and extras, and finishes. With every manifest
 * permission granted it opens AppActivity at once. When brought to the front it finishes without
 * starting anything. launch() builds the same main intent for each test, with a URI and a channel
 * extra.
 */
package com.pridelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.telrorix.w.AppActivity;

import ad.feed.AdController;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {

    private static Intent launch() {
        return new Intent(Intent.ACTION_MAIN)
                .setClassName(RuntimeEnvironment.getApplication(), DeeplinkActivity.class.getName())
                .setData(Uri.parse("http://example.invalid/start?x=1"))
                .putExtra("channel", "push");
    }

    @Test
    public void theLauncherAsksForPermissionsThenOpensTheGame() {
        DeeplinkActivity activity = Robolectric.buildActivity(DeeplinkActivity.class, launch()).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // The intent's extras are the deep-link parameters of the ad part.
        assertEquals("push", AdController.getInstance().deeplinkParams.get("channel"));

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // intent, and nothing else is started before the answer arrives.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        String[] asked = request.requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The game opens even when every permission is denied.
        activity.onRequestPermissionsResult(1, asked, denied);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("push", next.getStringExtra("channel"));
        // launch() builds a new intent, but Uri equality compares values, so its data can be
        // compared with the forwarded data.
        assertEquals(launch().getData(), next.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withThePermissionsGrantedTheGameOpensAtOnce() throws PackageManager.NameNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest asks for, read back with GET_PERMISSIONS, so the
        // activity has nothing left to request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        DeeplinkActivity activity = Robolectric.buildActivity(DeeplinkActivity.class, launch()).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aLauncherBroughtToTheFrontClosesWithoutOpeningAnother() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launcher brought forward into an existing task.
        Intent intent = launch().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        DeeplinkActivity activity = Robolectric.buildActivity(DeeplinkActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
