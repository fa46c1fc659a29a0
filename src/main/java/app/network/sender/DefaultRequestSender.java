/*
 * Holds one shared sender that checks connectivity and hands ad requests to its single
 * AdRequestQueue. With no network, send reports an AdError through the request's errorCode
 * callback and does not queue the request. A disallowed network type only logs a warning, and the
 * request is still queued. Exceptions are logged and swallowed, so the caller gets no callback for
 * them.
 */
package app.network.sender;

import android.content.Context;

import ad.queue.AdRequestQueue;
import ad.queue.model.AdRequestItem;
import app.device.util.AppContext;
import app.device.util.Logger;
import app.model.AdError;
import app.util.NetworkUtils;
import codec.strings.encoded.text.decoder.AltStringDecoder;
import codec.strings.encoded.text.decoder.StringDecoder;

public class DefaultRequestSender implements RequestSender {


    /**
     * Created on the first getInstance call and reused after that.
     */
    public static DefaultRequestSender instance;
    /**
     * Every request sent through the shared instance goes into this one queue.
     */
    public AdRequestQueue dispatcher = new AdRequestQueue();

    public static DefaultRequestSender getInstance() {
        if (instance == null) {
            synchronized (DefaultRequestSender.class) {
                if (instance == null) {
                    instance = new DefaultRequestSender();
                }
            }
        }

        return instance;
    }


    @Override
    public void send(AdRequestItem adRequest) {
        Logger.info(AltStringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 10));
        try {
            Context context = AppContext.getContext();

            // The early return means a request with no network is never enqueued; its only outcome
            // is the onError call.
            if (!NetworkUtils.checkNetwork(context)) {
                Logger.error(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 60));
                AdError adError = new AdError();
                adError.setMessage(AltStringDecoder.decode(new byte[]{}, 206));
                adRequest.errorCode.onError(adError);
                return;
            }

            // The result only decides whether a warning is logged; it does not stop the enqueue.
            boolean allowed = NetworkUtils.isNetAllowed(context, com.miui.zeus.mimo.sdk.utils.network.AdNetType.NETWORK_WIFI.value()) || NetworkUtils.isNetAllowed(context, com.miui.zeus.mimo.sdk.utils.network.AdNetType.NETWORK_4G.value());
            if (!allowed) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 179), AltStringDecoder.decode(new byte[]{}, 91));
            }

            Logger.info(AltStringDecoder.decode(new byte[]{}, 217), AltStringDecoder.decode(new byte[]{}, 184));
            dispatcher.enqueue(adRequest);
        } catch (Exception e) {
            Logger.errorWithThrowable(AltStringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 157), e);
        }
    }
}
