package ad.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvovo.r.YVMB;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ad.feed.AdAdapter;
import ad.feed.AdCallback;
import ad.feed.AdController;
import ad.feed.AdInfo;
import ad.feed.AdManager2;
import ad.feed.AdState;
import ad.text.codec.impl.decoder.ByteStringDecoder;
import app.launch.host.AdSdkManager;
import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    private final List<String> events = new ArrayList<>();
    private AdAdapter plugin;

    @Before
    public void setUp() throws Exception {
        Field field = AdSdkManager.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(AdSdkManager.getInstance(), null);
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        PrefsStore.init(RuntimeEnvironment.getApplication());
        MessageManager.instance = null;
        AdViewUtil.instance = null;
        AdManager2 router = AdManager2.getInstance3();
        router.plugins.clear();
        router.loadPlugin(YVMB.class.getName());
        plugin = router.getPluginByName(new YVMB().getName());
        AdController.getInstance2().listeners.clear();
        AdController.getInstance2().addListener(new AdController.AdListener() {
            @Override
            public void onAdEvent(AdCallback ad, AdState s, AdInfo i) {
                events.add(s.name());
            }

            @Override
            public void onAdStarted(AdCallback ad) {
            }

            @Override
            public void onAdPrepared(AdCallback ad) {
            }

            @Override
            public void onAdProgress(AdCallback ad, int i) {
            }
        });
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void splashStartsTheSdkThenEndsInItsLoadersError() {
        assertNotNull(plugin);
        AdCallback splash = new AdCallback();
        splash.putParam(AdCallback.KEY_TARGET, "app-1");
        ((YVMB) plugin).openSplash(splash, ByteStringDecoder.decode(new byte[]{}, 52));
        ShadowLooper.idleMainLooper();
        assertTrue(AdViewUtil.getInstance().isInitialized());
        assertEquals("app-1", MiMoNewSdk.appId);
        assertEquals(1, events.size());
        assertEquals(AdState.FAILED.name(), events.get(0));
        assertEquals(AdCallback.STATE_EXPIRED, splash.getState());
    }

    @Test
    public void otherTargetGoesToTheFeedFormat() {
        MessageManager.getInstance().connect("app-1");
        ShadowLooper.idleMainLooper();
        AdCallback feed = new AdCallback();
        ((YVMB) plugin).openSplash(feed, "feed");
        assertEquals(1, events.size());
        assertEquals(AdCallback.STATE_INVALID, feed.getState());
    }
}
