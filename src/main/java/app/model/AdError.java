/*
 * Holds an ad error's code and message, copied from a MimoAdError or set directly. A default
 * instance keeps code -1 and an empty message.
 */
package app.model;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdError {
    public int code = -1;
    public String message = "";

    public AdError() {
    }

    public AdError(MimoAdError mimoAdError) {
        this.code = mimoAdError.ERROR_CODE;
        this.message = mimoAdError.ERROR_MSG;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
