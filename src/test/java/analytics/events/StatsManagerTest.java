/*
 * Checks that calls made through StatsManager, AnalyticsHub and the game's StatsBridge reach the
 * registered plugins, and that only monitored events reach the event listener. Each test adds a
 * RecordingPlugin to the singleton's plugin list in setUp and removes it in tearDown. This stops
 * the shared instance from keeping it across tests. The startup test relies on the test
 * Application having already run the hub's hooks.
 */
package analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.analytics2.AnalyticsHub;

import app.security.obfuscation.strings.decode.StringDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import shadows.ShadowAnalyticsBridge;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    private final RecordingPlugin plugin = new RecordingPlugin();

    @Before
    public void setUp() {
        // getPlugins is used as the live list here: adding to it is how the singleton comes to
        // deliver to this plugin.
        StatsManager.getInstance().getPlugins().add(plugin);
    }

    @After
    public void tearDown() {
        // Removing it keeps later tests from recording into a plugin that belongs to a finished
        // test.
        StatsManager.getInstance().getPlugins().remove(plugin);
    }

    @Test
    public void applicationStartStartsTheHub() {
        // The Application created for this test ran the hub's hooks: its application is set and the native bridge started.
        assertEquals(RuntimeEnvironment.getApplication(), StatsManager.getInstance().getApplication());
        // startCalls is a static count, so it is checked with >= 1 rather than an exact value.
        assertTrue(ShadowAnalyticsBridge.startCalls >= 1);
    }

    @Test
    public void eventsPaymentsAndLifecycleFanOutToThePlugins() {
        HashMap<String, String> values = new HashMap<>();
        values.put("k", "v");
        AnalyticsHub.getInstance().event(RuntimeEnvironment.getApplication(), "shop_open", values);
        AnalyticsHub.getInstance().pay(1.5, 10, 2);
        AnalyticsHub.getInstance().startLevel("7");
        // The game's bridge names the user first, then the provider; the plugin takes the provider first.
        com.fendelin.StatsBridge.profileSignIn("u1", "qq");
        // The activity is built but not created, so only the two explicit calls below record
        // onResume and onPause.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        StatsManager.getInstance().activityOnResume(activity);
        StatsManager.getInstance().activityOnPause(activity);
        // Order matters: each call must have reached the plugin before the next one is made.
        assertEquals(Arrays.asList("event:shop_open{k=v}", "pay:1.5", "startLevel:7", "signIn:qq:u1", "onResume", "onPause"),
                plugin.calls);
    }

    @Test
    public void onlyMonitoredEventsReachTheEventListener() {
        final List<String> heard = new ArrayList<>();
        String monitored = StringDecoder.decode(new byte[]{}, 80);
        // The list is copied into an ArrayList because Arrays.asList is fixed-size and
        // registerMonitorEvent gets a list it can change.
        StatsManager.getInstance().registerMonitorEvent(new ArrayList<>(Arrays.asList(monitored)));
        StatsManager.getInstance().setAppointEventListener(new EventStore.EventListener() {
            @Override
            public void onEvent(String event, HashMap<String, String> pairs) {
                heard.add(event);
            }
        });
        // An event not in the monitored list must not reach the listener, so heard ends with only
        // the monitored name.
        StatsManager.getInstance().event("other_event", new HashMap<String, String>());
        StatsManager.getInstance().event(monitored, new HashMap<String, String>());
        assertEquals(Arrays.asList(monitored), heard);
    }
}
