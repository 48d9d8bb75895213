/*
 * Drives one palm-vein USB sensor through Android's USB host API, using a lazily created singleton
 * that holds the connection, the endpoints and the distance bias. openDevice must succeed first:
 * it takes interface 0, finds its bulk endpoints, opens and claims the device, sends a
 * control-state request and reads a 64-byte configuration block whose byte 11 becomes the distance
 * bias. After that, getDistance, the LED setters and capture send vendor control transfers on the
 * shared connection, and capture also reads image bytes from the bulk IN endpoint. closeConnection
 * closes the connection and clears the open flag.
 */
package com.galritia.device;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

/**
 * 掌静脉设备类
 */

public class JXPalmDevice {

    private final String TAG = "JXPalmDevice";
    /**
     * Created on first getInstance call under the class lock, so concurrent first calls still
     * produce a single instance.
     */
    private static JXPalmDevice sPalmDevice;

    // ToF 测量距离最大值
    private final int MAX_DISTANCE = 800;
    // ToF 测量距离最小值
    private final int MIN_DISTANCE = 30;
    // ToF 偏差值，打开设备时从设备参数中读取
    private int mTofBias = 20;

    private int mDeviceType = 0;
    private UsbManager mUsbManager = null;
    /**
     * Set true only at the end of a successful openDevice and false in closeConnection;
     * isConnected reports it and capture refuses to run while it is false.
     */
    private static boolean isDeviceOpen = false;
    private UsbInterface mUsbInterface = null;

    /**
     * Bulk IN endpoint that capture reads image data from; openDevice fails with
     * END_POINT_IN_NOT_FOUND when none is found.
     */
    private UsbEndpoint mUsbEpIn;
    /**
     * Recorded when the interface has a bulk OUT endpoint, but its absence does not fail
     * openDevice.
     */
    private UsbEndpoint mUsbEpOut;
    /**
     * Shared by every transfer method; it is null before openDevice and after closeConnection.
     */
    private UsbDeviceConnection mUsbDeviceConnection = null;

    // 自定义命令 //////////////////
    private static final int PVD_CMD_RESET_DAT_EP = 0x1D;
    private static final int PVD_CMD_GET_SINGLE_IMG = 0x10;
    private static final int PVD_CMD_SET_IR_LED = 0x15;
    private static final int PVD_CMD_SET_RGB_LED = 0x17; // 参数 wValue, wIndex
    /**
     * The reply must be exactly 64 bytes, and byte 11 of it is taken as the distance bias.
     */
    private static final int PVD_CMD_GET_DEVICE_CFG = 0x1E; // 获取用户参数，64 个字节
    private static final int PVD_CMD_GET_PALM_HEIGHT = 0x32;
    private static final int PVD_CMD_GET_FW_VERSION = 0x20; // 固件版本
    private static final int PVD_CMD_SET_CTL_STATE = 0x22; // 参数 wValue, wIndex
    ///////////////////////////////

    // 图像相关参数
    private static final int PVD_RAW_IMG_COLS = 480;
    private static final int PVD_RAW_IMG_ROWS = 640;

    /**
     * 用户信息字段：
     * {@link #mSerialNumber}
     * {@link #mFvdParams}
     */

    private byte[] mSerialNumber;// 序列号
    private byte[] mFvdParams;

    /**
     * The class-level lock makes the null check and the creation one step.
     */
    public static JXPalmDevice getInstance() {
        synchronized (JXPalmDevice.class) {
            if (sPalmDevice == null) sPalmDevice = new JXPalmDevice();
            return sPalmDevice;
        }
    }

    private JXPalmDevice() {

    }

    public boolean isConnected() {
        return isDeviceOpen;
    }

    /**
     * Checks run in this order, and the first failure is returned: no interface, no bulk IN
     * endpoint, open failure, configuration read failure.
     */
    public synchronized DEVICE_ERROR openDevice(Context context, UsbDevice usbDevice) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        Log.e(TAG, "getInterfaceCount " + usbDevice.getInterfaceCount());
        // 取某个接口
        if (usbDevice.getInterfaceCount() > 0) {
            // Only interface 0 is used, even when the device reports more than one.
            mUsbInterface = usbDevice.getInterface(0);
            Log.e(TAG, "mUsbInterface class:" + mUsbInterface.getInterfaceClass());
        }
        // Still null when the device reports no interfaces and no earlier open set it.
        if (mUsbInterface == null) {
            return DEVICE_ERROR.INTERFACE_NOT_FOUND;
        } else { // 取接口下的通讯节点
            /**
             * interface 下有几个 endpoint
             * bmAttributes, 2 才是 TYPE_BULK
             * UsbConstants.USB_DIR_IN 0x80
             * UsbConstants.USB_DIR_OUT 0x00
             */
            for (int i = 0; i < mUsbInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = mUsbInterface.getEndpoint(i);
                Log.e(TAG, "mUsbInterface point " + ep.getDirection() + " " + ep.getType());
                // Only bulk endpoints are kept; if several share a direction, the last one in the
                // list wins.
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        mUsbEpIn = mUsbInterface.getEndpoint(i);
                    } else {
                        mUsbEpOut = mUsbInterface.getEndpoint(i);
                    }
                }
            }
            if (mUsbEpIn == null) {
                return DEVICE_ERROR.END_POINT_IN_NOT_FOUND;
            }

        }
        // get openDevice
        mUsbDeviceConnection = mUsbManager.openDevice(usbDevice);
        if (mUsbDeviceConnection == null) {
            return DEVICE_ERROR.OPEN_DEVICE_FAIL;
        }
        // Passing true forces the claim, detaching any kernel driver bound to the interface.
        if (mUsbDeviceConnection.claimInterface(mUsbInterface, true)) {
            Log.e(TAG, "找到设备接口");
        } else {
            mUsbDeviceConnection.close();
        }
        // The control-state request goes out before the configuration read, and its result is not
        // checked.
        setCtlState();
        byte[] cnfBuf = getDeviceCfg();
        if (cnfBuf == null) {
            Log.e(TAG, "获取设备参数失败");
            mUsbDeviceConnection.close();
            return DEVICE_ERROR.GET_CFG_FAIL;
        }
        // Masking with 0xFF reads the byte as 0..255, so 0xF0 gives a bias of 240 rather than -16.
        mTofBias = cnfBuf[11] & 0xFF;
        isDeviceOpen = true;
        return DEVICE_ERROR.SUCCESS;
    }

    /**
     * Request type 0xC0 is a vendor request from device to host; any count other than 64,
     * including a negative error, yields null.
     */
    private byte[] getDeviceCfg() {
        // USB_DIR_IN | USB_TYPE_VENDOR | USB_RECIP_DEVICE
        byte[] buffer = new byte[64];
        int ret = mUsbDeviceConnection.controlTransfer(0xC0, PVD_CMD_GET_DEVICE_CFG,
                0, 0, buffer, buffer.length, 2000);
        Log.e(TAG, "getDeviceCfg length 64 " + ret);
        if (ret != 64) {
            return null;
        }
        return buffer;
    }

    private int setCtlState() {
        // USB_DIR_OUT | USB_TYPE_VENDOR | USB_RECIP_DEVICE
        byte[] buffer = new byte[64];
        // Request type 0x40 is a vendor request from host to device, with wValue 1; the data
        // length is 0, so the buffer is not sent.
        int ret = mUsbDeviceConnection.controlTransfer(0x40, PVD_CMD_SET_CTL_STATE,
                1, 0, buffer, 0, 2000);
        Log.e(TAG, "setCtlState 64 " + ret);
        // Returns 0 whatever the transfer result was.
        return 0;
    }

    /**
     * Sends the three bytes as blue, green, red and returns the transfer count, or a negative
     * value on failure; it needs an open connection.
     */
    public int setGPIOState(byte blue, byte green, byte red) {
        int ret = 0;
        byte[] buffer = new byte[3];
        buffer[0] = blue;
        buffer[1] = green;
        buffer[2] = red;
        // PVD_CMD_SET_RGB_LED, wValue = 0, wIndex = 0
        ret = mUsbDeviceConnection.controlTransfer(0x40, PVD_CMD_SET_RGB_LED, 0,
                0, buffer, buffer.length, 2000);
        return ret;
    }

    public int setRGBState(boolean g1, boolean g0, boolean lr) {
        int ret = 0;
        byte[] buffer = new byte[3];
        int wValue = 0x00;
        buffer[0] = 0x00;
        buffer[1] = 0x01;
        buffer[2] = 0x00;

        // g0 sets the high byte of wValue and g1 the low byte, so g0=true and g1=false gives
        // 0x0100.
        if (g0) {
            if (g1)
                wValue = 0x0101;
            else
                wValue = 0x0100;
        } else {
            if (g1)
                wValue = 0x0001;
            else
                wValue = 0x0000;
        }
        // PVD_CMD_SET_RGB_LED, wValue 由 g0/g1 决定, wIndex 由 lr 决定
        ret = mUsbDeviceConnection.controlTransfer(0x40, PVD_CMD_SET_RGB_LED, wValue,
                lr ? 1 : 0, buffer, 0, 2000);
        return ret;
    }

    /**
     * 测量距离
     *
     * @return
     */
    public int getDistance() {
        // USB_DIR_IN | USB_TYPE_VENDOR | USB_RECIP_DEVICE
        byte[] dataBuf = new byte[2];
        // Needs an open connection, because, unlike capture, it does not check the open flag.
        int length = mUsbDeviceConnection.controlTransfer(0xC0, PVD_CMD_GET_PALM_HEIGHT,
                0, 0, dataBuf, 2, 2000);
        // -1 marks a failed read; it cannot be confused with a real reading, since clamped values
        // are never below 30.
        if (length != 2) return -1;
        // The two bytes are little-endian: dataBuf[0]=0x2C and dataBuf[1]=0x01 give 300.
        int tofDistance = (dataBuf[1] & 0xFF) << 8 | (dataBuf[0] & 0xFF);
        // The bias is subtracted and the result is clamped to 30..800. With a bias of 20, a raw
        // 300 gives 280, a raw 40 gives 30 and a raw 900 gives 800.
        tofDistance = Math.min(tofDistance - mTofBias, MAX_DISTANCE);
        tofDistance = Math.max(tofDistance, MIN_DISTANCE);
        return tofDistance;
    }

    /**
     * 采集掌静脉原图
     *
     * @return
     */
    public DEVICE_ERROR capture(byte[] imgBuf, int size) {
        // imgBuf must hold at least size bytes, because chunks are copied into it at growing
        // offsets.
        if (!isDeviceOpen) return DEVICE_ERROR.DEVICE_NOT_OPEN;
        // USB_DIR_OUT | USB_TYPE_VENDOR | USB_RECIP_DEVICE
        // bRequest = PVD_CMD_RESET_DAT_EP , wValue = 0, wIndex = 0
        int ret = mUsbDeviceConnection.controlTransfer(0x40, PVD_CMD_RESET_DAT_EP,
                0, 0, null, 0, 2000);
        Log.e(TAG, "PVD_CMD_RESET_DAT_EP controlTransfer " + ret);
        // The data-endpoint reset must return a non-negative value before the single-image request
        // is sent.
        if (ret < 0) {
            return DEVICE_ERROR.RESET_POINT_CMD_FAIL;
        }

        // USB_DIR_OUT | USB_TYPE_VENDOR | USB_RECIP_DEVICE
        // bRequest = PVD_CMD_GET_SINGLE_IMG , wValue = 0, wIndex = 0
        ret = mUsbDeviceConnection.controlTransfer(0x40, PVD_CMD_GET_SINGLE_IMG, 0, 0,
                null, 0, 2000);
        Log.e(TAG, "PVD_CMD_GET_SINGLE_IMG controlTransfer " + ret);
        if (ret < 0) {
            return DEVICE_ERROR.CAPTURE_CMD_FAIL;
        }
        // Reads in chunks of at most 16384 bytes. For size 307200 that is 18 full chunks and one
        // of 12288 bytes when each read returns all it asked for.
        int copySize = 2048 * 8; // 16KB
        byte[] databuf = new byte[copySize];
        int offset = 0;
        while (offset < size) {
            int len = size - offset;
            len = len > copySize ? copySize : len;
            int status = mUsbDeviceConnection.bulkTransfer(mUsbEpIn,
                    databuf, len, 8000);
            // 读取失败或超时时停止读取，由下方的长度检查返回错误
            if (status <= 0) {
                break;
            }
            // Only the bytes actually received are copied, and offset advances by that count, so
            // short reads are fine.
            System.arraycopy(databuf, 0, imgBuf, offset, status);
            offset += status;
        }
        // After a failed or timed-out read the partial data stays in imgBuf, but the call reports
        // READ_IMAGE_ERROR.
        if (offset != size)
            return DEVICE_ERROR.READ_IMAGE_ERROR;
        return DEVICE_ERROR.SUCCESS;
    }

    /**
     * Can be called repeatedly; the null check skips closing a connection that is already gone.
     */
    public void closeConnection() {
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.close();
            mUsbDeviceConnection = null;
        }
        isDeviceOpen = false;
    }

    /**
     * 设备返回的错误日志
     */
    public enum DEVICE_ERROR {
        INTERFACE_NOT_FOUND(),
        END_POINT_IN_NOT_FOUND(),
        OPEN_DEVICE_FAIL(),
        GET_CFG_FAIL(),
        READ_IMAGE_ERROR(),
        DEVICE_NOT_OPEN(),
        RESET_POINT_CMD_FAIL(),
        OPEN_IR_CMD_FAIL(),
        CAPTURE_CMD_FAIL(),
        SUCCESS();
    }
}
