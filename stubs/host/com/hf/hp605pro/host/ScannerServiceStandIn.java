// Stand-in for the hardware scanner service "com.pos.hardScanService" (IPosHardScanService): it
// keeps the beep and invert flags and hands each code shown to it, while a scan runs, to the
// listener of that scan.
package com.hf.hp605pro.host;

import android.os.RemoteException;

import com.hf.hp605pro.scan.HardScanActivity;
import com.lorreria.poshardscanservice.IPosHardScanService;
import com.lorreria.poshardscanservice.IScanResultListener;

public class ScannerServiceStandIn extends IPosHardScanService.Stub {
    public boolean beep;
    public boolean invert;
    private IScanResultListener listener;

    @Override public synchronized void setBeepFlag(boolean beep) { this.beep = beep; }
    @Override public synchronized void setInvertFlag(boolean invert) { this.invert = invert; }
    @Override public synchronized void startScan(IScanResultListener listener) { this.listener = listener; }
    @Override public synchronized void endScan() { listener = null; }

    /** The scanner decodes this code: it reaches the running scan's listener, if any. */
    public synchronized boolean show(String code) throws RemoteException {
        if (listener == null) {
            return false;
        }
        listener.onScanResult(HardScanActivity.CODE_SUCCESS, code);
        return true;
    }
}
