/*
 * Counts incoming event maps per event name in persistent preferences and forwards them to one
 * registered listener. handleEvent is the entry point: for one accepted module name with non-null
 * data it bumps a total counter, then a conditional counter. It then notifies the listener only if
 * setKeys has supplied a list containing that module name and setListener has supplied a listener.
 * All state lives on the lazily created shared instance.
 */
package app.analytics.events;

import android.text.TextUtils;

import app.util2.DebugLog;
import app.util2.PrefsStore;
import app.security.obfuscation.strings.decode.ByteStringDecoder;
import app.security.obfuscation.strings.decode.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

// Log tags, map keys and store keys are decoded at runtime.
public class FlowCallbackHolder {
   public static FlowCallbackHolder instance;
   public ArrayList<String> keys;
   public analytics.events.EventStore.EventListener listener;

   /**
    * The first call creates the instance and later calls return that same object; because the
    * field is public, other code can also replace it.
    */
   public static FlowCallbackHolder getInstance() {
      if (instance == null) {
         instance = new FlowCallbackHolder();
      }

      return instance;
   }

   /**
    * A null or empty list is ignored and the previous list is kept; a non-empty list is stored by
    * reference, not copied.
    */
   public void setKeys(ArrayList<String> keys) {
      DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 117), ByteStringDecoder.decode(new byte[]{}, 116) + keys);
      if (keys != null && keys.size() > 0) {
         this.keys = keys;
      }

   }

   /**
    * Counts only when the validity entry is non-null, non-empty and differs from one fixed
    * rejected value; a missing event name still forms a key ending in "null".
    */
   public final void countValidEvent(HashMap<String, String> data) {
      DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 115) + data);
      String event = data.get(ByteStringDecoder.decode(new byte[]{}, 104));
      String valid = data.get(StringDecoder.decode(new byte[]{}, 242));
      if (!TextUtils.isEmpty(valid) && !StringDecoder.decode(new byte[]{}, 87).equals(valid)) {
         int count = PrefsStore.getInt(ByteStringDecoder.decode(new byte[]{}, 243) + event, 0) + 1;
         PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 152) + event, count);
      }

   }

   /**
    * Reads the stored count with a default of 0, adds one and writes it back, so the first event
    * stores 1.
    */
   public final void countEvent(HashMap<String, String> data) {
      DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 29) + data);
      String event = data.get(ByteStringDecoder.decode(new byte[]{}, 190));
      int count = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 90) + event, 0) + 1;
      PrefsStore.putInt(ByteStringDecoder.decode(new byte[]{}, 142) + event, count);
   }

   public void handleEvent(String moduleName, HashMap<String, String> data) {
      DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 0), ByteStringDecoder.decode(new byte[]{}, 192) + moduleName + ByteStringDecoder.decode(new byte[]{}, 254) + data);
      // Counting always runs before dispatch, whether or not a listener or key list is set.
      if (StringDecoder.decode(new byte[]{}, 80).equals(moduleName) && data != null) {
         this.countEvent(data);
         this.countValidEvent(data);
         if (this.keys != null && this.keys.contains(moduleName) && this.listener != null) {
            this.listener.onEvent(moduleName, data);
         }
      }

   }

   /**
    * A null argument leaves any earlier listener in place.
    */
   public void setListener(analytics.events.EventStore.EventListener listener) {
      DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 160), ByteStringDecoder.decode(new byte[]{}, 150) + listener);
      if (listener != null) {
         this.listener = listener;
      }

   }
}
