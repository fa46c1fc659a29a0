/*
 * Builds the two exit prompts and a dp-to-pixel helper. showConfirmDialog asks first, and its
 * positive button opens showExitDialog. That second dialog shows the remote link URL from
 * RemoteConfig and, on its positive button, passes the application context to
 * CacheCleaner.clearAll, finishes the activity and ends the process. Both dialogs are built with
 * AlertDialog.Builder on the given activity; the exit dialog is also resized to a quarter of the
 * screen height.
 */
package app.config.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ex.ppdfk.mig.R;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.util2.CacheCleaner;

public class DialogHelper {
    /**
     * Multiplies by the display density and adds 0.5 before the int cast so the result rounds to
     * the nearest pixel; for example 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which
     * truncates to 26.
     */
    public static int dpToPx(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showExitDialog(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.l1u));
        String str_message = activity.getResources().getString(R.string.ir);
        String url = RemoteConfig.obtain().getLinkUrl();
        // The URL is wrapped between two decoded fragments and substituted into the resource
        // string's format placeholder, then parsed as HTML so the message renders markup instead
        // of showing it literally.
        builder.setMessage(Html.fromHtml(String.format(str_message, StringDecoder.decode(new byte[]{}, 254) + url + StringDecoder.decode(new byte[]{}, 120))));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cleanup runs before finish, and System.exit(0) comes last because it terminates
                // the process and nothing after it would run.
                dialogInterface.dismiss();
                CacheCleaner.clearAll(activity.getApplicationContext());
                activity.finish();
                System.exit(0);
            }
        };
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 76), confirmListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        builder.setNegativeButton(TextDecoder.decode(new byte[]{}, 247), cancelListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        // A quarter of the screen height in pixels, for example 1920 / 4 = 480.
        int height = screenHeight / 4;

        // The size is set after show() because the dialog window's layout is applied on show and
        // would override an earlier setLayout call.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
    }

    public static void showConfirmDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.bty));
        builder.setMessage(activity.getResources().getString(R.string.ozw));
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming here does not exit directly; it opens the second dialog, so leaving
                // takes two confirmations.
                DialogHelper.showExitDialog(activity);
            }
        };
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 48), confirmListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        builder.setNegativeButton(TextDecoder.decode(new byte[]{}, 143), cancelListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
