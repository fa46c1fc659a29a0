/*
 * Checks that DeviceIdentifierProxy reads the limit-tracking flag from a binder reply. A local
 * Binder answers transaction code 1 with an id string and every other code with the int 1, and the
 * proxy must report that as true.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {
    @Test
    public void aLimitedServiceIsReportedAsLimited() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("oaid-1");
                } else {
                    reply.writeInt(1);
                }
                return true;
            }
        };
        assertTrue(new DeviceIdentifier.DeviceIdentifierProxy(service).isLimitTrackingEnabled());
    }
}
