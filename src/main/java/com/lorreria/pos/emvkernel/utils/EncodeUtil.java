package com.lorreria.pos.emvkernel.utils;

/**
 * Encodings of the ISO 8583 packer: hex, BCD lengths, bit strings and padding.
 */
public class EncodeUtil {

    public static String hex(byte[] data) {
        return BytesUtil.bytes2HexString(data);
    }

    /** The value in decimal as byteLen BCD bytes, e.g. bcd(123, 2) gives 01 23. */
    public static byte[] bcd(int value, int byteLen) {
        // More digits than byteLen * 2 are not cut: bcd(12345, 2) gives three bytes, 01 23 45.
        return BCDHelper.StrToBCD(StringUtils.fillZero(String.valueOf(value), byteLen * 2));
    }

    /** Each byte as eight '0'/'1' characters, most significant bit first. */
    public static String binary(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            for (int bit = 7; bit >= 0; bit--) {
                // b >> bit sign-extends, but & 1 keeps only the wanted bit, so a negative byte
                // gives its own 8 bits.
                out.append((b >> bit & 1) == 1 ? '1' : '0');
            }
        }
        return out.toString();
    }

    /** A string of '0'/'1' characters as bytes, eight to a byte. */
    public static byte[] binary(String bits) {
        // Characters short of a full byte at the end are dropped; 12 characters give one byte.
        byte[] out = new byte[bits.length() / 8];
        for (int i = 0; i < out.length; i++) {
            // "11111111" parses to 255, which the cast stores as (byte) -1.
            out[i] = (byte) Integer.parseInt(bits.substring(8 * i, 8 * i + 8), 2);
        }
        return out;
    }

    /** The text with count copies of fill added on the left. */
    public static String addBlankLeft(String text, int count, String fill) {
        // count is a count of copies, not characters, so a fill of "ab" with count 2 adds 4
        // characters.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(fill);
        }
        return out.append(text).toString();
    }

    /** The text with count copies of fill added on the right. */
    public static String addBlankRight(String text, int count, String fill) {
        StringBuilder out = new StringBuilder(text);
        for (int i = 0; i < count; i++) {
            out.append(fill);
        }
        return out.toString();
    }
}
