package com.lorreria.pos.emvkernel.utils;

/**
 * Text helpers of the EMV layer.
 */
public class StringUtils {

    /**
     * Whether a and b agree on their first len characters (ignoring case); where one is shorter
     * than len, on as many characters as the shorter one has.
     */
    public static boolean compareLen(String a, String b, int len) {
        if (a == null || b == null) {
            return false;
        }
        int n = Math.min(len, Math.min(a.length(), b.length()));
        // n == 0, from an empty string or len <= 0, counts as no match.
        return n > 0 && a.regionMatches(true, 0, b, 0, n);
    }

    /** The text with zeros added on the left up to len characters. */
    public static String fillZero(String text, int len) {
        StringBuilder out = new StringBuilder(text);
        while (out.length() < len) {
            // Longer text comes back whole, not cut: fillZero("12345", 4) gives "12345".
            out.insert(0, '0');
        }
        return out.toString();
    }

    /** Two hex digits per byte, in upper or lower case. */
    public static String toHexString(byte[] data, boolean upperCase) {
        // null gives "".
        String hex = BytesUtil.bytes2HexString(data);
        return upperCase ? hex : hex.toLowerCase();
    }
}
