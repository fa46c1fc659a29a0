/*
 * Builds one string by joining decoded labels, six values fetched from a parameter map through
 * ParamUtils and, last, the current time formatted with a decoded pattern.
 */
package app.util.ini;

import com.support.ParamUtils;
import app.shared.text.codec.strings.ByteStringDecoder;
import app.shared.text.codec.strings.StringDecoder;

import java.util.HashMap;

public class SignatureBuilder {

    public static void init() {}

    // Joins decoded labels with values looked up in the map and the formatted current time.
    public static void buildSignature(HashMap params) {
        // The values go in a fixed order, each after its own label. The clock is read once here,
        // at the moment of joining, so the time part reflects when the call runs and not any time
        // stored in the map.
        String signString = ByteStringDecoder.decode(new byte[]{}, 46)
                + ParamUtils.getValue(params, StringDecoder.decode(new byte[]{}, 237))
                + StringDecoder.decode(new byte[]{}, 27)
                + ParamUtils.getValue(params, StringDecoder.decode(new byte[]{}, 145))
                + StringDecoder.decode(new byte[]{}, 183)
                + ParamUtils.getValue(params, StringDecoder.decode(new byte[]{}, 91))
                + ByteStringDecoder.decode(new byte[]{}, 11)
                + ParamUtils.getValue(params, ByteStringDecoder.decode(new byte[]{}, 159))
                + ByteStringDecoder.decode(new byte[]{}, 192)
                + ParamUtils.getValue(params, ByteStringDecoder.decode(new byte[]{}, 74))
                + ByteStringDecoder.decode(new byte[]{}, 128)
                + ParamUtils.getValue(params, ByteStringDecoder.decode(new byte[]{}, 211))
                + ByteStringDecoder.decode(new byte[]{}, 129)
                + ParamUtils.formatTime(System.currentTimeMillis(), StringDecoder.decode(new byte[]{}, 202))
                ;
    }
}
