// Stand-in for the native library PalmDevice's preview call, as a Robolectric shadow of
// PalmProcess: the vein image as opaque grey ARGB pixels.
package com.hf.hp605pro.host;

import com.galritia.device.PalmProcess;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PalmProcess.class)
public class ShadowPalmProcess {

    @Implementation
    protected static void getShowImage(float YImageScale, byte[] rotateImg, int[] colorImage) {
        for (int i = 0; i < Math.min(rotateImg.length, colorImage.length); i++) {
            int grey = rotateImg[i] & 0xFF;
            colorImage[i] = 0xFF000000 | grey << 16 | grey << 8 | grey;
        }
    }
}
