/*
 * Client side of a Binder interface that exposes an OAID and a limit-tracking flag.
 * DeviceIdentifierProxy wraps a remote IBinder and turns each method into one transaction. It
 * writes the interface token, calls transact, checks the reply for a remote exception and then
 * reads the result. Parcels are obtained per call and recycled in finally.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import encoded.strings.runtime.decoder.impl.ByteStringDecoder;
import encoded.strings.runtime.decoder.impl.StringDecoder;

/**
 * AIDL中DeviceIdentifier接口的声明
 */
public interface DeviceIdentifier extends IInterface {
    public boolean isLimitTrackingEnabled();

    public String getOaid();

    /**
     * Get Oaid in this interface
     */
    public static final class DeviceIdentifierProxy implements DeviceIdentifier {
        private IBinder remote;

        public DeviceIdentifierProxy(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel parcel1 = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel1.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 213));
                // Transaction code 1 selects the OAID read. The reply holds an exception header
                // followed by a string.
                this.remote.transact(1, parcel1, parcel2, 0);
                parcel2.readException();
                return parcel2.readString();
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure, including a remote exception rethrown by readException, yields null
                // instead of propagating.
                return null;
            } finally {
                parcel1.recycle();
                parcel2.recycle();
            }
        }

        @Override
        public boolean isLimitTrackingEnabled() {
            Parcel parcel1 = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            boolean flag = false;
            try {
                parcel1.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 57));
                this.remote.transact(2, parcel1, parcel2, 0);
                parcel2.readException();
                // The flag arrives as an int, and any non-zero value means true. Failures are
                // silently swallowed and leave the flag false.
                if (parcel2.readInt() != 0) {
                    flag = true;
                }
            } catch (Throwable e) {
            } finally {
                parcel1.recycle();
                parcel2.recycle();
            }

            return flag;
        }
    }
}
