/*
 * Callbacks the API delivers from its capture and extract threads: frames, distance, feature info,
 * match templates, enrollment progress, final templates and exceptions.
 */
package com.galritia.device;

public interface JXPalmApiListener {
    void onCapture(int retVal, byte[] jxImage);//返回最终的图像

    void onEnroll(int retVal, int templateCount, byte[] jxPalmTemplate, byte[] jxRgePalmTemplate);

    void onFeatureInfo(int retVal, int imgQuality, int liveVal, int[] palmRect);

    void onMatch(int imgId, byte[] jxTemplate1, byte[] image);

    void onImageRegistered(int imgId, int startPercent, byte[] image, int[] rect);

    void onException();

    void onDistance(float distance);
}
