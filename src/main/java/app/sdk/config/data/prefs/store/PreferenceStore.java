/*
 * Maps small integer codes to preference keys and reads or writes ints and byte arrays through
 * PrefsStore, storing byte arrays as hex text with ByteCodec. Codes 12 and 23 select int keys, and
 * 19 to 22, 24 and 25 select byte keys. Any other code loads as 0 or an empty array and is ignored
 * when saving. init has an empty body.
 */
package app.sdk.config.data.prefs.store;

import android.content.Context;

import com.codec.ByteCodec;

import app.common.text.strings.codec.StringDecoder;
import app.common.text.strings.codec.StringTable;
import app.util2.PrefsStore;

public final class PreferenceStore {
    public static void init(Context context) {
    }

    public static int loadInt(int i) {
        String str;
        // Any code other than 12 or 23 returns 0 without touching storage.
        if (i != 12) {
            if (i != 23) {
                return 0;
            }
            // A failed key lookup is reported and returns 0 instead of throwing.
            try {
                str = StringDecoder.decode(new byte[]{}, 17);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            try {
                str = StringDecoder.decode(new byte[]{}, 116);
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
        try {
            // 0 is passed as the default value, and any exception from the store also yields 0.
            return PrefsStore.getInt(str, 0);
        } catch (Exception e3) {
            e3.printStackTrace();
            return 0;
        }
    }

    public static byte[] loadBytes(int i) {
        String string;
        // Codes fall through to the inner switch, so 23, which is an int code, reaches its default
        // and returns an empty array.
        switch (i) {
            case 19:
                string = StringDecoder.decode(new byte[]{}, 26);
                break;
            case 20:
                string = StringDecoder.decode(new byte[]{}, 247);
                break;
            case 21:
                string = StringDecoder.decode(new byte[]{}, 202);
                break;
            case 22:
                string = StringTable.decode(new byte[]{}, 84);
                break;
            default:
                switch (i) {
                    case 24:
                        string = StringTable.decode(new byte[]{}, 77);
                        break;
                    case 25:
                        string = StringDecoder.decode(new byte[]{}, 99);
                        break;
                    default:
                        // An unknown code returns a zero-length array rather than null.
                        return "".getBytes();
                }
        }
        // The stored hex text is read with an empty default and converted back to bytes.
        return ByteCodec.hexToBytes(PrefsStore.getString(string, ""));
    }

    /**
     * Codes other than 12 or 23 are dropped silently; unlike loadInt, there is no try/catch here,
     * so an exception from the key lookup reaches the caller.
     */
    public static void saveInt(int i, int i2) {
        String str;
        if (i != 12) {
            if (i != 23) {
                return;
            }
            str = StringDecoder.decode(new byte[]{}, 81);
        } else {
            str = StringDecoder.decode(new byte[]{}, 180);
        }
        PrefsStore.putInt(str, i2);
    }

    public static void saveBytes(int i, byte[] bArr) {
        String string;
        switch (i) {
            case 19:
                string = StringDecoder.decode(new byte[]{}, 55);
                break;
            case 20:
                string = StringTable.decode(new byte[]{}, 46);
                break;
            case 21:
                string = StringTable.decode(new byte[]{}, 57);
                break;
            case 22:
                string = StringTable.decode(new byte[]{}, 78);
                break;
            default:
                switch (i) {
                    case 24:
                        string = StringTable.decode(new byte[]{}, 131);
                        break;
                    case 25:
                        string = StringDecoder.decode(new byte[]{}, 149);
                        break;
                    default:
                        return;
                }
        }
        // The bytes are saved as hex text, which loadBytes converts back with hexToBytes.
        PrefsStore.putString(string, ByteCodec.bytesToHex(bArr));
    }
}
