/*
 * Finds the palm USB device, gets the user's permission for it, and passes attach and detach
 * broadcasts on to a listener. One receiver handles a random permission action made for this
 * instance plus the system attach and detach actions; it is active only between
 * registerUSBPermissionReceiver and unRegisterUSBPermissionReceiver. initUSBPermission runs the
 * check on a new thread. It polls every 3 seconds until a device with the expected vendor and
 * product IDs appears, then, if needed, requests permission and blocks on a latch that the
 * receiver releases when the permission broadcast arrives. The receiver must be registered before
 * the check, or nothing releases that wait.
 */
package com.galritia.device;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Log;

import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;

/**
 * 用于检测 USB 手掌设备，判断是否已经接入设备，以及检测usb权限
 */
public class JXPalmUSBManager {
    /**
     * With a 64-character alphabet, 16 characters make the action string practically unique to
     * each instance.
     */
    private final static int DEFAULT_LENGTH = 16;
    private final static String SOURCE_STRING = "0123456789-_" + "abcdefghigklmnopqrstuvwxyz" + "ABCDEFGHIGKLMNOPQRSTUVWXYZ";
    private Context mContext = null;
    private boolean mbRegisterFilter = false;
    /**
     * Non-null only while a permission request is pending, so a permission broadcast at any other
     * time does nothing.
     */
    private CountDownLatch countDownLatchPermission = null;
    private JXPalmUSBManagerListener xrPalmUSBManagerListener = null;
    private String ACTION_USB_PERMISSION;
    private BroadcastReceiver usbMgrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The broadcast only wakes the waiting thread; whether permission was granted is read
            // afterwards through hasPermission, not from the intent.
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (countDownLatchPermission != null) {
                    countDownLatchPermission.countDown();
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                //USB设备插入
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Called for every attached USB device, not only the palm device, and on the
                // thread that delivers broadcasts.
                xrPalmUSBManagerListener.onUSBArrived(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                //USB设备拔出
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                xrPalmUSBManagerListener.onUSBRemoved(device);
            }
        }
    };

    /**
     * @param context
     * @param listerner
     */
    public JXPalmUSBManager(Context context, JXPalmUSBManagerListener listerner) {
        // Both arguments are required, because the listener is used without null checks in the
        // receiver and the worker thread.
        if (context == null || listerner == null) {
            throw new NullPointerException("context or listener is null");
        }
        xrPalmUSBManagerListener = listerner;
        //随机生成一个ACTION
        ACTION_USB_PERMISSION = createRandomString(SOURCE_STRING, DEFAULT_LENGTH);
        mContext = context;
    }

    private boolean isNullOrEmpty(String str) {
        return ((str == null) || "".equals(str) || str.isEmpty());
    }

    /**
     * Each character is an independent SecureRandom pick from the source; an empty or null source
     * gives an empty string.
     */
    private String createRandomString(String source, int length) {
        if (isNullOrEmpty(source))
            return "";
        StringBuffer str = new StringBuffer();
        SecureRandom random = new SecureRandom();

        for (int i = 0; i < length; ++i) {
            str.append(source.charAt(random.nextInt(source.length())));
        }
        return str.toString();
    }

    /**
     * 注册USB设备插拔接收广播
     *
     * @return
     */
    public boolean registerUSBPermissionReceiver() {
        // Registers only once; a second call returns false without registering again.
        if ((mContext != null) && (!mbRegisterFilter)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_USB_PERMISSION);//自定义
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            mContext.registerReceiver(usbMgrReceiver, filter);
            mbRegisterFilter = true;
            return true;
        }
        return false;
    }

    /**
     * 取消USB设备插拔接收广播
     */
    public void unRegisterUSBPermissionReceiver() {
        // Unregisters only what was registered, since unregistering an unknown receiver throws
        // IllegalArgumentException.
        if (mContext != null && mbRegisterFilter) {
            mContext.unregisterReceiver(usbMgrReceiver);
            mbRegisterFilter = false;
        }
    }

    /**
     * 检测USB权限
     *
     * @return
     */
    private UsbCheckResult checkUSBPermission() {
        UsbCheckResult mUsbCheckResult = new UsbCheckResult();
        long starttime = System.currentTimeMillis();
        UsbDevice device;
        // The loop ends only when a matching device is found, so the caller blocks until then;
        // initUSBPermission keeps this off the calling thread.
        while (true) {
            UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

            device = null;
            //目前仅支持单设备的情况
            Log.i("checkUSBPermission", "getDeviceList:" + manager.getDeviceList().size());
            // The first device that matches both IDs is taken, and any others are ignored.
            for (UsbDevice usbDevice : manager.getDeviceList().values()) {
                int vendorId = usbDevice.getVendorId();
                int productId = usbDevice.getProductId();
                Log.i("checkUSBPermission", "device_vid:" + vendorId + " device_pid:" + productId);
                // 获取手掌检测仪的设备类型并赋值给一个变量
                if (vendorId == 0xA7A9
                        && productId == 0x0619)
                {
                    device = usbDevice;
                }
                if (device != null) {
                    break;
                }
            }
            //如果以上没有找到设备，那么延迟3秒
            if (device != null) {
                break;
            } else {
                SystemClock.sleep(3000);
            }
        }

        //如果没有设备则返回失败
        if (device == null) {
            mUsbCheckResult.setRetVal(-1);
            return mUsbCheckResult;
        }
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        Log.i("checkUSBPermission", "hasPermission:" + manager.hasPermission(device));
        if (!manager.hasPermission(device)) {
            //如果不存在权限
            countDownLatchPermission = new CountDownLatch(1);//因为我们要获得返回值，所以必须阻塞当前线程

            Intent intent = new Intent(ACTION_USB_PERMISSION);
            // The system sends this instance's action back as a broadcast once the user answers
            // the permission dialog.
            manager.requestPermission(device, PendingIntent.getBroadcast(mContext, 0, intent, 0));//同时申请权限
            try {
                // Waits with no timeout; an interrupt is only logged, and the code then goes on to
                // check permission.
                countDownLatchPermission.await(); //此方法不获得锁，但会一直阻塞当前线程，直到别的线程将阻塞线程唤醒
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Cleared so that later permission broadcasts do not count down a latch that is no
            // longer used.
            countDownLatchPermission = null;
            // Permission granted gives 0 with the device; refused gives -2 and leaves the device
            // null.
            if (manager.hasPermission(device)) {
                //权限申请成功
                mUsbCheckResult.setRetVal(0);
                mUsbCheckResult.setDevice(device);
            } else {
                //权限申请失败
                mUsbCheckResult.setRetVal(-2);
            }
        } else {
            //已经有权限
            mUsbCheckResult.setRetVal(0);
            mUsbCheckResult.setDevice(device);
        }
        return mUsbCheckResult;
    }

    /**
     * 在线程中检测USB权限
     */
    public void initUSBPermission() {
        // Each call starts a new thread, and onCheckPermission runs on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UsbCheckResult mUsbCheckResult = checkUSBPermission();
                xrPalmUSBManagerListener.onCheckPermission(mUsbCheckResult.getRetVal(), mUsbCheckResult.getDevice());
            }
        }).start();
    }

}
