/*
 * Polls the device for a distance reading and smooths it. When the smoothed value lies strictly
 * between 30 and 200, it captures a 480 by 640 frame, rotates it and passes it to the listener.
 * Distance updates go out on every poll that is not skipped. The loop runs until cancel, which
 * waits up to 5 seconds for run to count down its latch.
 */
package com.galritia.device;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JXPalmCaptureThread implements Runnable {

    private final int WIDTH = 480;
    private final int HEIGHT = 640;

    private PalmCaptureListener palmCaptureListener; //回调接口

    private float mLastDistance = 0;  //上一次的实时距离

    private volatile boolean isCancel = false;  //判断线程是否需要取消
    private CountDownLatch countDownLatch = null; //倒计时锁对象

    public void setXRPalmApiListener(PalmCaptureListener palmCaptureListener) {
        this.palmCaptureListener = palmCaptureListener;
    }

    /**
     * If run has not started yet, the latch is null and this returns without waiting.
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
    }

    @Override
    public void run() {
        Thread.currentThread().setName("capture-thread");
        countDownLatch = new CountDownLatch(1);
        while (!isCancel) {
            int dwLength = JXPalmDevice.getInstance().getDistance();
            // A raw reading of exactly 30 skips smoothing and capture, and the loop polls again
            // after 20 ms.
            if (dwLength == 30) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            float distance = 0;
            // An exponential average weighting the new reading at 0.24; for example, a last value
            // of 100 and a reading of 50 give 12 + 76 = 88.
            distance = 0.24f * dwLength + 0.76f * mLastDistance;
            if (palmCaptureListener != null) {
                palmCaptureListener.onDistance(distance);
            }
            mLastDistance = distance;
            int sleepMS = 20;  //距离不在范围内则等待20ms
            if (distance > 30 && distance < 200) {  //距离在指定范围内则实拍并访问图像
                byte[] centerCutImage = new byte[WIDTH * HEIGHT];  //实时切割后的图像内存
                JXPalmDevice.DEVICE_ERROR error = JXPalmDevice.getInstance().capture(centerCutImage, centerCutImage.length);  //从底层获取实时处理后的图像
                if (error.equals(JXPalmDevice.DEVICE_ERROR.SUCCESS)) {  //判断是否成功获取图像
                    byte[] rotateImage = new byte[WIDTH * HEIGHT];  //旋转后的图像内存
                    JXPalmInstance.rotate(centerCutImage, rotateImage);  //图像旋转函数
                    // Only successful captures are passed on, always with retVal 0.
                    palmCaptureListener.onCapture(0, rotateImage);
                }
                // Polling slows to 50 ms while the palm is in range, and stays at 20 ms otherwise.
                sleepMS = 50;
            }
            try {
                Thread.sleep(sleepMS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cleared once the loop has ended, so that a cancel made before run began still ends it.
        isCancel = false;
        countDownLatch.countDown();
    }

    public interface PalmCaptureListener {
        void onCapture(int retVal, byte[] image);//返回最终的图像

        void onDistance(float distance);
    }
}
