package ouid.sdk.core.common.state;

import android.content.Context;

import ouid.sdk.provider.OuidProvider;

/**
 * The core OuidManager reads through: its helper hands each call on to OuidProvider, which asks the vendor's provider.
 */
public class OuidCore {
    public static final OuidCore instance = new OuidCore();

    public final Helper helper = new Helper();

    public static class Helper {
        public boolean isSupported(Context context) {
            return OuidProvider.getInstance(context).isSupported();
        }

        /** The id named (OuidManager asks for "OUID", the one id OuidProvider reads); null when it can't be had. */
        public String getValue(Context context, String name) {
            return OuidProvider.getInstance(context).getOuid();
        }
    }
}
