/*
 * Receives JXPalmUSBManager results: the permission-check code with its device, and USB attach and
 * detach events.
 */
package com.galritia.device;

import android.hardware.usb.UsbDevice;

public interface JXPalmUSBManagerListener {

    void onCheckPermission(int retunValue, UsbDevice device);

    void onUSBArrived(UsbDevice device);

    void onUSBRemoved(UsbDevice device);
}
