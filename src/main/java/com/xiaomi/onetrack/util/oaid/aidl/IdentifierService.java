/*
 * Binder client for a service that exposes an OAID. IdentifierServiceProxy wraps a remote IBinder
 * and reads the value with a single transaction. Parcels are obtained per call and recycled in
 * finally.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import encoded.strings.runtime.decoder.impl.ByteStringDecoder;

public interface IdentifierService extends IInterface {


    public String getOaid();


    public static final class IdentifierServiceProxy implements IdentifierService {
        private IBinder remote;

        public IdentifierServiceProxy(IBinder binder) {
            this.remote = binder;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        public String getOaid() {
            Parcel parcel1 = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel1.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 31));
                // Transaction code 3 selects the OAID read for this service. A failure prints the
                // stack trace and returns null.
                this.remote.transact(3, parcel1, parcel2, 0);
                parcel2.readException();
                return parcel2.readString();
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                parcel1.recycle();
                parcel2.recycle();
            }
        }
    }
}
