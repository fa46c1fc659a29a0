/*
 * Exposes a string preference through static accessors backed by one shared PrefsStore, and
 * getValue falls back to an empty string when its key holds nothing.
 */
package app.deviceinfo;

import app.device.util.PrefsStore;
import strings.app.app.core.core.ByteStringDecoder;
import strings.app.app.core.core.StringDecoder;

public class PrefsFacade {
  public static PrefsStore store = new PrefsStore(ByteStringDecoder.decode(new byte[] {}, 99));

  public static String getValue() {
    return store.getString(StringDecoder.decode(new byte[] {}, 130), "");
  }

  public static void setValue(String value) {
    store.putString(StringDecoder.decode(new byte[] {}, 149), value);
  }
}
