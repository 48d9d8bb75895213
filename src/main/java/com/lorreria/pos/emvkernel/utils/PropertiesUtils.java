package com.lorreria.pos.emvkernel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * key=value pairs kept in the file config.properties in a given folder.
 */
public class PropertiesUtils {
    private static final String FILE_NAME = "config.properties";

    private static Properties load(File file) {
        Properties properties = new Properties();
        // A missing or unreadable file gives an empty set, so getProperties falls back to its
        // default.
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    /**
     * Read, change, then rewrite the whole file. synchronized stops two callers in this process
     * from losing each other's key, but another process can still interleave.
     */
    public static synchronized void setProperties(String dir, String key, String value) {
        File file = new File(dir, FILE_NAME);
        Properties properties = load(file);
        properties.setProperty(key, value);
        // The folder is created first, since FileOutputStream fails when the parent is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            // A failed write is only printed, so the caller is not told that the change was lost.
            e.printStackTrace();
        }
    }

    /** The value stored under key, or defaultValue. */
    public static synchronized String getProperties(String dir, String key, String defaultValue) {
        return load(new File(dir, FILE_NAME)).getProperty(key, defaultValue);
    }
}
