/*
 * Gives one shared access point for event monitoring: registration, recording and listener calls
 * are forwarded to the FlowCallbackHolder singleton, while the query methods only read preference
 * values. Each preference key is a fixed generated prefix joined with the event name or ad type.
 * No code here writes those values.
 */
package analytics.events;

import app.util2.PrefsStore;
import app.analytics.events.FlowCallbackHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class EventStore {

    public static EventStore instance;

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static EventStore getInstance() {
        if (null == instance) {
            instance = new EventStore();
        }
        return instance;
    }

    public void registerMonitorEvents(ArrayList<String> list) {
        FlowCallbackHolder.getInstance().setKeys(list);
    }

    public void recordEvent(String eventName, HashMap<String, String> userProperties) {
        FlowCallbackHolder.getInstance().handleEvent(eventName, userProperties);
    }

    public void setEventListener(EventListener listener) {
        FlowCallbackHolder.getInstance().setListener(listener);
    }


    public boolean isEventTriggered(String eventName) {
        // Reads false when nothing has been stored for this event.
        return PrefsStore.getBoolean(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 76) + eventName, false);
    }

    public long getEventTriggerNewTime(String eventName) {
        // Reads -1 when no time has been stored for this event.
        return PrefsStore.getLong(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 209) + eventName, -1L);
    }

    public int getAdTypeDisplayIgnoreAdOutsideCount(String adType) {
        // Missing counts read as 0.
        return PrefsStore.getInt( iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 158) + adType, 0);
    }

    public int getAdTypeDisplayCount(String adType) {
        return PrefsStore.getInt( iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 93) + adType, 0);
    }

    public interface EventListener {
        void onEvent(String event, HashMap<String, String> pairs);
    }
}
