package com.lorreria.pos.emvkernel.utils;

import java.util.Arrays;

/**
 * BCD and hex digit strings: two digits (0-9, A-F) per byte.
 */
public class BCDHelper {

    /** Hex digits to bytes; an odd count takes a 0 on the left, so "500" gives 05 00. */
    public static byte[] StrToBCD(String hex) {
        return BytesUtil.hexString2Bytes(hex);
    }

    /** The first len digits of the text as BCD. */
    public static byte[] stringToBcd(String digits, int len) {
        // len counts digits, not bytes. An odd len gets a 0 on the left, so ("12345", 3) gives 01
        // 23.
        return StrToBCD(digits.substring(0, len));
    }

    /** len bytes from offset as their digits. */
    public static String bcdToString(byte[] bcd, int offset, int len) {
        // Each byte becomes two hex digits, so the nibbles A-F come out as letters; parseTrack2
        // depends on this to find D and F.
        return BytesUtil.bytearrayToHexString(Arrays.copyOfRange(bcd, offset, offset + len), len);
    }

    /** The first len bytes as spaced hex for a log line, e.g. "9F 26 01". */
    public static String hex2DebugHexString(byte[] data, int len) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // The & 0xFF keeps a negative byte at two digits; without it the int would be
            // formatted sign-extended, giving "FFFFFFFF".
            out.append(i == 0 ? "" : " ").append(String.format("%02X", data[i] & 0xFF));
        }
        return out.toString();
    }

    /**
     * Track 2 equivalent data (tag 57: PAN, separator D, YYMM, service code, discretionary data,
     * padding F) as magstripe track 2 text, with '=' for the separator and no padding.
     */
    public static String parseTrack2(byte[] track2) {
        // Every D nibble becomes '=', not only the first one.
        String text = bcdToString(track2, 0, track2.length).replace('D', '=');
        int end = text.length();
        // Only trailing F nibbles are stripped; an F with other digits after it stays. "...1FF"
        // gives "...1".
        while (end > 0 && text.charAt(end - 1) == 'F') {
            end--;
        }
        return text.substring(0, end);
    }
}
