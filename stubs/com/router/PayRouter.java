// Stand-in for the pay SDK's router (com.router.PayRouter): hands an order straight to the pay layer's entry.
package com.router;

import com.pay.PayCenter;

public final class PayRouter {
    private PayRouter() {
    }

    public static void route(int payCode, int price, int payType, String extra, String caption) {
        PayCenter.startPay(payCode, price, payType, extra, caption);
    }
}
