package app.di;

import app.di.dialog.ApproveDialog;

/**
 * Services the host registers for the SDK to find.
 */
public final class ServiceLocator {
    public static ApproveDialog approveDialog;

    private ServiceLocator() {
    }
}
