package app.sdk.callback;

/**
 * Receives a social agent's answer.
 */
public interface WxCustomerCallback {
    void onResult(WxCustomer result);
}
