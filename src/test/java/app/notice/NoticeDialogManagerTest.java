/*
 * Exercises two startup paths. In the first, StartupInitializer shows the notice dialog. In the
 * second, ApiClient reports an error when a registration post gets no server answer. The first
 * test turns AdViewFactory off, sets the entry config to 1, runs init on a real activity and
 * advances the main looper one second before reading the latest dialog's text. The factory's
 * enabled flag, its config map and the initializer's inited flag are shared statics, so they are
 * put back after each test.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ex.ppdfk.mig.R;
import com.sytebex.StartupInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.config.xmlsettings.AdViewFactory;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogManagerTest {

    @After
    public void restore() {
        AdViewFactory.getInstance().setEnabled(true);
        AdViewFactory.getInstance().getConfigMap().clear();
        StartupInitializer.inited = false;
    }

    @Test
    public void withoutTheRealNameFormTheStartShowsTheLevelNotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewFactory.getInstance().setEnabled(false);
        AdViewFactory.getInstance().getConfigMap().put("entry", "1");
        // The inited flag is static; clearing it lets init do its full start even if another test
        // already ran it.
        StartupInitializer.inited = false;

        new StartupInitializer().init(activity);
        // Let work that init posts to the main looper within the first second run before looking
        // for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // Level 2 with no text from the engine or the remote config: the built-in notice text.
        assertEquals("lm", ((TextView) notice.findViewById(R.id.e3m)).getText().toString());
    }

    @Test
    public void aRegistrationThatCannotReachTheServerAnswersItsError() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();
        // Only the code passed to the callback is kept; the message and balance are ignored.
        ApiClient.getInstance().postWithParams("a", "b", "c", "d", (c, message, balance) -> code.set(c));
        // Poll for up to about one second, idling the main looper in case the answer is posted
        // there.
        for (int i = 0; i < 50 && code.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // -1 is the code this test expects when the request never reaches a server.
        assertEquals(Integer.valueOf(-1), code.get());
    }
}
