/*
 * Checks that StatsReporter sends one analytics call per new funnel level. The calls are counted
 * by a recording plugin added to StatsManager for each test and removed afterwards.
 */
package app.launch.host;

import static org.junit.Assert.assertEquals;

import analytics.events.RecordingPlugin;
import analytics.events.StatsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    private final RecordingPlugin plugin = new RecordingPlugin();

    @Before
    public void setUp() {
        // The level is static and outlives a test, so it is reset below the first level before
        // each run.
        StatsReporter.level = -1;
        StatsManager.getInstance().getPlugins().add(plugin);
    }

    @After
    public void tearDown() {
        StatsManager.getInstance().getPlugins().remove(plugin);
    }

    @Test
    public void eachLevelOfTheFunnelIsReportedOnce() {
        StatsReporter.reportLevel(1);
        StatsReporter.reportLevel(1);
        StatsReporter.reportLevel(2);
        StatsReporter.reportLevel(1);
        StatsReporter.reportLevel(3);
        // Of the calls for 1, 1, 2, 1 and 3, only the first 1, the 2 and the 3 are reported: a
        // repeat or a lower level sends nothing.
        assertEquals(3, plugin.calls.size());
    }
}
