package com.lorreria.pos.emvkernel.utils;

/**
 * Bytes to upper-case hex text and back.
 */
public class BytesUtil {

    public static String bytes2HexString(byte[] data) {
        // null gives "" rather than throwing.
        return data == null ? "" : bytearrayToHexString(data, data.length);
    }

    /** The first len bytes as hex. */
    public static String bytearrayToHexString(byte[] data, int len) {
        StringBuilder out = new StringBuilder();
        // A len beyond data.length throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < len; i++) {
            out.append(String.format("%02X", data[i] & 0xFF));
        }
        return out.toString();
    }

    /** Hex digits to bytes; an odd count takes a 0 on the left. */
    public static byte[] hexString2Bytes(String hex) {
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        // "" gives an empty array.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Either case is accepted. A pair that is not hex throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
