/*
 * Provides one shared palm API object, created lazily under a class lock, and converts 8-bit
 * greyscale byte buffers into Android bitmaps. The buffers are read as one byte per pixel in row
 * order.
 */
package com.galritia.device;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;

public class JXPalmAPITool {
    private static JXPalmApi sZKPalmApi = null;

    /**
     * Creation happens inside the class lock, so concurrent first callers all receive the same
     * object.
     */
    public static JXPalmApi getPalmInstance() {
        synchronized (JXPalmAPITool.class) {
            if (sZKPalmApi == null) {
                Log.e("initialize", "new JXPalmApi");
                sZKPalmApi = new JXPalmApi();
            }
        }
        return sZKPalmApi;
    }

    //把裁剪后的灰度图转换为bitmap
    public static Bitmap renderCroppedGreyScaleBitmap(byte[] data, int nWidth, int nHeight) {
        if (data == null || data.length == 0) {
            return null;
        }

        int[] pixels = new int[nWidth * nHeight];
        int pix;
        byte gray;
        for (int y = 0; y < nHeight; y++) {
            int index = y * nWidth;
            for (int x = 0; x < nWidth; x++) {
                gray = data[x + y * nWidth];
                pix = 0xff & gray;
                // Masking with 0xff reads the signed byte as 0 to 255, and that value fills red,
                // green and blue under full alpha; for example, 128 becomes 0xff808080.
                pixels[index + x] = 0xff000000 | (pix << 16) | (pix << 8) | pix;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, nWidth, 0, 0, nWidth, nHeight);
        return bitmap;
    }

    public static Bitmap renderCroppedGreyScaleRGBABitmap(byte[] mImageData, int imageDataWidth, int imageDataHeight) {
        // Each grey byte expands to four bytes in R, G, B, A order with alpha 255, which
        // copyPixelsFromBuffer then writes into the ARGB_8888 bitmap.
        byte[] progressedImageData = new byte[mImageData.length * 4];
        for (int i = 0; i < mImageData.length; i++) {
            progressedImageData[i * 4 + 2] = mImageData[i];
            progressedImageData[i * 4 + 1] = mImageData[i];
            progressedImageData[i * 4] = mImageData[i];
            progressedImageData[i * 4 + 3] = (byte) 255;
        }
        Bitmap image = Bitmap.createBitmap(imageDataWidth, imageDataHeight, Bitmap.Config.ARGB_8888);
        image.copyPixelsFromBuffer(ByteBuffer.wrap(progressedImageData));

        return image;
    }
}
