package com.lorreria.pos.emvkernel.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Hex conversions, and a file's bytes written and read.
 */
public class ByteFuncUtil {

    /**
     * An odd count of digits takes a 0 on the left. A non-hex pair throws NumberFormatException.
     */
    public static byte[] HexToByteArr(String hex) {
        return BytesUtil.hexString2Bytes(hex);
    }

    /** Upper-case hex; "" for null. */
    public static String ByteArrToHex(byte[] data) {
        return BytesUtil.bytes2HexString(data);
    }

    public static String Byte2Hex(byte b) {
        // The & 0xFF keeps a negative byte at two digits: (byte) -1 gives "FF".
        return String.format("%02X", b & 0xFF);
    }

    /** Writes the bytes as the file's whole content; a failure is only printed. */
    public static void saveByte(byte[] data, String path) {
        // An existing file is truncated. When the folder is missing, opening fails and the data is
        // not written.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's content, or null when it cannot be read. */
    public static byte[] readFileBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
