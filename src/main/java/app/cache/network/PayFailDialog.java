/*
 * Shows a fixed payment-failure layout and lets the caller attach click listeners to its three
 * buttons.
 */
package app.cache.network;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ex.ppdfk.mig.R;

/**
 * Tells that a payment failed: retry through either channel, or close.
 */
public class PayFailDialog extends Dialog {
    private final View confirmButton;
    private final View cancelButton;
    private final View closeButton;

    public PayFailDialog(Context context) {
        super(context);
        setContentView(R.layout.pay_fail_dialog);
        // Back presses and outside taps don't dismiss it, so it closes only through a listener the
        // caller sets.
        setCancelable(false);
        confirmButton = findViewById(R.id.pay_fail_confirm);
        cancelButton = findViewById(R.id.pay_fail_cancel);
        closeButton = findViewById(R.id.pay_fail_close);
    }

    public void setCloseListener(View.OnClickListener listener) {
        // The close button stays visible even with a null listener, unlike the other two.
        closeButton.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        // Passing null clears the listener and also hides the button, so a caller offering only
        // one retry channel passes null for the other.
        confirmButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        cancelButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }
}
