package app.ad.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import ad.popup.DownloadRecordStore;
import app.ad.install.DownloadTask;
import app.ads.sdk.core.impl.track.AdClickTracker;
import app.ads.tracking.MonitorAdTracker;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    private Application app;
    private AdClickHandler<BaseAdInfo> handler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        handler = new AdClickHandler<>(app, new MonitorAdTracker<>(app, "test"));
    }

    private static BaseAdInfo ad(long id) {
        BaseAdInfo info = new BaseAdInfo();
        info.id = id;
        return info;
    }

    /** The click runs on the handler's worker thread; waits for the activity it starts. */
    private Intent awaitStarted() throws InterruptedException {
        ShadowApplication shadow = shadowOf(app);
        for (int i = 0; i < 100; i++) {
            Intent started = shadow.getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void landingPageOpensInTheAdWebView() throws Exception {
        BaseAdInfo info = ad(11);
        info.landingPageUrl = "http://127.0.0.1/landing";
        handler.handleAdClick(info, ClickAreaType.TYPE_BUTTON);
        Intent started = awaitStarted();
        assertNotNull(started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertSame("the page finds the ad by its id", info, AdClickTracker.get(11));
    }

    @Test
    public void deepLinkOpensItsTarget() throws Exception {
        BaseAdInfo info = ad(12);
        info.deeplink = "gameapp://open/level?id=3";
        info.landingPageUrl = "http://127.0.0.1/landing";
        handler.handleAdClick(info, ClickAreaType.TYPE_PICTURE);
        Intent started = awaitStarted();
        assertNotNull(started);
        assertEquals(Uri.parse(info.deeplink), started.getData());
    }

    @Test
    public void installedAppIsLaunched() throws Exception {
        String pkg = "com.example.installed";
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new android.content.pm.ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        BaseAdInfo info = ad(13);
        info.packageName = pkg;
        info.actionUrl = "http://127.0.0.1/never.apk";
        handler.handleAdClick(info, ClickAreaType.TYPE_BUTTON);
        Intent started = awaitStarted();
        assertNotNull(started);
        assertEquals(pkg, started.getComponent() != null ? started.getComponent().getPackageName() : started.getPackage());
    }

    @Test
    public void appNotInstalledIsDownloadedAndAwaitsItsInstall() throws Exception {
        final byte[] apk = "PK\u0003\u0004 not a real archive".getBytes("ISO-8859-1");
        final ServerSocket server = new ServerSocket(0);
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                s.getInputStream().read(new byte[4096]);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + apk.length + "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
                out.write(apk);
                out.flush();
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();

        BaseAdInfo info = ad(14);
        info.packageName = "com.example.toinstall";
        info.actionUrl = "http://127.0.0.1:" + server.getLocalPort() + "/app.apk";
        handler.handleAdClick(info, ClickAreaType.TYPE_BUTTON);

        File file = new File(app.getFilesDir(), "apk/com.example.toinstall.apk");
        for (int i = 0; i < 150 && !(file.exists() && file.length() == apk.length); i++) {
            Thread.sleep(20);
        }
        server.close();
        assertTrue("the APK is downloaded", file.exists() && file.length() == apk.length);
        BaseAdInfo pending = DownloadRecordStore.getInstance().removePendingInfo("com.example.toinstall");
        assertNotNull("the download waits for its install", pending);
        assertTrue(pending.getDownloadStartTime() > 0);

        // a click once the download is done installs that file again: it is kept, not deleted
        for (int i = 0; i < 150 && handler.downloadInfo.status != DownloadTask.STATUS_SUCCESSFUL; i++) {
            Thread.sleep(20);
        }
        handler.startAppDownload(info);
        assertTrue(file.exists());
    }
}
