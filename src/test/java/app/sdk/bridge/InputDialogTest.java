/*
 * Checks InputDialog's two buttons. The submit button refuses empty text with a toast and
 * otherwise hands the entered text to the listener. The close button dismisses the dialog. The
 * dialog is built on a ContextWrapper around a real activity, so the wrapper can answer the
 * dialog's inflater lookup.
 */
package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.ex.ppdfk.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.shared.text.codec.impl.ByteStringDecoder;
import app.shared.text.codec.impl.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    @Test
    public void emptyInputIsRefusedTextIsHandedOnAndCloseDismisses() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog asks for its inflater under a hidden service name: this context answers that name's placeholder.
        Context context = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                if (ByteStringDecoder.decode(new byte[]{}, 24).equals(name)) {
                    return LayoutInflater.from(activity);
                }
                // Any other service name is resolved by the activity as usual.
                return super.getSystemService(name);
            }
        };
        InputDialog dialog = new InputDialog(context, android.R.style.Theme_Dialog);
        List<String> submitted = new ArrayList<>();
        // Each submitted string is appended to the list, so the list shows what the listener
        // received and in what order.
        dialog.setListener(submitted::add);
        dialog.show();

        // With the text field still empty, submitting must show the expected toast and pass
        // nothing on.
        dialog.findViewById(R.id.kit).performClick();
        assertEquals(StringDecoder.decode(new byte[]{}, 29), ShadowToast.getTextOfLatestToast());
        assertTrue(submitted.isEmpty());

        ((EditText) dialog.findViewById(R.id.q2r)).setText("name");
        // Once text has been entered, the same click passes it to the listener exactly once.
        dialog.findViewById(R.id.kit).performClick();
        assertEquals(Collections.singletonList("name"), submitted);

        // The close button must dismiss the dialog.
        dialog.findViewById(R.id.mo7).performClick();
        assertFalse(dialog.isShowing());
    }
}
