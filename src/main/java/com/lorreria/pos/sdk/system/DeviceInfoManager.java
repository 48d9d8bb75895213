/*
 * Reports identity and version strings for the device. Most getters look up the system service
 * registered as com.pos.sysService and pass the call straight to it, so a RemoteException from
 * that service reaches the caller unchanged. Two getters never touch the service: the serial
 * number comes from the Android Build class, and the SDK version is a fixed string.
 */
package com.lorreria.pos.sdk.system;

import android.os.Build;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.lorreria.possysservice.ISpService;

public class DeviceInfoManager {

    /**
     * The service is looked up again on every call and never cached, so each getter talks to
     * whatever binder is registered under that name at the moment of the call.
     */
    private ISpService getService() {
        return ISpService.Stub.asInterface(ServiceManager.getService("com.pos.sysService"));
    }

    public String getSN() throws RemoteException {
        return Build.getSerial();
    }

    public String getManufactureName() throws RemoteException {
        return getService().getManufactureName();
    }

    public String getKernelVersion() throws RemoteException {
        return getService().getKernelVersion();
    }

    public String getDeviceType() throws RemoteException {
        return getService().getDeviceType();
    }

    public String getSystemVersion() throws RemoteException {
        return getService().getSystemVersion();
    }

    public String getSystemSpVersion() throws RemoteException {
        return getService().getSystemSpVersion();
    }

    public String getSpVersion() throws RemoteException {
        return getService().getSpVersion();
    }

    public String getApVersion() throws RemoteException {
        return getService().getApVersion();
    }

    /**
     * Returns a constant held in this class and makes no service call, so it reports this SDK's
     * own version rather than anything read from the device.
     */
    public String getSDKVersion() {
        return "V1.2.2.8";
    }

    public String getAndroidVersion() throws RemoteException {
        return getService().getAndroidVersion();
    }

    public String getSpBootVersion() throws RemoteException {
        return getService().getSpBootVersion();
    }

    public String getFirmwareVersion() throws RemoteException {
        return getService().getFirmwareVersion();
    }

    public String getHardwareVersion() throws RemoteException {
        return getService().getHardwareVersion();
    }

    public String getPCI_PTSVersion() throws RemoteException {
        return getService().getPCI_PTSVersion();
    }

    public String getPrinterVersion() throws RemoteException {
        return getService().getPrinterVersion();
    }

}
