package com.lorreria.poshardscanservice;

// Receives each code the hardware scanner decodes while a scan runs.
interface IScanResultListener {
    void onScanResult(int resultCode, String result);
}
