package com.galritia.device;

/**
 * Uses the same native library as JXPalmInstance; it is loaded here too, so this class works on
 * its own.
 */
public class PalmProcess {

    static {
        System.loadLibrary("PalmDevice");
    }

    /**
     * 获取掌静脉预览图
     *
     * @param YImageScale YImage/YColorImage,
     * @param rotateImg   采集到的静脉原图
     * @param colorImage  预览图
     */
    public native static void getShowImage(float YImageScale, byte[] rotateImg, int[] colorImage);
}
