/*
 * A pair of strings that rejects a null in either position.
 */
package app.cache.model;

import android.util.Pair;
import strings.decode.StringDecoder;
import strings.decode.TextDecoder;

public class StringPair extends Pair<String, String> {
    public StringPair(String str, String str2) {
        super(str, str2);
        // Pair's constructor has already set both fields. The first element is checked before the
        // second, so if both are null only the first message is thrown.
        if (str == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 108));
        } else if (str2 == null) {
            throw new IllegalArgumentException(TextDecoder.decode(new byte[]{}, 89));
        }
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
