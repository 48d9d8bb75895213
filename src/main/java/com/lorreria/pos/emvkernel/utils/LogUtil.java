package com.lorreria.pos.emvkernel.utils;

import android.util.Log;

/**
 * The ISO 8583 packer's log; a line is written only when its flag (LOG_8583) is on.
 */
public class LogUtil {
    public static boolean LOG_8583 = false;

    /**
     * The caller passes the flag, usually LOG_8583. It is not read here, so passing true logs
     * regardless of it.
     */
    public static void si(Class<?> cls, boolean enabled, String msg) {
        if (enabled) {
            Log.i(cls.getSimpleName(), msg);
        }
    }
}
