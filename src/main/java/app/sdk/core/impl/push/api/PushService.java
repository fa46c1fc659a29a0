package app.sdk.core.impl.push.api;

import android.content.Context;

import app.sdk.core.impl.push.callback.Token;

/**
 * The push service the host registers in ServiceLocator.service for PushRouter to reach.
 */
public interface PushService {
    void register(Context context, String message);

    void bind(int delay, Token token);

    void notifyStatus(boolean granted, String reason);
}
