/*
 * Binder interface for an identifier service that exposes a limit flag, an OAID, a UDID, and
 * per-package VAID and AAID values. MsaIdentifierStub covers both sides. asInterface returns a
 * local implementation or a MsaIdentifierProxy. onTransact dispatches incoming codes to the
 * abstract methods, and the proxy sends the matching codes 1 to 5. Each proxy call writes the
 * token and any argument, transacts, checks for a remote exception and reads the result, returning
 * null or false on failure.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import encoded.strings.runtime.decoder.impl.ByteStringDecoder;
import encoded.strings.runtime.decoder.impl.StringDecoder;

public interface MsaIdentifier extends IInterface {


    public boolean isLimited();


    public String getOaid();


    public String getUdid();

    public String getVaid(String packageName);

    public String getAaid(String packageName);

    public abstract class MsaIdentifierStub extends Binder implements MsaIdentifier {

        /**
         * A null binder yields null. An in-process implementation is returned directly, and
         * anything else is wrapped in a proxy.
         */
        public static MsaIdentifier asInterface(IBinder binder) {
            if (binder == null)
                return null;

            IInterface iInterface = binder.queryLocalInterface(ByteStringDecoder.decode(new byte[]{}, 225));
            if (iInterface != null && iInterface instanceof MsaIdentifier) {
                return (MsaIdentifier) iInterface;
            }
            return new MsaIdentifierProxy(binder);
        }


        /**
         * Codes map one to one onto the proxy: 1 getOaid, 2 getUdid, 3 isLimited, 4 getAaid and 5
         * getVaid. Unknown codes go to Binder's default handling. Each handled case checks the
         * caller's token with enforceInterface before reading arguments, so a mismatched token
         * throws instead of running the method.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean limited;
            String result;
            String aaid;
            String vaid;
            String str = ByteStringDecoder.decode(new byte[]{}, 93);
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // This is the value of IBinder.INTERFACE_TRANSACTION. It replies with the
                // descriptor without enforcing a token.
                case 1598968902:
                    reply.writeString(str);
                    return true;
                case 5:
                    data.enforceInterface(str);
                    vaid = getVaid(data.readString());
                    // writeNoException must precede the result so that the proxy's readException
                    // finds the header where it expects it.
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case 4:
                    data.enforceInterface(str);
                    aaid = getAaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                case 3:
                    data.enforceInterface(str);
                    limited = isLimited();
                    reply.writeNoException();
                    // The boolean travels as int 1 or 0, which the proxy's isLimited reads as
                    // non-zero for true.
                    reply.writeInt(limited ? 1 : 0);
                    return true;
                case 2:

                    data.enforceInterface(str);
                    result = getUdid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case 1:

                    data.enforceInterface(str);
                    result = getOaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
            }
        }


        public static class MsaIdentifierProxy implements MsaIdentifier {

            private IBinder remote;

            public MsaIdentifierProxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return null;
            }


            public String getAaid(String packageName) {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 184));
                    parcel1.writeString(packageName);
                    // Code 4 matches the getAaid case in onTransact, with the package name as the
                    // only argument.
                    this.remote.transact(4, parcel1, parcel2, 0);
                    parcel2.readException();
                    // The parameter is reused to hold the reply string.
                    packageName = parcel2.readString();
                    return packageName;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return null;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }


            public String getOaid() {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try {
                    parcel1.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 37));
                    this.remote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    parcel1.recycle();
                    parcel2.recycle();
                }

            }


            @Override
            public boolean isLimited() {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                // Stays false unless the reply holds a non-zero int. Any exception is swallowed.
                boolean z = false;

                try {
                    parcel1.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 14));
                    this.remote.transact(3, parcel1, parcel2, 0);
                    parcel2.readException();
                    if (parcel2.readInt() != 0) {
                        z = true;
                    }
                    // With no finally block, both parcels are recycled on the success path and
                    // again in the catch path.
                    parcel1.recycle();
                    parcel2.recycle();
                } catch (Throwable th) {
                    parcel1.recycle();
                    parcel2.recycle();
                }
                return z;
            }


            public String getUdid() {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 244));
                    // Code 2 matches the getUdid case in onTransact. There are no arguments, and
                    // the reply is a single string.
                    this.remote.transact(2, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return null;
                } finally {
                    parcel1.recycle();
                    parcel2.recycle();
                }
            }


            public String getVaid(String packageName) {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try {
                    parcel1.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 220));
                    parcel1.writeString(packageName);
                    // Code 5 matches the getVaid case in onTransact. The package name goes out and
                    // the VAID string comes back, or null on failure.
                    this.remote.transact(5, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return null;
                } finally {
                    parcel1.recycle();
                    parcel2.recycle();
                }
            }
        }
    }
}
