/*
 * Defines a binder interface of five int-returning calls (command, write, read, open, close) that
 * pass byte and int arrays to a service in another process, together with the code that carries
 * them across. A client turns an IBinder into the interface through Stub.asInterface, which
 * returns the local object in the same process and otherwise wraps the binder in Proxy. Proxy
 * writes the interface token and arguments into a Parcel and calls transact with a per-method
 * code, then reads back the result and any out arrays. On the service side, Stub.onTransact reads
 * the arguments in the same order, calls the concrete method and writes the reply. If transact
 * returns false and a fallback was registered through setDefaultImpl, Proxy calls that fallback
 * instead.
 */
package com.lorreria.fiscalboxservice;

public interface IFiscalboxService extends android.os.IInterface
{
  /** Default implementation for IFiscalboxService. */
  public static class Default implements com.lorreria.fiscalboxservice.IFiscalboxService
  {
    /**
     * Every method of this no-op implementation returns 0 without touching its arrays, and
     * asBinder returns null because no binder stands behind it.
     */
    @Override public int fiscalbox_Command(byte[] in_cmd, int[] in_cmdLen, byte[] out_cmdString, int[] out_cmdSize) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int fiscalbox_Write(byte[] in_cmdString, int[] in_cmdSize) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int fiscalbox_Read(byte[] out_cmdString, int[] out_cmdSize) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int fiscalbox_Open() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int fiscalbox_Close() throws android.os.RemoteException
    {
      return 0;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.lorreria.fiscalboxservice.IFiscalboxService
  {
    /**
     * Interface token that Proxy writes before every call and that onTransact checks with
     * enforceInterface. Both ends must use the same string, or enforceInterface rejects the call.
     */
    private static final java.lang.String DESCRIPTOR = "com.lorreria.fiscalboxservice.IFiscalboxService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns this object
      // and same-process callers skip the Parcel round trip.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.lorreria.fiscalboxservice.IFiscalboxService interface,
     * generating a proxy if needed.
     */
    public static com.lorreria.fiscalboxservice.IFiscalboxService asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a Proxy, so callers must check the result before
      // using it.
      if ((obj==null)) {
        return null;
      }
      // In the service's own process the binder returns the local Stub, which is used directly.
      // Otherwise the binder belongs to another process and every call goes through Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.lorreria.fiscalboxservice.IFiscalboxService))) {
        return ((com.lorreria.fiscalboxservice.IFiscalboxService)iin);
      }
      return new com.lorreria.fiscalboxservice.IFiscalboxService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Transaction codes number the methods from FIRST_CALL_TRANSACTION in declaration order. Proxy
     * and onTransact must agree on them, so reordering or inserting a method shifts every later
     * code.
     */
    static final int TRANSACTION_fiscalbox_Command = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_fiscalbox_Write = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_fiscalbox_Read = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_fiscalbox_Open = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_fiscalbox_Close = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // INTERFACE_TRANSACTION is the framework's descriptor query, and it is answered without
        // enforceInterface.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_fiscalbox_Command:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          int[] _arg1;
          _arg1 = data.createIntArray();
          byte[] _arg2;
          // Out arrays arrive as a length only, not as contents. The Proxy sends -1 for null, so
          // the service method gets either null or a fresh zeroed array of that length; for
          // example, a length of 64 gives a 64-byte buffer to fill.
          int _arg2_length = data.readInt();
          if ((_arg2_length<0)) {
            _arg2 = null;
          }
          else {
            _arg2 = new byte[_arg2_length];
          }
          int[] _arg3;
          int _arg3_length = data.readInt();
          if ((_arg3_length<0)) {
            _arg3 = null;
          }
          else {
            _arg3 = new int[_arg3_length];
          }
          // After the call, the reply carries the exception marker, then the int result, then the
          // filled out arrays, and Proxy reads them back in that same order.
          int _result = this.fiscalbox_Command(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          reply.writeByteArray(_arg2);
          reply.writeIntArray(_arg3);
          return true;
        }
        case TRANSACTION_fiscalbox_Write:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          int[] _arg1;
          _arg1 = data.createIntArray();
          int _result = this.fiscalbox_Write(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_fiscalbox_Read:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          int _arg0_length = data.readInt();
          if ((_arg0_length<0)) {
            _arg0 = null;
          }
          else {
            _arg0 = new byte[_arg0_length];
          }
          int[] _arg1;
          // Unlike fiscalbox_Command, the size array here is received with its contents and is
          // still written back after the call, so it serves as both input and output.
          _arg1 = data.createIntArray();
          int _result = this.fiscalbox_Read(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          reply.writeByteArray(_arg0);
          reply.writeIntArray(_arg1);
          return true;
        }
        case TRANSACTION_fiscalbox_Open:
        {
          data.enforceInterface(descriptor);
          int _result = this.fiscalbox_Open();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_fiscalbox_Close:
        {
          data.enforceInterface(descriptor);
          int _result = this.fiscalbox_Close();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        // Unknown codes go to Binder's own onTransact, which returns false for codes it does not
        // handle.
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side implementation that holds only the remote binder and turns each call into one
     * synchronous transact.
     */
    private static class Proxy implements com.lorreria.fiscalboxservice.IFiscalboxService
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public int fiscalbox_Command(byte[] in_cmd, int[] in_cmdLen, byte[] out_cmdString, int[] out_cmdSize) throws android.os.RemoteException
      {
        // Both Parcels come from the framework pool and are recycled in finally, so they are
        // returned even when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(in_cmd);
          _data.writeIntArray(in_cmdLen);
          // For out arrays only the length travels to the service (-1 for null). The caller's
          // array must therefore already have the size the service is expected to fill.
          if ((out_cmdString==null)) {
            _data.writeInt(-1);
          }
          else {
            _data.writeInt(out_cmdString.length);
          }
          if ((out_cmdSize==null)) {
            _data.writeInt(-1);
          }
          else {
            _data.writeInt(out_cmdSize.length);
          }
          // Flags 0 makes this a blocking two-way call. A false status with a registered fallback
          // redoes the call locally on that fallback; otherwise reading of the reply goes ahead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_fiscalbox_Command, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().fiscalbox_Command(in_cmd, in_cmdLen, out_cmdString, out_cmdSize);
          }
          // readException rethrows any exception the service wrote into the reply, before the
          // result is read.
          _reply.readException();
          _result = _reply.readInt();
          // readByteArray and readIntArray copy the returned values into the caller's own arrays
          // in place, which is how out values reach the caller.
          _reply.readByteArray(out_cmdString);
          _reply.readIntArray(out_cmdSize);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int fiscalbox_Write(byte[] in_cmdString, int[] in_cmdSize) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(in_cmdString);
          _data.writeIntArray(in_cmdSize);
          boolean _status = mRemote.transact(Stub.TRANSACTION_fiscalbox_Write, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().fiscalbox_Write(in_cmdString, in_cmdSize);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int fiscalbox_Read(byte[] out_cmdString, int[] out_cmdSize) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The byte buffer is sent by length only, while the size array goes with its contents;
          // both are filled from the reply.
          if ((out_cmdString==null)) {
            _data.writeInt(-1);
          }
          else {
            _data.writeInt(out_cmdString.length);
          }
          _data.writeIntArray(out_cmdSize);
          boolean _status = mRemote.transact(Stub.TRANSACTION_fiscalbox_Read, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().fiscalbox_Read(out_cmdString, out_cmdSize);
          }
          _reply.readException();
          _result = _reply.readInt();
          _reply.readByteArray(out_cmdString);
          _reply.readIntArray(out_cmdSize);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int fiscalbox_Open() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_fiscalbox_Open, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().fiscalbox_Open();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int fiscalbox_Close() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_fiscalbox_Close, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().fiscalbox_Close();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Process-wide fallback shared by every Proxy. It is set once through setDefaultImpl and
       * read through getDefaultImpl.
       */
      public static com.lorreria.fiscalboxservice.IFiscalboxService sDefaultImpl;
    }
    /**
     * Only one registration is allowed: a second call while a fallback is set throws
     * IllegalStateException. Null is ignored and returns false, so a registered fallback cannot be
     * cleared.
     */
    public static boolean setDefaultImpl(com.lorreria.fiscalboxservice.IFiscalboxService impl) {
      if (Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.lorreria.fiscalboxservice.IFiscalboxService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The int each method returns is passed back unchanged through the binder, and its meaning is
   * set by the service implementation.
   */
  public int fiscalbox_Command(byte[] in_cmd, int[] in_cmdLen, byte[] out_cmdString, int[] out_cmdSize) throws android.os.RemoteException;
  public int fiscalbox_Write(byte[] in_cmdString, int[] in_cmdSize) throws android.os.RemoteException;
  public int fiscalbox_Read(byte[] out_cmdString, int[] out_cmdSize) throws android.os.RemoteException;
  public int fiscalbox_Open() throws android.os.RemoteException;
  public int fiscalbox_Close() throws android.os.RemoteException;
}
