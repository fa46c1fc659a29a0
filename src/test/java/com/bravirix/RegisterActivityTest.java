/*
 * Tests the real-name RegisterActivity form. Empty or badly formed fields are refused with a
 * toast, submitting or closing without the agreement box checked first asks in a dialog, and the
 * agreement text carries two links to WebViewActivity2. type() fills an EditText by id.
 * agreedForm() builds the form with the agreement box i2u already checked, so the field checks are
 * reached. Expected messages come from StringDecoder and ByteStringDecoder calls with fixed keys
 * and are compared with the latest toast.
 */
package com.bravirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braratra.WebViewActivity2;
import com.ex.ppdfk.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * setText fires any text watchers on the field, just as typing would.
     */
    private static void type(RegisterActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static RegisterActivity agreedForm() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) form.findViewById(R.id.i2u)).setChecked(true);
        return form;
    }

    @Test
    public void anEmptyFieldIsRefusedWithItsMessage() {
        RegisterActivity form = agreedForm();

        // With every field empty, the refusal shown is the message keyed 201.
        form.findViewById(R.id.tv_realname_register).performClick();
        assertEquals(app.util.text.strings.decode.StringDecoder.decode(new byte[]{}, 201), ShadowToast.getTextOfLatestToast());

        // Filling c3f moves the refusal on to a different message, keyed 141.
        type(form, R.id.c3f, "user");
        form.findViewById(R.id.tv_realname_register).performClick();
        assertEquals(app.util.text.strings.decode.ByteStringDecoder.decode(new byte[]{}, 141), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadIdNumberIsRefusedWithTheValidatorsMessage() {
        RegisterActivity form = agreedForm();
        // The name gets a suffix from ByteStringDecoder key 30. The id field jyv gets five digits,
        // which brings the wrong-length message keyed 72.
        type(form, R.id.c3f, "user" + app.util.text.strings.decode.ByteStringDecoder.decode(new byte[]{}, 30));
        type(form, R.id.fte, "secret");
        type(form, R.id.us3, "secret");
        type(form, R.id.a14, "1234");
        type(form, R.id.jyv, "12345");
        String wrongLength = app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 72);

        // The id field tips its message after a pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(wrongLength, ShadowToast.getTextOfLatestToast());

        // Submitting shows the same message again and leaves the form open.
        form.findViewById(R.id.tv_realname_register).performClick();
        assertEquals(wrongLength, ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());

        // a number the validator cannot read is refused too
        assertNotEquals(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 207), app.notice.IdCardValidator.validateIdCard(null));
    }

    @Test
    public void submittingWithoutAgreeingAsksThenAgreesAndKeepsTheFormWhenItIsRefused() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // With the box unchecked, submitting opens a dialog. Its positive button checks the box,
        // and after the looper idles the form goes on to validate and stops at the key-201
        // refusal.
        form.findViewById(R.id.tv_realname_register).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((CheckBox) form.findViewById(R.id.i2u)).isChecked());
        assertEquals(app.util.text.strings.decode.StringDecoder.decode(new byte[]{}, 201), ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void theAgreementAndPrivacyLinksOpenTheirPages() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView text = form.findViewById(R.id.tv_agreement);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected in the agreement text, and each must start
        // WebViewActivity2.
        assertEquals(2, links.length);

        for (ClickableSpan link : links) {
            // getNextStartedActivity consumes the intent it returns, so each pass of the loop sees
            // only the intent its own link started.
            link.onClick(text);
            assertEquals(WebViewActivity2.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void closingWithoutAgreeingAsksThenAgreesAndCloses() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // a_j closes the form. With the box unchecked it asks first, and agreeing in the dialog
        // both checks the box and finishes the form.
        form.findViewById(R.id.a_j).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((CheckBox) form.findViewById(R.id.i2u)).isChecked());
        assertTrue(form.isFinishing());
    }
}
