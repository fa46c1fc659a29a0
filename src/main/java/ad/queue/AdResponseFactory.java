package ad.queue;

import app.device.util.AppContext;
import lib.strings.codec.core.impl.StringCipher;
import lib.strings.codec.core.impl.StringCodec;

public class AdResponseFactory {
    public static AdRequest create() {
        // The request value is decoded differently depending on the build mode
        if (AppContext.isDebug()) {
            return new AdRequest(StringCodec.decode(new byte[]{}, 204));

        } else {
            return new AdRequest(StringCipher.decode(new byte[]{}, 194));
        }
    }
}
