/*
 * Robolectric tests of the install popup path. The first test builds a popup-enabled ad record and
 * turns it into an AdPopupInfo. It picks a presenter from the record's pop style and shows it.
 * Through the shadowed dialog it checks that the brand appears in the title, that an open click
 * reaches the listener with the button itself, and that dismiss closes the dialog. The second test
 * stores a record without parameters as pending in DownloadRecordStore and delivers a
 * package-added intent for its package. It then checks that no pending record remains.
 */
package ad.popup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.popup.style.PopupPresenter;
import app.launch.host.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class InstallPopupTest {
    /**
     * Set by the listener's open callback; the test compares it by identity with the dialog's open
     * button.
     */
    private View opened;
    /**
     * Set by onShown; the test requires it together with the dialog being shown.
     */
    private boolean shown;

    /**
     * Shared starting record: its package name matches the URI in the second test's intent, its
     * brand is the text the title must contain, and popStyle selects the presenter through
     * ActivatePopupStyleType.typeOf.
     */
    private static BaseAdInfo downloadedAd() {
        BaseAdInfo info = new BaseAdInfo();
        info.id = 21;
        info.packageName = "com.example.popup";
        info.brand = "Brand";
        info.popupActivate = true;
        info.parameters = new BaseAdInfo.Parameters();
        info.parameters.popStyle = "POPUP_A";
        return info;
    }

    @Test
    public void popupOfAnInstalledAdShowsItsBrandAndHandsOnTheOpenClick() {
        // The SDK manager gets the application, and an activity is created and set up, before any
        // popup is shown.
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        AdPopupInfo item = AdPopupInfo.fromAdInfo(downloadedAd(), System.currentTimeMillis());

        PopupPresenter presenter = ActivatePopupStyleType.typeOf(item.getPopStyle()).create();
        presenter.show(item, new PopupPresenter.PopupListener() {
            @Override
            public void onOpenClick(View view) {
                opened = view;
            }

            @Override
            public void onCancelClick(View view) {
            }

            @Override
            public void onShown() {
                shown = true;
            }

            @Override
            public void onDismissed() {
            }
        });
        // Runs everything queued on the main looper, so work posted while showing has completed
        // before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the popup is shown", dialog);
        assertTrue(dialog.isShowing() && shown);
        // The style view is located by a depth-first search from the dialog window's decor view.
        ActivatePopupStyleViewA view = find(dialog.getWindow().getDecorView());
        assertTrue(view.titleView.getText().toString().contains("Brand"));
        view.openButton.performClick();
        assertSame(view.openButton, opened);

        presenter.dismiss();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void installOfAnAdWithoutPopupParametersIsIgnored() {
        BaseAdInfo info = downloadedAd();
        info.parameters = null;
        info.downloadStartTime = System.currentTimeMillis();
        DownloadRecordStore.getInstance().addPendingInfo(info);
        // The receiver is called directly with a package-added intent whose data URI names the
        // ad's package.
        new PackageInstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new android.content.Intent(android.content.Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.popup")));
        // A null result from removePendingInfo means the receiver already took the record while
        // ignoring the ad.
        assertNull("the record is used up", DownloadRecordStore.getInstance().removePendingInfo("com.example.popup"));
    }

    /**
     * Depth-first search: returns the view itself if it is the style view, otherwise the first
     * match among its children in order, or null when the tree has none.
     */
    private static ActivatePopupStyleViewA find(View v) {
        if (v instanceof ActivatePopupStyleViewA) {
            return (ActivatePopupStyleViewA) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ActivatePopupStyleViewA found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
