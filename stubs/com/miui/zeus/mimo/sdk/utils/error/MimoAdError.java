// Stand-in for the MiMo ad SDK's MimoAdError: error codes handed to the ad listeners.
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001), ERROR_3000(3000), ERROR_3001(3001), ERROR_3008(3008);

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code) {
        this.ERROR_CODE = code;
        this.ERROR_MSG = name();
    }
}
