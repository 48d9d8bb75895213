package com.galritia.device;

import android.hardware.usb.UsbDevice;

/**
 * Result of checkUSBPermission: retVal 0 means device holds the permitted device; -1 means no
 * device, -2 means permission denied, and device stays null in both.
 */
public class UsbCheckResult {
    private int retVal;
    private UsbDevice device;

    /**
     * retVal
     *
     * @return the retVal
     */
    public int getRetVal() {
        return retVal;
    }

    /**
     * @param retVal the retVal to set
     */
    public void setRetVal(int retVal) {
        this.retVal = retVal;
    }

    /**
     * device
     *
     * @return the device
     */
    public UsbDevice getDevice() {
        return device;
    }

    /**
     * @param device the device to set
     */
    public void setDevice(UsbDevice device) {
        this.device = device;
    }

}
