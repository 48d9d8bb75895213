package com.lorreria.pos.emvkernel.utils;

import android.util.Log;

/**
 * The EMV layer's log, through android.util.Log; isKernelDebug turns on the kernels' extra APDU logs.
 */
public class LogEmvUtil {
    /**
     * Public and mutable. The methods here log whatever its value, so callers check it themselves.
     */
    public static boolean isKernelDebug = false;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(Class<?> cls, String msg) {
        // The tag is the class's simple name, without its package.
        Log.d(cls.getSimpleName(), msg);
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }
}
