/*
 * Declares nine hardware-control operations as a Binder interface: print feed and reset, hard
 * scan, USB/COM switching, three backlight calls, and two array reads. It also declares the Stub
 * and Proxy pair that carries these calls between processes. A client passes an IBinder to
 * Stub.asInterface and gets back either the local object or a Proxy. The Proxy writes the
 * arguments into a Parcel and calls transact with a code from 1 to 9. On the service side,
 * Stub.onTransact checks the interface token, reads the arguments in the same order, calls the
 * implementation and writes the reply. If transact returns false, the Proxy falls back to an
 * implementation registered once through setDefaultImpl.
 */
package com.lorreria.posgpiocontrol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because, through the Proxy, a call may cross a process
 * boundary.
 */
public interface IGPIOControlService extends IInterface {
    void printFeed() throws RemoteException;

    void printReset() throws RemoteException;

    void enableHardScan(boolean enable) throws RemoteException;

    void usbSwitchCom(boolean enable) throws RemoteException;

    void switchBacklight() throws RemoteException;

    void offBacklight() throws RemoteException;

    void onBacklight() throws RemoteException;

    /**
     * Both arrays are in-out: the Proxy sends their contents, then overwrites them in place from
     * the reply, so the caller's arrays must have the lengths the service sends back.
     */
    int readEfuse(byte[] buffer, int[] bufferInfo) throws RemoteException;

    /**
     * Uses the same in-out scheme as readEfuse: packageName and result are sent to the service and
     * then refilled from the reply.
     */
    int readBacklightStatus(byte[] packageName, int[] result) throws RemoteException;

    public static abstract class Stub extends Binder implements IGPIOControlService {
        private static final String DESCRIPTOR = "com.lorreria.posgpiocontrol.IGPIOControlService";
        static final int TRANSACTION_printFeed = 1;
        static final int TRANSACTION_printReset = 2;
        static final int TRANSACTION_enableHardScan = 3;
        static final int TRANSACTION_usbSwitchCom = 4;
        static final int TRANSACTION_switchBacklight = 5;
        static final int TRANSACTION_offBacklight = 6;
        static final int TRANSACTION_onBacklight = 7;
        static final int TRANSACTION_readEfuse = 8;
        static final int TRANSACTION_readBacklightStatus = 9;

        /**
         * Registering this object as the local implementation of the descriptor lets
         * queryLocalInterface in asInterface return it directly when caller and service share a
         * process.
         */
        public Stub() {
            this.attachInterface(this, "com.lorreria.posgpiocontrol.IGPIOControlService");
        }

        /**
         * A null binder gives null. A binder whose local interface implements this type is
         * returned as is, so calls run directly with no parceling. Any other binder is wrapped in
         * a new Proxy on every call.
         */
        public static IGPIOControlService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.lorreria.posgpiocontrol.IGPIOControlService");
                return (IGPIOControlService) (iin != null && iin instanceof IGPIOControlService ? (IGPIOControlService) iin : new Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in exactly the order the matching Proxy method wrote them, so
         * changing the order on one side breaks the other. Any code not handled here goes to
         * Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean enable;
            switch (code) {
                case 1:
                    // enforceInterface checks the token the Proxy wrote first; if it does not
                    // match, it throws before the implementation runs.
                    data.enforceInterface("com.lorreria.posgpiocontrol.IGPIOControlService");
                    this.printFeed();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.lorreria.posgpiocontrol.IGPIOControlService");
                    this.printReset();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.lorreria.posgpiocontrol.IGPIOControlService");
                    // Booleans travel as ints, and any non-zero value counts as true, which
                    // matches the 1 or 0 the Proxy writes.
                    enable = 0 != data.readInt();
                    this.enableHardScan(enable);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.lorreria.posgpiocontrol.IGPIOControlService");
                    enable = 0 != data.readInt();
                    this.usbSwitchCom(enable);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.lorreria.posgpiocontrol.IGPIOControlService");
                    this.switchBacklight();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.lorreria.posgpiocontrol.IGPIOControlService");
                    this.offBacklight();
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.lorreria.posgpiocontrol.IGPIOControlService");
                    this.onBacklight();
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.lorreria.posgpiocontrol.IGPIOControlService");
                    // The arrays are rebuilt from the parcel, handed to the implementation to
                    // fill, and written back after the result so the Proxy can copy them into the
                    // caller's arrays. For example, an 8-byte buffer and a 2-int info array
                    // arrive, the implementation writes into them, and both go back with the same
                    // lengths.
                    byte[] efuseBuffer = data.createByteArray();
                    int[] efuseInfo = data.createIntArray();
                    int efuseResult = this.readEfuse(efuseBuffer, efuseInfo);
                    reply.writeNoException();
                    // The reply order must match the reads in Proxy.readEfuse: exception header,
                    // then int result, then byte array, then int array.
                    reply.writeInt(efuseResult);
                    reply.writeByteArray(efuseBuffer);
                    reply.writeIntArray(efuseInfo);
                    return true;
                case 9:
                    data.enforceInterface("com.lorreria.posgpiocontrol.IGPIOControlService");
                    byte[] statusBuffer = data.createByteArray();
                    int[] statusInfo = data.createIntArray();
                    int statusResult = this.readBacklightStatus(statusBuffer, statusInfo);
                    reply.writeNoException();
                    reply.writeInt(statusResult);
                    reply.writeByteArray(statusBuffer);
                    reply.writeIntArray(statusInfo);
                    return true;
                // A descriptor query is answered by writing the interface string, without checking
                // any token first.
                case 1598968902:
                    reply.writeString("com.lorreria.posgpiocontrol.IGPIOControlService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stores one process-wide fallback that every Proxy uses when transact returns false. It
         * can be set only once: any call made after a default is set throws IllegalStateException.
         * A null impl is ignored and the method returns false.
         */
        public static boolean setDefaultImpl(IGPIOControlService impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns null until setDefaultImpl has succeeded.
         */
        public static IGPIOControlService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Client-side implementation: each method writes into pooled Parcels, sends a synchronous
         * transact and reads the reply.
         */
        private static class Proxy implements IGPIOControlService {
            /**
             * Static, so it is shared by every Proxy in the process; it is written only by
             * setDefaultImpl.
             */
            public static IGPIOControlService sDefaultImpl;
            /**
             * The binder of the remote service; asBinder returns it rather than the Proxy itself.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.lorreria.posgpiocontrol.IGPIOControlService";
            }

            public void printFeed() throws RemoteException {
                // Both parcels come from the Parcel pool and go back to it in the finally block,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.posgpiocontrol.IGPIOControlService");
                    // Flags 0 make this a two-way call that blocks until the service has replied.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // When transact returns false and a default implementation is registered, the
                    // call is sent there and the reply parcel is not read.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().printFeed();
                        return;
                    }

                    // readException rethrows an exception the service wrote into the reply; on
                    // success it consumes the no-exception header that onTransact writes.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void printReset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.posgpiocontrol.IGPIOControlService");
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().printReset();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void enableHardScan(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.posgpiocontrol.IGPIOControlService");
                    // Encodes the boolean as 1 or 0; onTransact turns it back with a non-zero
                    // test.
                    _data.writeInt(enable ? 1 : 0);
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().enableHardScan(enable);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void usbSwitchCom(boolean close) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.posgpiocontrol.IGPIOControlService");
                    // Sent as 1 or 0 like enableHardScan; the service reads it with the same
                    // non-zero test.
                    _data.writeInt(close ? 1 : 0);
                    boolean _status = this.mRemote.transact(4, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().usbSwitchCom(close);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void switchBacklight() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.posgpiocontrol.IGPIOControlService");
                    boolean _status = this.mRemote.transact(5, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().switchBacklight();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void offBacklight() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.posgpiocontrol.IGPIOControlService");
                    boolean _status = this.mRemote.transact(6, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().offBacklight();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onBacklight() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.posgpiocontrol.IGPIOControlService");
                    boolean _status = this.mRemote.transact(7, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onBacklight();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int readEfuse(byte[] buffer, int[] bufferInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.posgpiocontrol.IGPIOControlService");
                    // The caller's current array contents are sent, so the service starts from the
                    // data the caller supplied.
                    _data.writeByteArray(buffer);
                    _data.writeIntArray(bufferInfo);
                    boolean _status = this.mRemote.transact(8, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The fallback receives the caller's own arrays, so it fills them
                        // directly, with no parceling.
                        _result = Stub.getDefaultImpl().readEfuse(buffer, bufferInfo);
                        return _result;
                    }

                    _reply.readException();
                    // Reads follow onTransact's write order: result, then byte array, then int
                    // array. readByteArray and readIntArray copy into the existing arrays and
                    // throw if a returned length differs from the array's length.
                    _result = _reply.readInt();
                    _reply.readByteArray(buffer);
                    _reply.readIntArray(bufferInfo);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                // _result is set here only after every read has succeeded; an exception from any
                // step skips this return.
                return _result;
            }

            public int readBacklightStatus(byte[] packageName, int[] result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.posgpiocontrol.IGPIOControlService");
                    // Sends packageName and result exactly as readEfuse sends its arrays; both are
                    // overwritten from the reply further down.
                    _data.writeByteArray(packageName);
                    _data.writeIntArray(result);
                    boolean _status = this.mRemote.transact(9, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The fallback works on the caller's own arrays, as it does in readEfuse.
                        _result = Stub.getDefaultImpl().readBacklightStatus(packageName, result);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(packageName);
                    _reply.readIntArray(result);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }

    /**
     * Does nothing: the void methods return at once, both read methods return 0 without touching
     * their arrays, and asBinder returns null. Declared inside an interface, it is implicitly
     * public and static, so it can be created and passed to setDefaultImpl.
     */
    class Default implements IGPIOControlService {
        @Override
        public void printFeed() throws RemoteException {
        }

        @Override
        public void printReset() throws RemoteException {
        }

        @Override
        public void enableHardScan(boolean enable) throws RemoteException {
        }

        @Override
        public void usbSwitchCom(boolean close) throws RemoteException {
        }

        @Override
        public void switchBacklight() throws RemoteException {
        }

        @Override
        public void offBacklight() throws RemoteException {
        }

        @Override
        public void onBacklight() throws RemoteException {
        }

        @Override
        public int readEfuse(byte[] buffer, int[] bufferInfo) throws RemoteException {
            // buffer and bufferInfo are left exactly as the caller passed them.
            return 0;
        }

        @Override
        public int readBacklightStatus(byte[] packageName, int[] result) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // Returns null because no Binder object sits behind this implementation.
            return null;
        }
    }
}
