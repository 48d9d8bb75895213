package com.lorreria.pos.emvkernel.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders on the terminal's storage card.
 */
public class SysSDCardCacheDir {

    /** The folder exception logs are written to, created when missing. */
    public static File getLogDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "emvLog/exception");
        // The folder is returned even when mkdirs fails, so callers may find it missing.
        dir.mkdirs();
        return dir;
    }
}
