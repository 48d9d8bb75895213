/*
 * Defines a Binder interface with one callback, result, which carries an int code and a message
 * between processes. Stub.asInterface returns the local object for a binder created in this
 * process and otherwise wraps the binder in a Proxy. The Proxy writes the arguments into a Parcel
 * and transacts, and the receiving Stub's onTransact reads them back in the same order and calls
 * result. If the remote side does not handle the call, it goes to a fallback set once through
 * setDefaultImpl.
 */
package com.tormerix.mdm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultCallback extends IInterface {
    void result(int resultCode, String msg) throws RemoteException;

    public static class Default implements IResultCallback {
        @Override
        public void result(int resultCode, String msg) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements  IResultCallback {
        private static final java.lang.String DESCRIPTOR = "com.tormerix.mdm.aidl.IResultCallback";
        /**
         * Stub.onTransact and Proxy.result both use this code, so the two sides must agree on its
         * value.
         */
        static final int TRANSACTION_result = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResultCallback asInterface(IBinder obj){
            if(obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                // The constructor attached the Stub under DESCRIPTOR, so queryLocalInterface finds
                // it only in its own process; a remote binder yields null and is wrapped in a
                // Proxy.
                if(iInterface != null && iInterface instanceof IResultCallback) {
                    return (IResultCallback) iInterface;
                } else {
                    return new IResultCallback.Stub.Proxy(obj);
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                } case TRANSACTION_result: {
                    // Throws if the caller's interface token differs from DESCRIPTOR; the int and
                    // then the string are read in the order Proxy.result wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    java.lang.String _arg1 = data.readString();
                    this.result(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }default: {
                return super.onTransact(code,data,reply,flags);
            }

            }
        }

        public static boolean setDefaultImpl(IResultCallback impl) {
            // The fallback can be set only once per process: a second call throws, and a null impl
            // leaves it unset and returns false.
            if(IResultCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException(java.lang.String.valueOf(new StringBuilder().append("setDefaultImpl() called twice").toString()));
            } else if(impl != null) {
                IResultCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IResultCallback getDefaultImpl() {
            return IResultCallback.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IResultCallback {
            private IBinder mRemote;
            public static IResultCallback sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public void result(int resultCode, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tormerix.mdm.aidl.IResultCallback");
                    _data.writeInt(resultCode);
                    _data.writeString(msg);
                    // A false status means the remote did not handle the code; only then, and only
                    // if a default is set, the call runs locally and the reply is not read.
                    boolean _status = this.mRemote.transact(IResultCallback.Stub.TRANSACTION_result, _data, _reply, 0);
                    if(!_status && IResultCallback.Stub.getDefaultImpl() != null) {
                        IResultCallback.Stub.getDefaultImpl().result(resultCode, msg);
                        return;
                    }

                    // Rethrows any exception the receiving side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
