/*
 * Marshals calls on the ISpService interface across Binder and routes them back to an
 * implementation on the other side. A client gets an ISpService from Stub.asInterface, which
 * returns the binder's own object when it is in the same process or else wraps it in a Proxy. The
 * Proxy writes the interface token and the arguments into a Parcel and sends them under a fixed
 * transaction number. The service's Stub.onTransact checks the token, reads the arguments in the
 * same order, calls its own implementation and writes an exception header followed by the result.
 * One static fallback implementation, shared by every Proxy, answers calls whose transaction the
 * remote side does not handle, and Default gives zero, false or null answers.
 */
package com.lorreria.possysservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pos.sdk.result.ReTrigger;
import com.lorreria.pos.sdk.system.ApnNode;

/**
 * Shared contract for the service-side Stub, the client-side Proxy and Default; every method
 * declares RemoteException because a Proxy call crosses a process boundary and can fail in transit
 * or rethrow an exception raised by the service.
 */
public interface ISpService extends IInterface {
    /**
     * Travels as transaction 1 with the int written unchanged; the reply holds only the exception
     * header, so nothing comes back but a possible exception.
     */
    void setTimeMs(int timeMs) throws RemoteException;

    /**
     * Transaction 2 with no arguments; the int result is read from the reply only after the
     * exception header has been consumed.
     */
    int getTimeCurrentMs() throws RemoteException;

    /**
     * Transaction 3; the Proxy sends with flags 0 and waits for the reply, so the caller blocks
     * until the service's beep method returns.
     */
    void beep(int beepTime) throws RemoteException;

    /**
     * Transaction 4; the String is written with writeString and read with readString, so a null
     * returned by the service reaches the caller as null.
     */
    String getSN() throws RemoteException;

    /**
     * Transaction 5, same layout as getSN: no arguments, then the exception header and one String
     * in the reply.
     */
    String getManufactureName() throws RemoteException;

    /**
     * Transaction 6, no arguments and one String in the reply.
     */
    String getKernelVersion() throws RemoteException;

    /**
     * Transaction 7, no arguments and one String in the reply.
     */
    String getDeviceType() throws RemoteException;

    /**
     * Transaction 8, no arguments and one String in the reply.
     */
    String getSystemVersion() throws RemoteException;

    /**
     * Transaction 9, no arguments and one String in the reply.
     */
    String getSystemSpVersion() throws RemoteException;

    /**
     * Transaction 10, no arguments and one String in the reply.
     */
    String getSpVersion() throws RemoteException;

    /**
     * Transaction 11, no arguments and one String in the reply.
     */
    String getApVersion() throws RemoteException;

    /**
     * Transaction 12, no arguments and one String in the reply.
     */
    String getAndroidVersion() throws RemoteException;

    /**
     * Transaction 13; the boolean is sent as int 1 or 0 and the service's int result comes back
     * unchanged. Example: true is written as 1, and the Stub turns any nonzero int back into true.
     */
    int setSystemNeverRealSleep(boolean neverSleep) throws RemoteException;

    /**
     * Transaction 14, no arguments; the int result is passed through as the service returned it.
     */
    int getSystemStamperState() throws RemoteException;

    /**
     * Transaction 15, no arguments and one String in the reply.
     */
    String getSpBootVersion() throws RemoteException;

    /**
     * Transaction 16, no arguments; the int result is passed through unchanged.
     */
    int enableSystemTamper() throws RemoteException;

    /**
     * Transaction 17, no arguments and one String in the reply.
     */
    String getFirmwareVersion() throws RemoteException;

    /**
     * Transaction 18, no arguments and one String in the reply.
     */
    String getHardwareVersion() throws RemoteException;

    /**
     * Transaction 19, no arguments and one String in the reply.
     */
    String getPCI_PTSVersion() throws RemoteException;

    /**
     * Transaction 20; one int argument out and one int result back, neither checked or altered on
     * either side.
     */
    int setStatusBarType(int type) throws RemoteException;

    /**
     * Transaction 21, no arguments; the int result is passed through unchanged.
     */
    int setScreenOFF() throws RemoteException;

    /**
     * Transaction 22, no arguments; the int result is passed through unchanged.
     */
    int setScreenON() throws RemoteException;

    /**
     * Transaction 23; the six ints are written in parameter order and read back in the same order,
     * so reordering parameters on only one side would swap fields silently.
     */
    void setSysTime(int year, int month, int day, int hour, int minute, int second) throws RemoteException;

    /**
     * Transaction 24; one String out and one int back, and a null String crosses as null.
     */
    int setTimeZone(String TimeZone) throws RemoteException;

    /**
     * Transaction 25; the boolean is sent as int 1 or 0 and nothing but the exception header
     * returns.
     */
    void setAutoDateTime(boolean autoDateTime) throws RemoteException;

    /**
     * Transaction 26; the reply carries a String array written by writeStringArray, and the Proxy
     * builds a new array from it with createStringArray.
     */
    String[] getTTYDevices() throws RemoteException;

    /**
     * Transaction 27, same String array layout as getTTYDevices.
     */
    String[] getAllDevicesPath() throws RemoteException;

    /**
     * Transaction 28, no arguments; the int result is passed through unchanged.
     */
    int enableSystemTamperOnce() throws RemoteException;

    /**
     * Transaction 29, no arguments; the int result is passed through unchanged.
     */
    int rebootSp() throws RemoteException;

    /**
     * Transaction 30, no arguments and one String in the reply.
     */
    String findDualSerialDevice() throws RemoteException;

    /**
     * Transaction 31, no arguments and one String in the reply.
     */
    String findDualScreenDevice() throws RemoteException;

    /**
     * Transaction 32; the reply carries an int presence flag, then the ReTrigger's own parcel form
     * only when the flag is nonzero, so null is a valid answer.
     */
    ReTrigger getTriggerStatus() throws RemoteException;

    /**
     * Transaction 33; one int argument out and one int result back.
     */
    int setNavigationBarStatus(int naviStatus) throws RemoteException;

    /**
     * Transaction 34, no arguments; the int result is passed through unchanged.
     */
    int reboot() throws RemoteException;

    /**
     * Transaction 35; one String argument out and one int result back.
     */
    int modifySettingsPassword(String oldPwd) throws RemoteException;

    /**
     * Transaction 36; one String argument out and one int result back.
     */
    int modifyAppSettingPassword(String pwd) throws RemoteException;

    /**
     * Transaction 37; the ApnNode is preceded by an int presence flag, so a null argument is
     * carried as flag 0 with no body and arrives as null.
     */
    int insertApn(ApnNode apnNode) throws RemoteException;

    /**
     * Transaction 38, no arguments and no result; the call still waits for the reply.
     */
    void sendPowerKey() throws RemoteException;

    /**
     * Transaction 39, no arguments and no result.
     */
    void makeSystemWakeUp() throws RemoteException;

    /**
     * Transaction 40, no arguments and no result.
     */
    void makeSystemSleep() throws RemoteException;

    /**
     * Transaction 41; the boolean is sent as int 1 or 0, with no result.
     */
    void makeSystemNeverSleep(boolean neverSleep) throws RemoteException;

    /**
     * Transaction 42; the boolean is sent as int 1 or 0, with no result.
     */
    void lockDevice(boolean lock) throws RemoteException;

    /**
     * Transaction 43, no arguments and one String in the reply.
     */
    String getPrinterVersion() throws RemoteException;

    /**
     * Transaction 44; the Stub writes the boolean as 1 or 0 and the Proxy treats any nonzero int
     * as true.
     */
    boolean getAutoDateTime() throws RemoteException;

    /**
     * Transaction 45, no arguments; the int result is passed through unchanged.
     */
    int getSystemStatusBarType() throws RemoteException;

    /**
     * Transaction 46; the boolean result travels as int 1 or 0.
     */
    boolean getSystemNeverRealSleep() throws RemoteException;

    /**
     * Transaction 47; the boolean result travels as int 1 or 0.
     */
    boolean getLockDeviceStatus() throws RemoteException;

    /**
     * Transaction 48, no arguments and one String in the reply.
     */
    String getDuraSpeedWhitelist() throws RemoteException;

    /**
     * Transaction 49, no arguments; the int result is passed through unchanged.
     */
    int getNavigationBar() throws RemoteException;

    /**
     * Transaction 50; one String argument out and one int result back.
     */
    int modifyDevelopmentPassword(String pwd) throws RemoteException;

    /**
     * Transaction 51; packageName is written before activityName, and the Stub reads them into
     * locals in that same order.
     */
    void setDefaultLauncher(String packageName, String activityName) throws RemoteException;

    /**
     * Transaction 52; one String argument, which may be null, and no result.
     */
    void setLockMessage(String mesage) throws RemoteException;

    /**
     * Transaction 53, no arguments and no result.
     */
    void forceSystemRealSleep() throws RemoteException;

    /**
     * Transaction 54, no arguments and one String in the reply.
     */
    String getImei1() throws RemoteException;

    /**
     * Transaction 55, no arguments and one String in the reply.
     */
    String getImei2() throws RemoteException;

    /**
     * Transaction 56, the highest code in use; one int comes back. A new method needs a code that
     * neither side already uses.
     */
    int getLittleScreenStatus() throws RemoteException;

    /**
     * Service-side base class: a service extends it, implements the interface methods and hands
     * the instance out as an IBinder; Binder calls onTransact for each incoming transaction on a
     * binder thread.
     */
    abstract class Stub extends Binder implements ISpService {
        /**
         * Interface descriptor; the same text appears as a literal in attachInterface,
         * asInterface, onTransact and every Proxy call, and all copies must stay identical or
         * enforceInterface will reject calls.
         */
        private static final String DESCRIPTOR = "com.lorreria.possysservice.ISpService";
        /**
         * Table of transaction codes; the onTransact switch and every Proxy method use the same
         * numbers as literals, so a code changed here must be changed in both places too, or
         * clients and services built apart will dispatch calls to the wrong method.
         */
        static final int TRANSACTION_beep = 3;
        static final int TRANSACTION_enableSystemTamper = 16;
        static final int TRANSACTION_enableSystemTamperOnce = 28;
        static final int TRANSACTION_findDualScreenDevice = 31;
        static final int TRANSACTION_findDualSerialDevice = 30;
        static final int TRANSACTION_forceSystemRealSleep = 53;
        static final int TRANSACTION_getAllDevicesPath = 27;
        static final int TRANSACTION_getAndroidVersion = 12;
        static final int TRANSACTION_getApVersion = 11;
        static final int TRANSACTION_getAutoDateTime = 44;
        static final int TRANSACTION_getDeviceType = 7;
        static final int TRANSACTION_getDuraSpeedWhitelist = 48;
        static final int TRANSACTION_getFirmwareVersion = 17;
        static final int TRANSACTION_getHardwareVersion = 18;
        static final int TRANSACTION_getImei1 = 54;
        static final int TRANSACTION_getImei2 = 55;
        static final int TRANSACTION_getKernelVersion = 6;
        static final int TRANSACTION_getLittleScreenStatus = 56;
        static final int TRANSACTION_getLockDeviceStatus = 47;
        static final int TRANSACTION_getManufactureName = 5;
        static final int TRANSACTION_getNavigationBar = 49;
        static final int TRANSACTION_getPCI_PTSVersion = 19;
        static final int TRANSACTION_getPrinterVersion = 43;
        static final int TRANSACTION_getSN = 4;
        static final int TRANSACTION_getSpBootVersion = 15;
        static final int TRANSACTION_getSpVersion = 10;
        static final int TRANSACTION_getSystemNeverRealSleep = 46;
        static final int TRANSACTION_getSystemSpVersion = 9;
        static final int TRANSACTION_getSystemStamperState = 14;
        static final int TRANSACTION_getSystemStatusBarType = 45;
        static final int TRANSACTION_getSystemVersion = 8;
        static final int TRANSACTION_getTTYDevices = 26;
        static final int TRANSACTION_getTimeCurrentMs = 2;
        static final int TRANSACTION_getTriggerStatus = 32;
        static final int TRANSACTION_insertApn = 37;
        static final int TRANSACTION_lockDevice = 42;
        static final int TRANSACTION_makeSystemNeverSleep = 41;
        static final int TRANSACTION_makeSystemSleep = 40;
        static final int TRANSACTION_makeSystemWakeUp = 39;
        static final int TRANSACTION_modifyAppSettingPassword = 36;
        static final int TRANSACTION_modifyDevelopmentPassword = 50;
        static final int TRANSACTION_modifySettingsPassword = 35;
        static final int TRANSACTION_reboot = 34;
        static final int TRANSACTION_rebootSp = 29;
        static final int TRANSACTION_sendPowerKey = 38;
        static final int TRANSACTION_setAutoDateTime = 25;
        static final int TRANSACTION_setDefaultLauncher = 51;
        static final int TRANSACTION_setLockMessage = 52;
        static final int TRANSACTION_setNavigationBarStatus = 33;
        static final int TRANSACTION_setScreenOFF = 21;
        static final int TRANSACTION_setScreenON = 22;
        static final int TRANSACTION_setStatusBarType = 20;
        static final int TRANSACTION_setSysTime = 23;
        static final int TRANSACTION_setSystemNeverRealSleep = 13;
        static final int TRANSACTION_setTimeMs = 1;
        static final int TRANSACTION_setTimeZone = 24;

        /**
         * Registers this object under the descriptor so that queryLocalInterface on it returns the
         * object itself, which lets asInterface skip marshaling for callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.lorreria.possysservice.ISpService");
        }

        /**
         * Turns a raw binder into an ISpService: null yields null, a binder whose local interface
         * matches yields that object for direct calls, and any other binder is wrapped in a new
         * Proxy.
         */
        public static ISpService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface returns non-null only when the binder lives in this process
                // and was attached under the same descriptor, as the constructor does.
                IInterface iin = obj.queryLocalInterface("com.lorreria.possysservice.ISpService");
                // The instanceof check guards the cast; an object attached under this descriptor
                // that is not an ISpService falls through to a Proxy rather than throwing
                // ClassCastException.
                return iin != null && iin instanceof ISpService ? (ISpService)iin : new Proxy(obj);
            }
        }

        /**
         * The Stub is itself the Binder, so it returns itself; a Proxy instead returns the remote
         * binder it wraps.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the transaction code; each handled case checks the token, reads arguments
         * in the order the Proxy wrote them, calls the implementation, writes the no-exception
         * header and then any result, and returns true to mark the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
            // Pattern for every numbered case: enforceInterface must run first, because it
            // consumes the token the Proxy wrote before the arguments and throws SecurityException
            // if the descriptor does not match.
            case 1:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                this.setTimeMs(data.readInt());
                // writeNoException is what the Proxy's readException consumes; it must come before
                // any result, and an exception thrown by the implementation skips it and leaves
                // reporting to the Binder layer.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                // Result cases call the implementation before writing anything, so a thrown
                // exception leaves the reply free of a partial result.
                int _result = this.getTimeCurrentMs();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            case 3:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                this.beep(data.readInt());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result3 = this.getSN();
                reply.writeNoException();
                reply.writeString(_result3);
                return true;
            case 5:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result4 = this.getManufactureName();
                reply.writeNoException();
                reply.writeString(_result4);
                return true;
            case 6:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result5 = this.getKernelVersion();
                reply.writeNoException();
                reply.writeString(_result5);
                return true;
            case 7:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result6 = this.getDeviceType();
                reply.writeNoException();
                reply.writeString(_result6);
                return true;
            case 8:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result7 = this.getSystemVersion();
                reply.writeNoException();
                reply.writeString(_result7);
                return true;
            case 9:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result8 = this.getSystemSpVersion();
                reply.writeNoException();
                reply.writeString(_result8);
                return true;
            case 10:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result9 = this.getSpVersion();
                reply.writeNoException();
                reply.writeString(_result9);
                return true;
            case 11:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result10 = this.getApVersion();
                reply.writeNoException();
                reply.writeString(_result10);
                return true;
            case 12:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result11 = this.getAndroidVersion();
                reply.writeNoException();
                reply.writeString(_result11);
                return true;
            case 13:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                // Any nonzero int decodes as true, matching the Proxy's 1 or 0 encoding; example:
                // 1 gives true, 0 gives false.
                boolean _result14 = data.readInt() != 0;
                int _result15 = this.setSystemNeverRealSleep(_result14);
                reply.writeNoException();
                reply.writeInt(_result15);
                return true;
            case 14:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result16 = this.getSystemStamperState();
                reply.writeNoException();
                reply.writeInt(_result16);
                return true;
            case 15:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result17 = this.getSpBootVersion();
                reply.writeNoException();
                reply.writeString(_result17);
                return true;
            case 16:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result18 = this.enableSystemTamper();
                reply.writeNoException();
                reply.writeInt(_result18);
                return true;
            case 17:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result19 = this.getFirmwareVersion();
                reply.writeNoException();
                reply.writeString(_result19);
                return true;
            case 18:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result20 = this.getHardwareVersion();
                reply.writeNoException();
                reply.writeString(_result20);
                return true;
            case 19:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result21 = this.getPCI_PTSVersion();
                reply.writeNoException();
                reply.writeString(_result21);
                return true;
            case 20:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result28 = this.setStatusBarType(data.readInt());
                reply.writeNoException();
                reply.writeInt(_result28);
                return true;
            case 21:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result29 = this.setScreenOFF();
                reply.writeNoException();
                reply.writeInt(_result29);
                return true;
            case 22:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result30 = this.setScreenON();
                reply.writeNoException();
                reply.writeInt(_result30);
                return true;
            case 23:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                // Java evaluates the six readInt calls left to right, so they fill year, month,
                // day, hour, minute and second in the order the Proxy wrote them.
                this.setSysTime(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 24:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                // readString yields null when the Proxy wrote a null String, so the implementation
                // receives null unchanged.
                String _arg11 = data.readString();
                int _result31 = this.setTimeZone(_arg11);
                reply.writeNoException();
                reply.writeInt(_result31);
                return true;
            case 25:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                // The int sent by the Proxy's setAutoDateTime is turned back into a boolean; any
                // nonzero value counts as true.
                boolean _arg10 = data.readInt() != 0;
                this.setAutoDateTime(_arg10);
                reply.writeNoException();
                return true;
            case 26:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                // The array goes back with writeStringArray; the Proxy rebuilds it with
                // createStringArray on its side.
                String[] _result36 = this.getTTYDevices();
                reply.writeNoException();
                reply.writeStringArray(_result36);
                return true;
            case 27:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String[] _result37 = this.getAllDevicesPath();
                reply.writeNoException();
                reply.writeStringArray(_result37);
                return true;
            case 28:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result38 = this.enableSystemTamperOnce();
                reply.writeNoException();
                reply.writeInt(_result38);
                return true;
            case 29:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result39 = this.rebootSp();
                reply.writeNoException();
                reply.writeInt(_result39);
                return true;
            case 30:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result40 = this.findDualSerialDevice();
                reply.writeNoException();
                reply.writeString(_result40);
                return true;
            case 31:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result41 = this.findDualScreenDevice();
                reply.writeNoException();
                reply.writeString(_result41);
                return true;
            case 32:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                ReTrigger _result42 = this.getTriggerStatus();
                reply.writeNoException();
                // A null ReTrigger is sent as flag 0 with no body; a non-null one as flag 1
                // followed by its fields, which the Proxy reads back through ReTrigger.CREATOR.
                if (_result42 != null) {
                    reply.writeInt(1);
                    // Flag 1 passed to writeToParcel is the platform's
                    // PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return value.
                    _result42.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }

                return true;
            case 33:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result22 = this.setNavigationBarStatus(data.readInt());
                reply.writeNoException();
                reply.writeInt(_result22);
                return true;
            case 34:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result23 = this.reboot();
                reply.writeNoException();
                reply.writeInt(_result23);
                return true;
            case 35:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result24 = this.modifySettingsPassword(data.readString());
                reply.writeNoException();
                reply.writeInt(_result24);
                return true;
            case 36:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result25 = this.modifyAppSettingPassword(data.readString());
                reply.writeNoException();
                reply.writeInt(_result25);
                return true;
            case 37:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                ApnNode _arg0;
                // Reads the presence flag the Proxy wrote before the ApnNode; the body is read
                // only when the flag is nonzero, keeping the parcel position in step with the
                // writer.
                if (data.readInt() != 0) {
                    // CREATOR rebuilds a new ApnNode from the parcel, so the implementation gets a
                    // copy and not the caller's object.
                    _arg0 = ApnNode.CREATOR.createFromParcel(data);
                } else {
                    // Flag 0 means the caller passed null, and insertApn receives null.
                    _arg0 = null;
                }

                int _result26 = this.insertApn(_arg0);
                reply.writeNoException();
                reply.writeInt(_result26);
                return true;
            case 38:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                this.sendPowerKey();
                reply.writeNoException();
                return true;
            case 39:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                this.makeSystemWakeUp();
                reply.writeNoException();
                return true;
            case 40:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                this.makeSystemSleep();
                reply.writeNoException();
                return true;
            case 41:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                boolean _arg9 = data.readInt() != 0;
                this.makeSystemNeverSleep(_arg9);
                reply.writeNoException();
                return true;
            case 42:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                boolean _arg8 = data.readInt() != 0;
                this.lockDevice(_arg8);
                reply.writeNoException();
                return true;
            case 43:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result27 = this.getPrinterVersion();
                reply.writeNoException();
                reply.writeString(_result27);
                return true;
            case 44:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                boolean _result12 = this.getAutoDateTime();
                reply.writeNoException();
                // The boolean is narrowed to 1 or 0 so the Proxy can decode it with a nonzero
                // test.
                reply.writeInt(_result12 ? 1 : 0);
                return true;
            case 45:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result13 = this.getSystemStatusBarType();
                reply.writeNoException();
                reply.writeInt(_result13);
                return true;
            case 46:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                boolean _result2 = this.getSystemNeverRealSleep();
                reply.writeNoException();
                reply.writeInt(_result2 ? 1 : 0);
                return true;
            case 47:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                boolean _result1 = this.getLockDeviceStatus();
                reply.writeNoException();
                reply.writeInt(_result1 ? 1 : 0);
                return true;
            case 48:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result32 = this.getDuraSpeedWhitelist();
                reply.writeNoException();
                reply.writeString(_result32);
                return true;
            case 49:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result33 = this.getNavigationBar();
                reply.writeNoException();
                reply.writeInt(_result33);
                return true;
            case 50:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result34 = this.modifyDevelopmentPassword(data.readString());
                reply.writeNoException();
                reply.writeInt(_result34);
                return true;
            case 51:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                // Both strings are read into locals before the call, fixing the order to
                // packageName then activityName as written by the Proxy.
                String _arg6 = data.readString();
                String _arg7 = data.readString();
                this.setDefaultLauncher(_arg6, _arg7);
                reply.writeNoException();
                return true;
            case 52:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _arg5 = data.readString();
                this.setLockMessage(_arg5);
                reply.writeNoException();
                return true;
            case 53:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                this.forceSystemRealSleep();
                reply.writeNoException();
                return true;
            case 54:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result45 = this.getImei1();
                reply.writeNoException();
                reply.writeString(_result45);
                return true;
            case 55:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                String _result63 = this.getImei2();
                reply.writeNoException();
                reply.writeString(_result63);
                return true;
            case 56:
                data.enforceInterface("com.lorreria.possysservice.ISpService");
                int _result64 = this.getLittleScreenStatus();
                reply.writeNoException();
                reply.writeInt(_result64);
                return true;
            // Code 1598968902 is IBinder.INTERFACE_TRANSACTION; it is answered with the descriptor
            // alone, with no token check and no exception header, so any caller can ask which
            // interface this binder serves.
            case 1598968902:
                reply.writeString("com.lorreria.possysservice.ISpService");
                return true;
            default:
                // Codes not listed here go to Binder.onTransact, which handles the platform's
                // built-in codes and otherwise returns false; a Proxy seeing false turns to the
                // default implementation if one is set.
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Installs the fallback shared by all Proxy instances, once per process: a second call
         * throws IllegalStateException even when impl is null, and a null impl with nothing
         * installed returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(ISpService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the fallback or null; each Proxy method reads it twice, once to test and once to
         * call, so it is meant to be set before calls begin and never changed.
         */
        public static ISpService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client-side implementation that marshals each interface call into a Parcel and sends it
         * through the wrapped binder; one instance is made by asInterface for each remote binder.
         */
        private static class Proxy implements ISpService {
            /**
             * The remote binder every call is sent to; it is fixed at construction and is what
             * asBinder hands back.
             */
            private IBinder mRemote;
            /**
             * Static, so one fallback serves every Proxy in the process; it is written only
             * through Stub.setDefaultImpl.
             */
            public static ISpService sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, so passing this Proxy on to another call sends
             * the original binder rather than the wrapper.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Gives the same descriptor the service answers to transaction 1598968902, without any
             * remote call.
             */
            public String getInterfaceDescriptor() {
                return "com.lorreria.possysservice.ISpService";
            }

            /**
             * Pattern for every Proxy method: take two pooled parcels, write the token and
             * arguments, send synchronously, fall back to the default implementation if the remote
             * reports the code as unhandled, otherwise read the exception header and the result,
             * and recycle both parcels.
             */
            public void setTimeMs(int timeMs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token must be the first thing in the data parcel, since the Stub's
                    // enforceInterface reads it before any argument.
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeInt(timeMs);
                    // transact returns false only when the remote's onTransact reports the code as
                    // unhandled; then, if a fallback is installed, the call is served locally with
                    // the original arguments and the reply is never read. Flags 0 makes the call
                    // wait for the reply.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().setTimeMs(timeMs);
                        return;
                    }

                    // Rethrows in the caller's thread any exception the service side recorded in
                    // the reply header; with no exception it just moves past the header.
                    _reply.readException();
                } finally {
                    // Runs on every exit, including the fallback return and thrown exceptions, so
                    // both parcels always go back to the pool; neither may be touched afterwards.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int getTimeCurrentMs() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                // Declared outside the try so the value is copied out of the reply before finally
                // recycles it, and is returned afterwards.
                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(2, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getTimeCurrentMs();
                        return _result;
                    }

                    _reply.readException();
                    // The int is read after the header, matching the Stub's writeNoException then
                    // writeInt order.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 3 with one int argument; no result is read beyond the exception header.
             */
            public void beep(int beepTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeInt(beepTime);
                    if (!this.mRemote.transact(3, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().beep(beepTime);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 4; here readString is returned from inside the try, which is still correct
             * because the String is copied out before finally recycles the parcel.
             */
            public String getSN() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(4, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        String _result = ISpService.Stub.getDefaultImpl().getSN();
                        return _result;
                    }

                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 5; same layout as getSN, with the result held in a local across the finally
             * block.
             */
            public String getManufactureName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(5, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getManufactureName();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 6, no arguments and one String read after the header.
             */
            public String getKernelVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(6, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getKernelVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 7, no arguments and one String read after the header.
             */
            public String getDeviceType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(7, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getDeviceType();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 8, no arguments and one String read after the header.
             */
            public String getSystemVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(8, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getSystemVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 9, no arguments and one String read after the header.
             */
            public String getSystemSpVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(9, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getSystemSpVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 10, no arguments and one String read after the header.
             */
            public String getSpVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(10, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getSpVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 11, no arguments and one String read after the header.
             */
            public String getApVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(11, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getApVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 12, no arguments and one String read after the header.
             */
            public String getAndroidVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(12, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getAndroidVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 13; the boolean becomes 1 or 0 before sending, and the fallback receives the
             * original boolean, not the encoded int.
             */
            public int setSystemNeverRealSleep(boolean neverSleep) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    // Encodes true as 1 and false as 0; the Stub decodes with a nonzero test.
                    _data.writeInt(neverSleep ? 1 : 0);
                    if (!this.mRemote.transact(13, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().setSystemNeverRealSleep(neverSleep);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 14, no arguments and one int read after the header.
             */
            public int getSystemStamperState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(14, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getSystemStamperState();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 15, no arguments and one String read after the header.
             */
            public String getSpBootVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(15, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getSpBootVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 16, no arguments and one int read after the header.
             */
            public int enableSystemTamper() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(16, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().enableSystemTamper();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 17, no arguments and one String read after the header.
             */
            public String getFirmwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(17, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getFirmwareVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 18, no arguments and one String read after the header.
             */
            public String getHardwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(18, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getHardwareVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 19, no arguments and one String read after the header.
             */
            public String getPCI_PTSVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(19, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getPCI_PTSVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 20; the int argument is written after the token and the int result is read
             * after the header.
             */
            public int setStatusBarType(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeInt(type);
                    if (!this.mRemote.transact(20, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().setStatusBarType(type);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 21, no arguments and one int result.
             */
            public int setScreenOFF() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(21, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().setScreenOFF();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 22, no arguments and one int result.
             */
            public int setScreenON() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(22, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().setScreenON();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 23; no result, only the exception header is checked.
             */
            public void setSysTime(int year, int month, int day, int hour, int minute, int second) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    // Field order here must match the Stub's left-to-right readInt calls; example:
                    // year 2024, month 5 goes out as 2024 then 5 and is read back as year 2024,
                    // month 5.
                    _data.writeInt(year);
                    _data.writeInt(month);
                    _data.writeInt(day);
                    _data.writeInt(hour);
                    _data.writeInt(minute);
                    _data.writeInt(second);
                    if (!this.mRemote.transact(23, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().setSysTime(year, month, day, hour, minute, second);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 24; one String out, possibly null, and one int back.
             */
            public int setTimeZone(String timeZone) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeString(timeZone);
                    if (!this.mRemote.transact(24, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().setTimeZone(timeZone);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 25; the boolean is sent as 1 or 0 and no result is read.
             */
            public void setAutoDateTime(boolean autoDateTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeInt(autoDateTime ? 1 : 0);
                    if (!this.mRemote.transact(25, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().setAutoDateTime(autoDateTime);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 26; createStringArray builds a new array from the reply, so the caller owns it
             * and changes to it do not reach the service.
             */
            public String[] getTTYDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String[] _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(26, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getTTYDevices();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 27; same String array handling as getTTYDevices.
             */
            public String[] getAllDevicesPath() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String[] _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(27, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getAllDevicesPath();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 28, no arguments and one int result.
             */
            public int enableSystemTamperOnce() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(28, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().enableSystemTamperOnce();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 29, no arguments and one int result.
             */
            public int rebootSp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(29, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().rebootSp();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 30, no arguments and one String read after the header.
             */
            public String findDualSerialDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(30, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().findDualSerialDevice();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 31, no arguments and one String read after the header.
             */
            public String findDualScreenDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(31, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().findDualScreenDevice();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 32; the reply holds a presence flag and then, only if it is nonzero, a
             * ReTrigger body.
             */
            public ReTrigger getTriggerStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                ReTrigger _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(32, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getTriggerStatus();
                        return _result;
                    }

                    _reply.readException();
                    // The flag must be read before the body so the parcel position lines up with
                    // what the Stub wrote; flag 0 leaves the result null.
                    if (_reply.readInt() != 0) {
                        // A new ReTrigger is built from the reply before finally recycles it; the
                        // early return still runs the finally block.
                        _result = ReTrigger.CREATOR.createFromParcel(_reply);
                        return _result;
                    }

                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 33; one int argument out and one int result back.
             */
            public int setNavigationBarStatus(int naviStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeInt(naviStatus);
                    if (!this.mRemote.transact(33, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().setNavigationBarStatus(naviStatus);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 34, no arguments and one int result.
             */
            public int reboot() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(34, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().reboot();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 35; the String argument crosses as written, null included, and the int result
             * comes back unchanged.
             */
            public int modifySettingsPassword(String oldPwd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeString(oldPwd);
                    if (!this.mRemote.transact(35, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().modifySettingsPassword(oldPwd);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 36; one String argument and one int result.
             */
            public int modifyAppSettingPassword(String pwd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeString(pwd);
                    if (!this.mRemote.transact(36, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().modifyAppSettingPassword(pwd);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 37; the ApnNode goes out behind a presence flag so that null can be sent.
             */
            public int insertApn(ApnNode apnNode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    // Flag 1 and then the node's own fields, written with flags 0 because this is
                    // an argument, not a return value; null is sent as flag 0 alone, which the
                    // Stub reads as null.
                    if (apnNode != null) {
                        _data.writeInt(1);
                        apnNode.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (!this.mRemote.transact(37, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        // The fallback gets the caller's original ApnNode object, not a copy
                        // rebuilt from the parcel.
                        _result = ISpService.Stub.getDefaultImpl().insertApn(apnNode);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 38; no arguments and no result, but the call still blocks until the service
             * replies.
             */
            public void sendPowerKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(38, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().sendPowerKey();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 39; no arguments and no result.
             */
            public void makeSystemWakeUp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(39, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().makeSystemWakeUp();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 40; no arguments and no result.
             */
            public void makeSystemSleep() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(40, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().makeSystemSleep();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 41; the boolean is sent as 1 or 0 and no result is read.
             */
            public void makeSystemNeverSleep(boolean neverSleep) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeInt(neverSleep ? 1 : 0);
                    if (!this.mRemote.transact(41, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().makeSystemNeverSleep(neverSleep);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 42; the boolean is sent as 1 or 0 and no result is read.
             */
            public void lockDevice(boolean lock) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeInt(lock ? 1 : 0);
                    if (!this.mRemote.transact(42, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().lockDevice(lock);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 43, no arguments and one String read after the header.
             */
            public String getPrinterVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(43, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getPrinterVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 44; the int after the header is turned into a boolean, with any nonzero value
             * read as true.
             */
            public boolean getAutoDateTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(44, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getAutoDateTime();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 45, no arguments and one int result.
             */
            public int getSystemStatusBarType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(45, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getSystemStatusBarType();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 46; the int reply becomes a boolean through a nonzero test.
             */
            public boolean getSystemNeverRealSleep() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(46, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getSystemNeverRealSleep();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 47; the int reply becomes a boolean through a nonzero test.
             */
            public boolean getLockDeviceStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(47, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getLockDeviceStatus();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 48, no arguments and one String read after the header.
             */
            public String getDuraSpeedWhitelist() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(48, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getDuraSpeedWhitelist();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 49, no arguments and one int result.
             */
            public int getNavigationBar() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(49, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getNavigationBar();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 50; one String argument and one int result.
             */
            public int modifyDevelopmentPassword(String pwd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeString(pwd);
                    if (!this.mRemote.transact(50, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().modifyDevelopmentPassword(pwd);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 51; two Strings, written in parameter order, and no result.
             */
            public void setDefaultLauncher(String packageName, String activityName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeString(packageName);
                    _data.writeString(activityName);
                    if (!this.mRemote.transact(51, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().setDefaultLauncher(packageName, activityName);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 52; one String, possibly null, and no result.
             */
            public void setLockMessage(String mesage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    _data.writeString(mesage);
                    if (!this.mRemote.transact(52, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().setLockMessage(mesage);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 53; no arguments and no result.
             */
            public void forceSystemRealSleep() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(53, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        ISpService.Stub.getDefaultImpl().forceSystemRealSleep();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Code 54, no arguments and one String read after the header.
             */
            public String getImei1() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(54, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getImei1();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 55, no arguments and one String read after the header.
             */
            public String getImei2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(55, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getImei2();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 56, the highest code; no arguments and one int result.
             */
            public int getLittleScreenStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.lorreria.possysservice.ISpService");
                    if (!this.mRemote.transact(56, _data, _reply, 0) && ISpService.Stub.getDefaultImpl() != null) {
                        _result = ISpService.Stub.getDefaultImpl().getLittleScreenStatus();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }

    /**
     * Implementation whose methods do nothing and return 0, false or null; it can be passed to
     * Stub.setDefaultImpl as the fallback, or extended to override only some methods.
     */
    class Default implements ISpService {
        /**
         * Returns null since no binder stands behind this object; it is not meant to be handed to
         * asInterface or sent across processes.
         */
        public IBinder asBinder() {
            return null;
        }

        /**
         * Does nothing, so a fallback call to setTimeMs completes without effect and without
         * error.
         */
        public void setTimeMs(int timeMs) throws RemoteException {
        }

        /**
         * Returns 0, which is also what callers see when this object serves as the fallback for
         * transaction 2.
         */
        public int getTimeCurrentMs() throws RemoteException {
            return 0;
        }

        public void beep(int beepTime) throws RemoteException {
        }

        /**
         * Returns null; callers using this as a fallback must handle a null serial string.
         */
        public String getSN() throws RemoteException {
            return null;
        }

        public String getManufactureName() throws RemoteException {
            return null;
        }

        public String getKernelVersion() throws RemoteException {
            return null;
        }

        public String getDeviceType() throws RemoteException {
            return null;
        }

        public String getSystemVersion() throws RemoteException {
            return null;
        }

        public String getSystemSpVersion() throws RemoteException {
            return null;
        }

        public String getSpVersion() throws RemoteException {
            return null;
        }

        public String getApVersion() throws RemoteException {
            return null;
        }

        public String getAndroidVersion() throws RemoteException {
            return null;
        }

        /**
         * Returns 0 without acting on the flag.
         */
        public int setSystemNeverRealSleep(boolean neverSleep) throws RemoteException {
            return 0;
        }

        public int getSystemStamperState() throws RemoteException {
            return 0;
        }

        public String getSpBootVersion() throws RemoteException {
            return null;
        }

        public int enableSystemTamper() throws RemoteException {
            return 0;
        }

        public String getFirmwareVersion() throws RemoteException {
            return null;
        }

        public String getHardwareVersion() throws RemoteException {
            return null;
        }

        public String getPCI_PTSVersion() throws RemoteException {
            return null;
        }

        public int setStatusBarType(int type) throws RemoteException {
            return 0;
        }

        public int setScreenOFF() throws RemoteException {
            return 0;
        }

        public int setScreenON() throws RemoteException {
            return 0;
        }

        /**
         * Ignores all six fields; no time is set.
         */
        public void setSysTime(int year, int month, int day, int hour, int minute, int second) throws RemoteException {
        }

        public int setTimeZone(String timeZone) throws RemoteException {
            return 0;
        }

        public void setAutoDateTime(boolean autoDateTime) throws RemoteException {
        }

        /**
         * Returns null, not an empty array, so callers must check before iterating.
         */
        public String[] getTTYDevices() throws RemoteException {
            return null;
        }

        public String[] getAllDevicesPath() throws RemoteException {
            return null;
        }

        public int enableSystemTamperOnce() throws RemoteException {
            return 0;
        }

        public int rebootSp() throws RemoteException {
            return 0;
        }

        public String findDualSerialDevice() throws RemoteException {
            return null;
        }

        public String findDualScreenDevice() throws RemoteException {
            return null;
        }

        /**
         * Returns null, the same value the Proxy yields when the reply's presence flag is 0.
         */
        public ReTrigger getTriggerStatus() throws RemoteException {
            return null;
        }

        public int setNavigationBarStatus(int naviStatus) throws RemoteException {
            return 0;
        }

        public int reboot() throws RemoteException {
            return 0;
        }

        public int modifySettingsPassword(String oldPwd) throws RemoteException {
            return 0;
        }

        public int modifyAppSettingPassword(String pwd) throws RemoteException {
            return 0;
        }

        /**
         * Returns 0 for any node, including null, without storing anything.
         */
        public int insertApn(ApnNode apnNode) throws RemoteException {
            return 0;
        }

        public void sendPowerKey() throws RemoteException {
        }

        public void makeSystemWakeUp() throws RemoteException {
        }

        public void makeSystemSleep() throws RemoteException {
        }

        public void makeSystemNeverSleep(boolean neverSleep) throws RemoteException {
        }

        public void lockDevice(boolean lock) throws RemoteException {
        }

        public String getPrinterVersion() throws RemoteException {
            return null;
        }

        /**
         * Returns false, matching a reply int of 0 on the Proxy side.
         */
        public boolean getAutoDateTime() throws RemoteException {
            return false;
        }

        public int getSystemStatusBarType() throws RemoteException {
            return 0;
        }

        public boolean getSystemNeverRealSleep() throws RemoteException {
            return false;
        }

        public boolean getLockDeviceStatus() throws RemoteException {
            return false;
        }

        public String getDuraSpeedWhitelist() throws RemoteException {
            return null;
        }

        public int getNavigationBar() throws RemoteException {
            return 0;
        }

        public int modifyDevelopmentPassword(String pwd) throws RemoteException {
            return 0;
        }

        public void setDefaultLauncher(String packageName, String activityName) throws RemoteException {
        }

        public void setLockMessage(String mesage) throws RemoteException {
        }

        public void forceSystemRealSleep() throws RemoteException {
        }

        public String getImei1() throws RemoteException {
            return null;
        }

        public String getImei2() throws RemoteException {
            return null;
        }

        /**
         * Returns 0 for the highest-numbered call, like every other int method here.
         */
        public int getLittleScreenStatus() throws RemoteException {
            return 0;
        }
    }
}
