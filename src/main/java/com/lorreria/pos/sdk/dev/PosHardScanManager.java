package com.lorreria.pos.sdk.dev;

import android.os.RemoteException;
import android.os.ServiceManager;

import com.lorreria.poshardscanservice.IPosHardScanService;
import com.lorreria.poshardscanservice.IScanResultListener;

/**
 * Thin wrapper over the hardware scanner service: each call looks the binder up again and passes
 * a RemoteException on to the caller.
 */
public class PosHardScanManager {

    /**
     * Nothing is caught here: a missing service gives the caller a NullPointerException, and a
     * transport failure a RemoteException.
     */
    private static IPosHardScanService getService() {
        return IPosHardScanService.Stub.asInterface(ServiceManager.getService("com.pos.hardScanService"));
    }

    /** Whether the scanner beeps on each decoded code. */
    public static void setBeepFlag(boolean beep) throws RemoteException {
        // Each call looks the service up again, so a restarted service gets no setting made before
        // the restart.
        getService().setBeepFlag(beep);
    }

    /** Whether the scanner also reads inverted (light on dark) codes. */
    public static void setInvertFlag(boolean invert) throws RemoteException {
        getService().setInvertFlag(invert);
    }

    /** Starts scanning; each decoded code reaches the listener until endScan. */
    public static void startScan(IScanResultListener listener) throws RemoteException {
        // The listener goes to the service as a binder callback. Calls after a service restart may
        // reach a different instance from the one holding it.
        getService().startScan(listener);
    }

    public static void endScan() throws RemoteException {
        getService().endScan();
    }
}
