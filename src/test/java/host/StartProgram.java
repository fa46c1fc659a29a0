/*
 * Drives the app under Robolectric the way a launcher would and prints a trace to standard output
 * instead of asserting. It first replays the logs written while the Application started, then
 * streams later logs live. It resolves the launcher activity from the package manager and follows
 * up to MAX_SCREENS activities, each one taken from the intent the previous one started.
 * Permission requests are answered as denied, and an intent with no component ends the chain.
 * Afterwards it lists the broadcast receivers the app registered.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/**
 * The host: starts the program as a device would, under Robolectric. It creates the Application named in
 * the manifest, starts the launcher activity, follows the activities that each one starts, and prints what
 * each screen shows and what the app logged. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    /**
     * Caps the chain so that activities which keep starting one another stop after eight screens.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[host] application: " + app.getClass().getName());
        // Runs the main-looper work queued during Application start, so its logs are in ShadowLog
        // before the loop below prints them.
        ShadowLooper.idleMainLooper();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Android log priorities run from VERBOSE=2 to ASSERT=7, so the type minus 2, clamped
            // to 0..5, picks a letter. For example, WARN is 5, giving index 3 and the letter 'W'.
            // Types out of range take the first or last letter.
            System.out.println("VDIWEA".charAt(Math.max(0, Math.min(5, item.type - 2))) + "/" + item.tag + ": " + item.msg
                    + (item.throwable != null ? " " + item.throwable : ""));
        }
        // From here on, logs go straight to stdout instead of being collected, so the loop above
        // is the only replay.
        ShadowLog.stream = System.out;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        if (launchers.isEmpty()) {
            System.out.println("[host] the manifest names no launcher activity");
            return;
        }
        // Only the first matching launcher is started. Setting the explicit class name gives
        // launch a component to read.
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
            Activity activity = launch(intent);
            if (activity == null) {
                break;
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // followed once.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                intent = answerPermissions(activity);
            }
            // An implicit intent names no local activity class, so launch could not build it and
            // the chain stops here.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("[host] " + activity.getClass().getSimpleName() + " starts an outside intent: " + intent);
                intent = null;
            }
        }
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            System.out.println("[host] receiver registered: " + receiver.getBroadcastReceiver().getClass().getName());
        }
    }

    /**
     * Builds the activity named by the intent's component through create, start and resume, drains
     * the main looper and prints the visible view tree. Any Throwable, including a class that is
     * missing or is not an Activity, is printed and gives null, which ends the chain in start.
     */
    private static Activity launch(Intent intent) {
        String name = intent.getComponent().getClassName();
        System.out.println("[host] starting " + name);
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("[host] screen " + name + (activity.isFinishing() ? " (finishing)" : "") + ":");
            print(activity.getWindow().getDecorView(), "  ");
            return activity;
        } catch (Throwable e) {
            System.out.println("[host] " + name + " failed: " + e);
            return null;
        }
    }

    /** A screen that asks for permissions waits for the user: the host answers as one who denies them. */
    private static Intent answerPermissions(Activity activity) {
        // Only the latest request is answered. If no request was recorded, null is returned and
        // the chain ends.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return null;
        }
        System.out.println("[host] " + activity.getClass().getSimpleName() + " asks for " + Arrays.toString(request.requestedPermissions)
                + " (request " + request.requestCode + "): denied");
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Every permission is answered PERMISSION_DENIED, with the same request code and order as
        // asked. The looper is then drained so whatever the activity starts in response can be
        // captured.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Prints a depth-first outline of the visible views, indented two more spaces per level. Each
     * line shows the class name, the id's resource name when the id is positive, and the text of a
     * TextView. A view that is not VISIBLE is skipped together with all its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // NO_ID is -1 and fails both checks, so an id at or below zero prints no name.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? " #" + idName(view) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Falls back to the numeric id when it has no resource entry, because getResourceEntryName
     * then throws Resources.NotFoundException, which is a RuntimeException.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
