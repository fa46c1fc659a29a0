/*
 * Checks that PushRouter forwards calls to whatever PushService ServiceLocator holds at call time.
 * With none set, register and notifyStatus do nothing. With a recording service set, they reach
 * it. ServiceLocator.service is static, so tearDown clears it.
 */
package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import app.sdk.core.impl.push.api.PushService;
import app.sdk.core.impl.push.callback.Token;

@RunWith(RobolectricTestRunner.class)
public class PushRouterTest {
    @After
    public void tearDown() {
        ServiceLocator.service = null;
    }

    @Test
    public void callsReachTheRegisteredPushServiceAndAreDroppedWithoutOne() {
        Context context = RuntimeEnvironment.getApplication();
        PushRouter router = new PushRouter();
        // No service is set yet: these calls must not throw, and they leave no record.
        router.register(context, "m");
        router.notifyStatus(true, "r");

        final List<String> calls = new ArrayList<>();
        ServiceLocator.service = new PushService() {
            @Override
            public void register(Context c, String message) {
                calls.add("register " + message);
            }

            @Override
            public void bind(int delay, Token token) {
                // bind must always receive a token.
                assertNotNull(token);
                calls.add("bind " + delay);
            }

            @Override
            public void notifyStatus(boolean granted, String reason) {
                calls.add("status " + granted + " " + reason);
            }
        };
        router.register(context, "m");
        router.notifyStatus(false, "r");
        // The single register call produced both a register and a bind with delay 100, followed by
        // the status call; the calls made before the service was set left nothing.
        assertEquals("[register m, bind 100, status false r]", calls.toString());
    }
}
