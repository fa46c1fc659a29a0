/*
 * Tests AgreementActivity and how AppActivity routes to it. A fresh start opens the agreement,
 * agreeing stores the answer in AppSettings and leads to RegisterActivity, and closing asks first
 * before leaving the agreement unanswered. Two shadows replace the static i1IiiiIi methods of the
 * instrumented package's two classes with colour(). freshStart clears StartupInitializer.inited
 * and the stored answer before each test. started() takes intents off an activity's started list
 * until one names the wanted class.
 */
package com.ralnelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bravirix.RegisterActivity;
import com.ex.ppdfk.mig.R;
import com.sytebex.StartupInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import org.telrorix.w.AppActivity;

import app.singleton.AppSettings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AgreementActivityTest.ColourText.class, AgreementActivityTest.ColourText2.class},
        instrumentedPackages = "iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi")
public class AgreementActivityTest {

    /**
     * The agreement parses its link colours from hidden strings; the stand-in decoders' placeholders are no colours.
     * Here the test gives each of those strings a colour-shaped text of its own (one per key), decoding nothing.
     */
    static String colour(int key) {
        // Multiplying the key by 0x010305 and keeping the low 24 bits gives six hex digits: key 1
        // gives #010305 and key 2 gives #02060A.
        return String.format("#%06X", (key * 0x010305) & 0xFFFFFF);
    }

    @Implements(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.class)
    public static class ColourText {
        @Implementation
        public static String i1IiiiIi(byte[] data, int key) {
            return colour(key);
        }
    }

    @Implements(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.class)
    public static class ColourText2 {
        @Implementation
        public static String i1IiiiIi(byte[] data, int key) {
            // Adding 256 shifts the product by a nonzero 0x030500 within 24 bits, so the same key
            // gives a different colour in the two classes.
            return colour(key + 256);
        }
    }

    @Before
    public void freshStart() {
        // inited is static, and clearing it lets each new AppActivity run its startup routing
        // again.
        StartupInitializer.inited = false;
        // The store outlives a test (its stand-in keeps the first context): start unanswered.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).reset();
    }

    /** The first activity of the given class that the activity started, or null. */
    static Intent started(Activity from, Class<?> cls) {
        Intent intent;
        // Each call consumes one recorded intent, so intents before the match are dropped and a
        // later call picks up after it.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private AgreementActivity openFromGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Building the game is what starts the agreement while nothing has been answered.
        Intent intent = started(game, AgreementActivity.class);
        assertNotNull("the game opens the agreement", intent);
        return Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
    }

    @Test
    public void theGameOpensTheAgreementWithItsTextLinksAndButtons() {
        AgreementActivity agreement = openFromGame();

        // rzc holds the agreement text together with its two link spans.
        TextView text = agreement.findViewById(R.id.rzc);
        assertTrue(text.getText().toString().startsWith("cnz"));
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // No remote config: flag 6 shows the disagree button; the age level (2 by default) shows its icon.
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.idl).getVisibility());
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.ioo).getVisibility());
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.s6i).getVisibility());
        assertEquals(View.GONE, agreement.findViewById(R.id.n9a).getVisibility());

        // The privacy link opens its page through ShareNavigator.
        links[1].onClick(text);
        assertNotNull(started(agreement, com.braratra.WebViewActivity2.class));
    }

    @Test
    public void agreeingLeadsToTheRealNameFormAndIsKept() {
        AgreementActivity agreement = openFromGame();

        // cn7 is the agree button.
        agreement.findViewById(R.id.cn7).performClick();

        assertTrue(agreement.isFinishing());
        assertTrue(AppSettings.getInstance(agreement).isAgreed());
        assertNotNull(started(agreement, RegisterActivity.class));

        // Next start: no agreement, straight to the real-name form.
        StartupInitializer.inited = false;
        // With inited cleared and the answer kept, this game goes to RegisterActivity, and a
        // second game does not reopen the agreement either.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNotNull(started(game, RegisterActivity.class));
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(null, started(game, AgreementActivity.class));
    }

    @Test
    public void closingAsksFirstThenLeavesTheAgreementUnanswered() {
        AgreementActivity agreement = openFromGame();
        View root = agreement.findViewById(R.id.d81);

        // au5 opens the cancel dialog and hides the agreement's root view while it is showing.
        agreement.findViewById(R.id.au5).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(cancel.isShowing());
        assertEquals(View.INVISIBLE, root.getVisibility());

        // Its close icon goes back to the agreement.
        cancel.findViewById(R.id.lf_).performClick();
        assertFalse(cancel.isShowing());
        assertEquals(View.VISIBLE, root.getVisibility());

        // Declining in it (flag 6) closes the agreement without agreeing.
        agreement.findViewById(R.id.au5).performClick();
        // cdx is the decline button of the cancel dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.cdx).performClick();
        assertTrue(agreement.isFinishing());
        assertFalse(AppSettings.getInstance(agreement).isAgreed());
        assertEquals(null, started(agreement, RegisterActivity.class));
    }

    @Test
    public void theBackKeyIsSwallowed() {
        AgreementActivity agreement = openFromGame();
        // onKeyDown returns true for back, reporting the key as handled, and the activity stays
        // open.
        assertTrue(agreement.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertFalse(agreement.isFinishing());
    }
}
