package com.lorreria.poshardscanservice;

import com.lorreria.poshardscanservice.IScanResultListener;

// The hardware scanner service "com.pos.hardScanService".
interface IPosHardScanService {
    void setBeepFlag(boolean beep);
    void setInvertFlag(boolean invert);
    void startScan(IScanResultListener listener);
    void endScan();
}
