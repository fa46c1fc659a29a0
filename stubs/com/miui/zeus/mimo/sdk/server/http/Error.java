// Stand-in for the MiMo ad SDK's request error kinds (com.miui.zeus.mimo.sdk.server.http.Error).
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    EXCEPTION(1),
    NULL_RESPONSE(2),
    INVALID_RESPONSE(3),
    SERVER(4),
    NO_CONTENT(5);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
