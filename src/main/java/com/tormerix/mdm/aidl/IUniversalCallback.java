/*
 * Defines a Binder interface with two callbacks across processes, each taking one string: result
 * for a message and onError for an error text. Stub.asInterface returns the local object for a
 * binder created in this process and otherwise wraps the binder in a Proxy. Each Proxy method
 * writes the interface token and the string into a Parcel and transacts with its own code.
 * Stub.onTransact checks the token, reads the string and calls the matching method. Calls the
 * remote side does not handle go to a process-wide default set through setDefaultImpl, if one is
 * set.
 */
package com.tormerix.mdm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUniversalCallback extends IInterface {
    void result(String msg) throws RemoteException;

    void onError(String msg) throws RemoteException;

    /**
     * Both callbacks are empty and asBinder gives null, so this class serves as a do-nothing
     * implementation.
     */
    class Default implements IUniversalCallback{

        @Override
        public void result(String msg) throws RemoteException {

        }

        @Override
        public void onError(String msg) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IUniversalCallback {
        private static final String DESCRIPTOR = "com.tormerix.mdm.aidl.IUniversalCallback";
        static final int TRANSACTION_result = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * The codes count up from FIRST_CALL_TRANSACTION, with result at +0 and onError at +1, and
         * Proxy and Stub must use the same number for each method.
         */
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process returns
            // it directly and skips marshalling.
            this.attachInterface(this,DESCRIPTOR);
        }

        public static IUniversalCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && (iInterface instanceof IUniversalCallback)) {
                    return (IUniversalCallback) iInterface;
                }else {
                        return new Proxy(iBinder);
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code){
                // A request for the descriptor is answered without a token check, because the
                // caller may not yet know which interface it holds.
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_result:{
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.result(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // This case mirrors result; only the method called differs, selected by the code
                // the Proxy sent.
                case TRANSACTION_onError:{
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:{
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static boolean setDefaultImpl(IUniversalCallback impl){
            // As with the other callback interface, the default can be set once: a second call
            // throws, and a null impl returns false and leaves it unset.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }

            return false;
        }

        public static IUniversalCallback getDefaultImpl(){
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

         private static class Proxy implements IUniversalCallback {
            private IBinder mRemote;
             /**
              * Static, so one default is shared by every Proxy of this interface in the process.
              */
             public static IUniversalCallback sDefaultImpl;

            Proxy(IBinder remote){
                 mRemote = remote;
            }

            //应用调用service端定义好的接口
            @Override
            public void result(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    // Flags 0 make this a call that waits for the reply, so readException below
                    // can rethrow an exception raised by the receiver.
                    boolean _status = mRemote.transact(TRANSACTION_result, _data,_reply,0);
                    if (!_status &&  Stub.getDefaultImpl() != null){
                        Stub.getDefaultImpl().result(msg);
                        return;
                    }
                    _reply.readException();
                }finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    boolean _status = mRemote.transact(TRANSACTION_onError, _data,_reply,0);
                    if (!_status &&  Stub.getDefaultImpl() != null){
                        Stub.getDefaultImpl().onError(msg);
                        return;
                    }
                    _reply.readException();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // For a Proxy this is the remote binder it wraps, the same one asInterface was
                // given.
                return mRemote;
            }

           public String getInterfaceDescriptor() {
               return DESCRIPTOR;
           }
        }

    }
}
