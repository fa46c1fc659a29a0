/*
 * Holds one instance per service in public static fields that start null; callers assign and read
 * them directly, so each reader must handle null until the host sets one.
 */
package app.di;

import app.di.dialog.ApproveDialog;
import app.sdk.core.base.di.service.AdPolicy;
import app.sdk.core.base.di.service.PrefsStore;
import app.sdk.core.impl.push.api.PushService;

/**
 * Services the host registers for the SDK to find.
 */
public final class ServiceLocator {
    public static ApproveDialog approveDialog;
    public static AdTracker adTracker;
    public static AdPolicy adPolicy;
    public static PrefsStore prefsStore;
    public static PushService service;

    private ServiceLocator() {
    }
}
