/*
 * Holds at most one ToggleListener in a lazily created shared instance and passes each toggle
 * status to it.
 */
package app.sdk.bridge;

import app.common.strings.internal.codec.ByteStringDecoder;

/**
 * Relays toggle events to the registered listener.
 */
public class ToggleRelay {
    public static ToggleRelay instance;
    public ToggleListener listener;
    public ToggleRelay(){
        ByteStringDecoder.decode(new byte[]{}, 195);
        listener = null;
    }

    public static ToggleRelay getInstance() {
        if (instance == null)
            instance = new ToggleRelay();
        return instance;
    }
    public void notifyToggle(boolean status){
        // With no listener set, the event is dropped. Each setListener call replaces the previous
        // listener, so only the newest one receives events.
        if (listener != null)
            listener.onToggle(status);
    }
    public void setListener(ToggleListener gs){
        listener = gs;
    }
    public interface ToggleListener{
        void onToggle(boolean state);
    }
}
