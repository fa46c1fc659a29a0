/*
 * Runs the game activity under Robolectric on a fixed 360x640 dp xxhdpi screen and walks its
 * back-key exit flow. The back key shows a first confirm dialog, the positive button replaces it
 * with a second exit dialog, and the negative button closes that without finishing the activity.
 * Titles and messages are compared with fixed strings, and the exit dialog's window height is
 * checked against a quarter of the display height.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import org.telrorix.w.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * The qualifiers pin the screen size and density, so the display height used in the
     * quarter-height check is the same on every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theGamesBackKeyAsksTwiceBeforeLeaving() {
        // setup() drives the activity through create, start and resume, so it can show dialogs.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

        // The first back press shows a confirm dialog and does not leave.
        game.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertTrue(shadowOf(confirm).getTitle().toString().equals("bty"));
        assertTrue(shadowOf(confirm).getMessage().toString().equals("ozw"));

        // Going on shows the second, final question with the remote config's link in its text.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the second dialog, if posted, is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The exit dialog must be a new instance, not the first dialog reused.
        assertNotSame(confirm, exit);
        assertTrue(shadowOf(exit).getTitle().toString().equals("l1u"));
        assertTrue(shadowOf(exit).getMessage().toString().startsWith("ir "));
        // It is a quarter of the screen high, whatever the density.
        DisplayMetrics dm = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division: a display height of 1920 px, for example, gives an expected height of
        // 480.
        assertEquals(dm.heightPixels / 4, exit.getWindow().getAttributes().height);

        // Declining stays in the game.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        // The activity is not finishing, so the negative answer keeps the game running.
        assertFalse(game.isFinishing());
    }
}
