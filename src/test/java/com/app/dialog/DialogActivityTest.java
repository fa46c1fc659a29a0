/*
 * Drives DialogActivity through Robolectric to show that the back key leaves it open, while either
 * its cancel button or its close button finishes it.
 */
package com.app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ex.app.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void itsButtonsCloseItAndBackDoesNot() {
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(dialog.isFinishing());

        // A second instance is built because the first is already finishing after the cancel
        // click, so the close button needs a fresh dialog.
        dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        dialog.findViewById(R.id.btn_close).performClick();
        assertTrue(dialog.isFinishing());
    }
}
