/*
 * Binder interface for a service that returns an identifier string for three string arguments.
 * IdentifierInfoStub.asInterface is the entry point. It returns an in-process implementation when
 * the binder has one registered under the interface descriptor. Otherwise it wraps the binder in
 * IdentifierInfoProxy, which sends the three strings in one transaction and reads back a string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import encoded.strings.runtime.decoder.impl.ByteStringDecoder;
import encoded.strings.runtime.decoder.impl.StringDecoder;

/**
 * AIDL中IdentifierInfo接口的声明
 */
public interface IdentifierInfo extends IInterface {

    public abstract class IdentifierInfoStub extends Binder implements IdentifierInfo {

        public static IdentifierInfo asInterface(IBinder binder) {
            // A null binder yields null, so callers must check the result before using it.
            if (binder == null)
                return null;

            IInterface iInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 226));
            // queryLocalInterface returns an object only when the implementation lives in this
            // process, which lets calls skip marshalling.
            if (iInterface != null && iInterface instanceof IdentifierInfo) {
                return (IdentifierInfo) iInterface;
            }
            return new IdentifierInfoProxy(binder);
        }



        public static class IdentifierInfoProxy implements IdentifierInfo {

            public IBinder remote;

            public IdentifierInfoProxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }


            public String getIdentifier(String first, String second, String third) {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 176));
                    // The three arguments are written in order, and the receiving side must read
                    // them in the same order.
                    parcel1.writeString(first);
                    parcel1.writeString(second);
                    parcel1.writeString(third);
                    this.remote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                    first = parcel2.readString();
                    return first;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Remote and marshalling errors are printed and reported as null.
                    return null;
                } finally {
                    parcel1.recycle();
                    parcel2.recycle();
                }
            }
        }
    }
}
