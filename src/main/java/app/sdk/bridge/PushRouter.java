/*
 * Forwards push registration and permission status to the PushService held in
 * ServiceLocator.service. register only logs when no service is set, and notifyStatus does
 * nothing. A lazily created shared instance carries a delay, 100 by default, which register passes
 * to bind after registering.
 */
package app.sdk.bridge;

import android.content.Context;

import app.common.strings.internal.codec.ByteStringDecoder;
import app.common.strings.internal.codec.StringDecoder;
import app.di.ServiceLocator;
import app.sdk.core.impl.push.api.PushService;
import app.sdk.core.impl.push.callback.Token;
import app.util2.DebugLog;

/**
 * The PushRouter class is responsible for relaying messages to the SDK.
 */
public class PushRouter {

    public static PushRouter instance;
    public PushRouter(){
        ByteStringDecoder.decode(new byte[]{}, 46);
        delay = 100;
        message = null;
    }
    public static PushRouter getInstance() {
        // Creates the shared instance on the first call, and later calls return that same object.
        if (instance == null) instance = new PushRouter();
        return instance;
    }
    public int delay;
    public String message;

    public void register(Context applicationContext, String message){
        PushService bridge = ServiceLocator.service;
        if (bridge != null){
            bridge.register(applicationContext, message);
            // bind runs only after register succeeds on the service and receives the current delay
            // field.
            ServiceLocator.service.bind(delay, new Token() {});
        }else{
            DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 33),
                    ByteStringDecoder.decode(new byte[]{}, 107));
        }

    }

    public void notifyStatus(boolean granted, String reason){
        PushService bridge = ServiceLocator.service;
        // With no service set, the status is dropped silently.
        if (bridge != null)
            bridge.notifyStatus(granted, reason);
    }

    public String getMessage(){
        return message;
    }
    public void setListener(MessageListener gs){
    }
    public interface MessageListener{
    }
}
