package app.di.dialog;

/**
 * The common notice dialog that the host may register.
 */
public interface ApproveDialog {
    void show();
}
