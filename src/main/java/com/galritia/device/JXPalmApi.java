/*
 * Wraps the native palm library and the USB device behind one object. initialize opens both and
 * builds a worker thread and a capture thread, and startCapture runs them. Frames then flow from
 * the capture thread through palmCaptureListener into the worker and out to the app's listener.
 * Template storage and matching calls pass straight to the native instance, with each stored id
 * being the user id joined to the palm type. deviceLock serialises initialize, start, stop and
 * enroll calls, and initialize must succeed before capture can start.
 */
package com.galritia.device;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

public class JXPalmApi {
    public static int version_code = 1;
    public static String version_name = "1.0.7";

    /**
     * With the values above this reads "1.0.7", a tab, then "build1".
     */
    private static final String SDK_Version = version_name + "\t" + "build" + version_code;

    protected Object deviceLock = new Object();
    private JXPalmApiListener xrPalmApiListener = null;
    private JXPalmApiWorkThread xrPalmApiWorkThread = null;
    private JXPalmCaptureThread jxPalmCaptureThread = null;

    private int m_Enroll_Image_quality = 100;    //注册图像质量门限
    private int m_Enroll_Template_quality = 40;    //注册模版质量门限

    /**
     * Counts frames dropped since the last startCapture; the capture callback ignores the first
     * two.
     */
    private int mCaptureCount = 0;
    private boolean mInitialize = false;
    private boolean mCaptureStarted = false;

    public String getSDKVersion() {
        return SDK_Version;
    }

    public void setPalmApiListener(JXPalmApiListener xrPalmApiListener) {
        this.xrPalmApiListener = xrPalmApiListener;
        if (null != xrPalmApiWorkThread) {
            xrPalmApiWorkThread.setXRPalmApiListener(xrPalmApiListener);
        }
    }

    /**
     * The worker is created by initialize, so this getter and the setters below need initialize to
     * have run first.
     */
    public long getMinQuality() {
        return xrPalmApiWorkThread.getMinQuality();
    }

    public void setMinQuality(long minQuality) {
        xrPalmApiWorkThread.setMinQuality(minQuality);
    }

    public long getEnrollInterval() {
        return xrPalmApiWorkThread.getEnrollInterval();
    }

    public void setEnrollInterval(long enrollInterval) {
        xrPalmApiWorkThread.setEnrollInterval(enrollInterval);
    }

    /**
     * Enroll count is a static field on the worker class, so it is shared by every API instance
     * and read by the next beginEnroll.
     */
    public void setEnrollTimes(int enrollTimes) {
        JXPalmApiWorkThread.setEnrollCnt(enrollTimes);
    }

    public int getEnrollTimes(int enrollCnt) {
        return JXPalmApiWorkThread.getEnrollCnt();
    }

    public int initialize(Context ctx, UsbDevice usbDevice) {
        synchronized (deviceLock) {
            Log.e("initialize", "mInitialize " + mInitialize);
            if (mInitialize) {
                return 0;
            }
            // Each uninitialised call builds fresh worker and capture objects, replacing any
            // earlier ones.
            xrPalmApiWorkThread = new JXPalmApiWorkThread(this);
            jxPalmCaptureThread = new JXPalmCaptureThread();
            jxPalmCaptureThread.setXRPalmApiListener(palmCaptureListener);
            int retVal = JXPalmInstance.init();
            Log.e("initialize", "JXPalmInstance init " + retVal);
            // If opening the device fails, -501 is returned and the object stays uninitialised,
            // even when the native init above succeeded.
            JXPalmDevice.DEVICE_ERROR error = JXPalmDevice.getInstance().openDevice(ctx, usbDevice);
            if (error != JXPalmDevice.DEVICE_ERROR.SUCCESS) {
                return -501;
            }

            Log.e("initialize", "openDevice " + retVal);
            // The return value is the native init result, and only 0 marks the object initialised.
            if (retVal == 0) {
                mInitialize = true;
            }
            return retVal;
        }
    }

    public void unInitialize() {
        synchronized (deviceLock) {
            // Capture is stopped first so both loops have ended, or waited up to 5 seconds each,
            // before the device and native instance are closed.
            stopCapture();
            JXPalmDevice.getInstance().closeConnection();
            JXPalmInstance.deInit();
            mInitialize = false;
            mCaptureStarted = false;
            Log.e("unInitialize", "mInitialize " + mInitialize);
        }
    }

    public boolean startCapture() {
        // This check runs outside the lock; the started check below is under it.
        if (!mInitialize) {
            return false;
        }
        synchronized (deviceLock) {
            Log.e("initialize", "startCapture " + mCaptureStarted);
            if (mCaptureStarted) {
                return true;
            }
            // Resetting the count makes the first two frames after every start get dropped again.
            mCaptureCount = 0;

            if (null != this.xrPalmApiListener) {
                xrPalmApiWorkThread.setXRPalmApiListener(xrPalmApiListener);
            }
            // The worker also skips the first image it receives after each start.
            xrPalmApiWorkThread.setFirstFrame(true);
            new Thread(xrPalmApiWorkThread).start();
            new Thread(jxPalmCaptureThread).start();
            mCaptureStarted = true;
            return true;
        }
    }

    public void stopCapture() {
        if (!mCaptureStarted) {
            return;
        }
        // Each cancel blocks for up to 5 seconds while its loop finishes, all while holding
        // deviceLock.
        synchronized (deviceLock) {
            if (xrPalmApiWorkThread != null) {
                xrPalmApiWorkThread.cancel();
            }
            if (jxPalmCaptureThread != null) {
                jxPalmCaptureThread.cancel();
            }
            mCaptureStarted = false;
        }
    }

    public void startEnroll() {
        synchronized (deviceLock) {
            if (xrPalmApiWorkThread != null) {
                xrPalmApiWorkThread.beginEnroll();
            }
        }
    }

    public void cancelEnroll() {
        synchronized (deviceLock) {
            if (xrPalmApiWorkThread != null) {
                xrPalmApiWorkThread.cancelEnroll();
            }
        }
    }

    @Deprecated
    public void stopEnroll() {
        cancelEnroll();
    }

    /**
     * Returns the first of the five score slots when the native verify returns 0, and -1
     * otherwise.
     */
    public int verify(byte[] template1, byte[] template2) {
        int[] score = new int[5];
        Log.e("verify", "start " + template1 + " " + template2);
        int verify = JXPalmInstance.verify(template1, template2, score);
        Log.e("verify", "ret " + verify);
        if (verify == 0) {
            return score[0];
        }
        return -1;
    }

    public synchronized void dbAdd(String pszId, int jxPalmType, byte[] jxPalmTemplate) {
        // For example, id "u1" with palm type 2 is stored under "u1_@_2".
        String insertPalmTemplate = pszId + SPLIT_TAG + jxPalmType;
        JXPalmInstance.addPalm(insertPalmTemplate, jxPalmTemplate);
    }

    public synchronized int dbDel(String pszId, int jxPalmType) {
        String delPalmTemplate = pszId + SPLIT_TAG + jxPalmType;
        return JXPalmInstance.delPalm(delPalmTemplate);
    }

    public int dbCount() {
        return JXPalmInstance.palmCount();
    }

    public synchronized int dbIdentify(byte[] template, String[] pszUserID, boolean isFast) {
        String[] idArr = new String[1];
        int score;
        if (isFast) {
            score = JXPalmInstance.fastMatch(template, idArr);
        } else {
            score = JXPalmInstance.match(template, idArr);
        }
        if (idArr[0] != null) {
            // Splitting on the tag strips the palm type, so "u1_@_2" yields "u1"; if no id is
            // found, pszUserID is left unchanged.
            pszUserID[0] = idArr[0].split(SPLIT_TAG)[0];
        }
        return score;
    }

    /**
     * Matches against one of sliceCount parts of the stored palms, identified by sliceId, and
     * reports the matched user id the same way dbIdentify does.
     */
    private int sliceIdentify(byte[] template, String[] pszUserID, int sliceCount, int sliceId) {
        String[] idArr = new String[1];
        //调用底层SDK 比对掌静脉
        int score = JXPalmInstance.sliceMatch(template, idArr, sliceCount, sliceId);
        //如果匹配到ID则记录匹配到的掌静脉ID
        if (idArr[0] != null) {
            pszUserID[0] = idArr[0].split(SPLIT_TAG)[0];
        }
        return score;
    }

    /**
     * Each slice runs on its own thread with its own id slot, and all threads are joined before
     * the results are compared.
     */
    public synchronized int dbIdentifyParallel(byte[] template, String[] pszUserID, int sliceCount) {
        int[] scores = new int[sliceCount];
        Thread[] threads = new Thread[sliceCount];
        String[][] pszUserIDS = new String[sliceCount][];
        for (int i = 0; i < sliceCount; i++) {
            pszUserIDS[i] = new String[1];
            final int j = i;
            threads[i] = new Thread(() -> {
                scores[j] = sliceIdentify(template, pszUserIDS[j], sliceCount, j);
            });
            threads[i].start();
        }
        for (Thread thread : threads) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        String maxId = null;
        int maxScore = 0;
        for (int i = 0; i < sliceCount; i++) {
            // Only a strictly higher score wins, so ties keep the lower slice; for example, scores
            // {40, 75, 75} give slice 1's id and 75. If every score is at most 0, the id becomes
            // null and 0 is returned.
            if (scores[i] > maxScore) {
                maxId = pszUserIDS[i][0];
                maxScore = scores[i];
            }
        }
        pszUserID[0] = maxId;
        return maxScore;
    }

    public synchronized int dbClear() {
        return JXPalmInstance.clearPalms();
    }

    public int setPalmParameter(int dwParamCode, byte[] paramData, int[] size) {
        return JXPalmInstance.setPalmParameter(dwParamCode, paramData, size);
    }

    public int getImageHeight() {
        // These fixed sizes match the 480 by 640 buffers the worker and capture threads allocate.
        return 640;
    }

    public int getImageWidth() {
        return 480;
    }

    private final String SPLIT_TAG = "_@_";

    /**
     * Called on the capture thread; it bridges captured frames to the worker and the app's
     * listener.
     */
    final JXPalmCaptureThread.PalmCaptureListener palmCaptureListener = new JXPalmCaptureThread.PalmCaptureListener() {
        @Override
        public void onCapture(int retVal, byte[] image) {
            if (mCaptureCount < 2) {
                mCaptureCount++;
                return;
            }
            // When no app listener is set, frames are not handed to the worker either, so no
            // extraction happens.
            if (xrPalmApiListener != null) {
                // Only successful frames reach the worker, which keeps a frame only while its slot
                // is empty.
                if (retVal == 0) {
                    xrPalmApiWorkThread.setDetectImage(image);
                }
                xrPalmApiListener.onCapture(retVal, image);
            }
        }

        public void onException() {
            if (xrPalmApiListener != null) {
                xrPalmApiListener.onException();
            }
        }

        @Override
        public void onDistance(float distance) {
            if (xrPalmApiListener != null) {
                xrPalmApiListener.onDistance(distance);
            }
        }
    };
}
