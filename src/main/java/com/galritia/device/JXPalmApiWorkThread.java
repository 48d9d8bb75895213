/*
 * Runs the extraction loop for palm frames. It takes the latest frame handed in by setDetectImage,
 * extracts features, and either reports a match template or collects enrollment samples. Once
 * enrollCnt samples are gathered, they are merged into one registration template. haveImage acts
 * as a one-slot handoff: the capture side fills pvImageDetect only while it is false, and the loop
 * clears it after each frame. cancel sets a flag, then waits on a latch that run counts down on
 * exit.
 */
package com.galritia.device;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JXPalmApiWorkThread implements Runnable {

    /**
     * Static, so every worker shares it; beginEnroll sizes its buffer from the value current at
     * that moment.
     */
    private static int enrollCnt = 5;//注册掌静脉的次数

    private final int WIDTH = 480;
    private final int HEIGHT = 640;

    private volatile boolean isCancel = false;
    private boolean bRegister = false;  //注册标记
    private int enrollIndex = 0;  //注册数量
    private boolean haveImage = false;
    private byte[] pvImageDetect;
    private JXPalmApiListener zkPalmApiListener = null;
    private CountDownLatch countDownLatch = null;
    /**
     * Room for one 100 KB pre-registration template per enroll sample; beginEnroll sizes it to the
     * enroll count.
     */
    private byte[] preRegTemplates;
    /**
     * Receives the merged registration template from mergeTemplates.
     */
    private byte[] regTemplate = new byte[256 * 40];
    private boolean firstFrame = true;
    /**
     * Time of the last accepted enroll sample; together with mEnrollInterval it spaces out
     * samples.
     */
    private long mLastEnrollTime = 0;
    private long mMinQuality = 100;
    private long mEnrollInterval = 800;
    private JXPalmApi mJXPalmApi;

    public JXPalmApiWorkThread(JXPalmApi xrPalmApi) {
        this.mJXPalmApi = xrPalmApi;
        pvImageDetect = new byte[WIDTH * HEIGHT];
    }

    public void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }

    public long getMinQuality() {
        return mMinQuality;
    }

    public void setMinQuality(long minQuality) {
        this.mMinQuality = minQuality;
    }

    public long getEnrollInterval() {
        return mEnrollInterval;
    }

    public void setEnrollInterval(long enrollInterval) {
        this.mEnrollInterval = enrollInterval;
    }

    public void setXRPalmApiListener(JXPalmApiListener zkPalmApiListener) {
        this.zkPalmApiListener = zkPalmApiListener;
    }

    public static void setEnrollCnt(int enrollCnt) {
        JXPalmApiWorkThread.enrollCnt = enrollCnt;
    }

    public static int getEnrollCnt() {
        return enrollCnt;
    }

    /**
     * Blocks for up to 5 seconds until run has left its loop; if run never started, the latch is
     * null and this returns at once.
     */
    public void cancel() {
        isCancel = true;
        if (countDownLatch != null) {
            try {
                countDownLatch.await(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        haveImage = false;
    }

    public void setDetectImage(byte[] image) {
        // A frame arriving while one is still pending is dropped, not queued.
        if (!haveImage) {
            System.arraycopy(image, 0, pvImageDetect, 0, pvImageDetect.length);
            haveImage = true;
        }
    }


    public void beginEnroll() {
        // Reallocating here discards samples from any earlier, unfinished enrollment.
        preRegTemplates = new byte[1024 * 100 * enrollCnt];
        bRegister = true;
        enrollIndex = 0;
    }

    public void cancelEnroll() {
        bRegister = false;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("extract_thread");
        // The latch is created when run begins, so a cancel that comes earlier does not wait.
        countDownLatch = new CountDownLatch(1);
        while (!isCancel) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Polls every 50 ms; with no pending frame, the loop just clears the flag and waits
            // again.
            if (!haveImage || pvImageDetect == null) {
                haveImage = false;
                continue;
            }
            // The first frame after each start is discarded.
            if (firstFrame) {
                firstFrame = false;
                haveImage = false;
                continue;
            }

            // The enroll flag is read once, so one frame is handled in a single mode even if
            // beginEnroll or cancelEnroll changes it meanwhile.
            final boolean localEnroll = bRegister;
            byte[] tempImage = new byte[pvImageDetect.length];
            System.arraycopy(pvImageDetect, 0, tempImage, 0, pvImageDetect.length);
            Log.i("extract_thread", "extract start");
            // Mode 0 is passed while enrolling and 1 otherwise.
            JXPalmExtractResult extractResult = JXPalmInstance.extract(tempImage, localEnroll ? 0 : 1);
            Log.i("extract_thread", "extract end result=" + extractResult.result);
            // A result of -4 drops the frame without any callback.
            if (extractResult.result == -4) {
                haveImage = false;
                continue;
            }

            if (extractResult.result == 0) {
                zkPalmApiListener.onFeatureInfo(0, extractResult.imageQuality, extractResult.templateQuality, extractResult.rect);

                if (!localEnroll) {
                    Log.i("extract_thread", "onMatch");
                    zkPalmApiListener.onMatch(0, extractResult.verTemplate, pvImageDetect);
                } else {
                    long nowTime = System.currentTimeMillis();
                    Log.i("extract_thread", "check time " + nowTime + " " + mLastEnrollTime + " " + extractResult.templateQuality + " " + mMinQuality);
                    // A sample is skipped if it arrives sooner than the interval or its template
                    // quality is below the minimum; for example, with interval 800 ms, a frame 500
                    // ms after the last sample is skipped.
                    if (nowTime - mLastEnrollTime < mEnrollInterval || extractResult.templateQuality < mMinQuality) {
                        haveImage = false;
                        continue;
                    }
                    mLastEnrollTime = nowTime;
                    // Each sample occupies its own 100 KB slot; for example, index 2 starts at
                    // byte 204800.
                    System.arraycopy(extractResult.preRegTemplate, 0, preRegTemplates, enrollIndex * 1024 * 100, 1024 * 100);
                    zkPalmApiListener.onImageRegistered(0, enrollIndex, pvImageDetect, extractResult.rect);
                    enrollIndex++;
                    Log.i("extract_thread", "onImageRegistered cnt=" + enrollIndex);
                    // After the last sample, enrollment ends before merging, so later frames go
                    // back to match mode.
                    if (enrollIndex >= enrollCnt) {
                        enrollIndex = 0;
                        bRegister = false;
                        int regRet = JXPalmInstance.mergeTemplates(preRegTemplates, enrollCnt, regTemplate);
                        Log.i("extract_thread", "onEnroll retVal=" + regRet);
                        if (regRet != 0) {
                            zkPalmApiListener.onEnroll(regRet, 0, null, null);
                        } else {
                            // A retVal of 1 marks a finished enrollment, carrying the last verify
                            // template and the merged one, while progress reports use 0.
                            zkPalmApiListener.onEnroll(1, enrollCnt, extractResult.verTemplate, regTemplate);
                        }
                    } else {
                        zkPalmApiListener.onEnroll(0, enrollIndex, extractResult.verTemplate, null);
                    }
                }
            }
            haveImage = false;
        }
        // Cleared once the loop has ended, so that a cancel made before run began still ends it.
        isCancel = false;
        countDownLatch.countDown();
    }
}
