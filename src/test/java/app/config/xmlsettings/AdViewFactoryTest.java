/*
 * Tests AdViewFactory when its settings file cannot be loaded. After the failed load the factory
 * reports not ready but still builds a notice view with an image and a hidden id line. Asked for
 * the plain variant, it returns a black ImageView. A second test checks that the shared instance's
 * message dialog shows a fixed title and the given text, and that its button dismisses it.
 */
package app.config.xmlsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.ppdfk.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdViewFactoryTest {

    @Test
    public void withoutItsSettingsFileTheNoticeViewIsStillBuilt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewFactory factory = new AdViewFactory();

        // The settings file's asset name is hidden: loading it fails and the factory keeps its defaults.
        factory.loadConfig(activity);
        // A failed load leaves the factory not ready.
        assertFalse(factory.isReady());

        View view = factory.buildView(activity, false, true);
        ImageView image = view.findViewById(R.id.dup);
        assertNotNull(image.getDrawable());
        // The serial is the unknown placeholder here: no id line is shown.
        assertEquals(View.GONE, view.findViewById(R.id.lhg).getVisibility());

        ImageView black = (ImageView) factory.buildView(activity, true, true);
        // 0xff000000 is opaque black in ARGB. The cast requires the background to be a
        // ColorDrawable.
        assertEquals(0xff000000, ((ColorDrawable) black.getBackground()).getColor());
    }

    @Test
    public void theMessageDialogShowsTheTextAndItsButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the shared instance from getInstance, not the factory built in the other test.
        AdViewFactory.getInstance().showMessageDialog(activity, "text");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is a fixed string, and the message view holds exactly the text passed in.
        assertEquals("aqr", ((TextView) dialog.findViewById(R.id.qao)).getText().toString());
        assertEquals("text", ((TextView) dialog.findViewById(R.id.e3m)).getText().toString());
        // A click on the dialog's button should dismiss it.
        dialog.findViewById(R.id.xv3).performClick();
        assertFalse(dialog.isShowing());
    }
}
