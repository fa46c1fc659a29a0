/*
 * Tests AdRequest through TestAdServer.send, with each case supplying its own CacheOpener as the
 * transport. The first parses a served answer holding one ad into BaseAdInfo through
 * AdRequestQueue.parseAds. The second captures the outgoing HttpRequest and recomputes its
 * signature over every parameter except the signature itself. The third feeds five bad answers and
 * checks the error each maps to: no response, an HTTP 500, a non-JSON body, an empty object, and
 * an answer with no ads.
 */
package ad.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.queue.model.AdRequestItem;
import ad.queue.model.AdResponse;
import app.cache.model.CacheOpener;
import app.cache.model.HttpResponse;
import app.cache.model.Result;
import app.cache.model.StringPair;
import app.util.SignatureBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Items here carry only their key; no callback is set, because send returns the result
     * directly.
     */
    private AdRequestItem item(String key) {
        AdRequestItem item = new AdRequestItem();
        item.key = key;
        return item;
    }

    @Test
    public void servedAnswerIsParsedIntoAds() {
        // One ad as JSON; answerWith wraps it with the refresh settings 30000 and 3, which the
        // last two assertions read back from the parsed ad.
        String ad = "{\"id\":7,\"upId\":\"pos1\",\"summary\":\"one\",\"assets\":[\"http://127.0.0.1/a.png\"]}";
        Result<AdResponse> result = TestAdServer.send(context, item("pos1"),
                TestAdServer.answering(TestAdServer.answerWith(ad)));

        assertTrue(result.isSuccess());
        // A fresh queue is used only for its parsing; nothing is enqueued.
        List<BaseAdInfo> ads = new AdRequestQueue().parseAds(result.getValue());
        assertEquals(1, ads.size());
        assertEquals(7L, ads.get(0).getId());
        assertEquals("one", ads.get(0).getSummary());
        assertEquals("http://127.0.0.1/a.png", ads.get(0).getAssetImageUrl());
        // the answer's refresh settings reach each ad
        assertEquals(30000L, ads.get(0).getRefreshInterval());
        assertEquals(3, ads.get(0).getCirculationMaxTime());
    }

    @Test
    public void requestIsSignedOverItsParameters() {
        final List<HttpRequest> sent = new ArrayList<>();
        // Records the request and returns null, so the send ends in its null-response path while
        // the built request is kept for inspection.
        final CacheOpener transport = request -> {
            sent.add(request);
            return null;
        };
        TestAdServer.send(context, item("pos1"), transport);

        HttpRequest request = sent.get(0);
        assertEquals(HttpRequest.Method.POST, request.d());
        // The parameter names come from the app's own decoder calls, so the test matches the names
        // the request actually carries.
        String appIdKey = codec.strings.encoded.text.decoder.AltStringDecoder.decode(new byte[]{}, 224);
        String signKey = codec.strings.encoded.text.decoder.AltStringDecoder.decode(new byte[]{}, 207);
        List<StringPair> signed = new ArrayList<>();
        String sign = null;
        // Splits the parameters: the signature value is taken out, and all others, in their sent
        // order, form the list it must have been computed over.
        for (StringPair p : request.f()) {
            if (p.getFirst().equals(signKey)) {
                sign = p.getSecond();
            } else {
                signed.add(p);
            }
        }
        assertTrue(signed.contains(new StringPair(appIdKey, TestAdServer.APP_ID)));
        // Rebuilding the signature from the same request fields, the remaining parameters and
        // SECRET must give the sent value. A different secret must give a different value, which
        // shows the secret enters the result.
        assertEquals(SignatureBuilder.buildSignature(request.c(), request.e(), signed, TestAdServer.SECRET), sign);
        assertTrue(sign.matches("[0-9a-f]{32}"));
        assertNotEquals(SignatureBuilder.buildSignature(request.c(), request.e(), signed, "other"), sign);
    }

    @Test
    public void badAnswersTakeTheirErrorPaths() {
        // No response at all maps to NULL_RESPONSE.
        Result<AdResponse> none = TestAdServer.send(context, item("p"), request -> null);
        assertEquals(Error.NULL_RESPONSE, none.getError());

        // A 500 status with no body also maps to NULL_RESPONSE, not to SERVER.
        Result<AdResponse> failed = TestAdServer.send(context, item("p"), request -> new HttpResponse(500, "x", 0, null));
        assertEquals(Error.NULL_RESPONSE, failed.getError());

        // A body that is not JSON maps to INVALID_RESPONSE.
        Result<AdResponse> garbage = TestAdServer.send(context, item("p"), TestAdServer.answering("not json"));
        assertEquals(Error.INVALID_RESPONSE, garbage.getError());

        // An empty JSON object parses but is rejected as SERVER, and the result is not a success.
        Result<AdResponse> refused = TestAdServer.send(context, item("p"), TestAdServer.answering("{}"));
        assertEquals(Error.SERVER, refused.getError());
        assertFalse(refused.isSuccess());

        // A well-formed answer whose ad list is empty maps to NO_CONTENT.
        Result<AdResponse> empty = TestAdServer.send(context, item("p"), TestAdServer.answering(TestAdServer.answerWith()));
        assertEquals(Error.NO_CONTENT, empty.getError());
    }
}
