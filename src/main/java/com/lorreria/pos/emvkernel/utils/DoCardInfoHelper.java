package com.lorreria.pos.emvkernel.utils;

import java.nio.charset.StandardCharsets;

/**
 * Reads a magstripe card's data: track 2 is PAN '=' YYMM service code ..., track 1 is
 * B PAN '^' holder name '^' YYMM ...
 */
public class DoCardInfoHelper {

    /** The PAN with its middle digits masked, keeping the first 6 and the last 4. */
    public static String formatCardNum(String pan, boolean mask) {
        // A PAN of 10 characters or fewer comes back unmasked, since keeping 6 plus 4 would hide
        // nothing.
        if (pan == null || !mask || pan.length() <= 10) {
            return pan;
        }
        StringBuilder out = new StringBuilder(pan.substring(0, 6));
        // A 16-digit PAN gets 6 stars: 123456******3456.
        for (int i = 6; i < pan.length() - 4; i++) {
            out.append('*');
        }
        return out.append(pan.substring(pan.length() - 4)).toString();
    }

    /** The part of track 2 after the separator, or null without one. */
    private static String afterSeparator(byte[] track2) {
        // trim drops surrounding bytes up to ' ', such as a trailing NUL, so the substrings below
        // stop at the real end.
        String track = new String(track2, StandardCharsets.US_ASCII).trim();
        int sep = track.indexOf('=');
        return sep < 0 ? null : track.substring(sep + 1);
    }

    /** Expiry YYMM: the 4 characters after the separator. */
    public static String getMagCardExtDate(byte[] track2) {
        String rest = afterSeparator(track2);
        return rest == null || rest.length() < 4 ? null : rest.substring(0, 4);
    }

    /** Service code: the 3 characters after the expiry. */
    public static String getMagCardServerCode(byte[] track2) {
        String rest = afterSeparator(track2);
        return rest == null || rest.length() < 7 ? null : rest.substring(4, 7);
    }

    /** The holder name between the two '^' of track 1, or null. */
    public static String getCardHoldName(byte[] track1) {
        String track = new String(track1, StandardCharsets.US_ASCII);
        int first = track.indexOf('^');
        // Searching from first + 1 keeps the second '^' distinct from the first. When first is -1
        // the search starts at 0, and the check below rejects it.
        int second = track.indexOf('^', first + 1);
        return first < 0 || second < 0 ? null : track.substring(first + 1, second).trim();
    }

    /** The PAN of track 2: its digits before the separator, without sentinels; null if none. */
    public static String GetNoSpCharCardNumber(byte[] track2, int len) {
        StringBuilder pan = new StringBuilder();
        // Stops at the first '=' or 'D', so either separator ends the PAN. len must not exceed
        // track2.length.
        for (int i = 0; i < len && track2[i] != '=' && track2[i] != 'D'; i++) {
            // Non-digits, such as a start sentinel, are skipped and do not end the PAN.
            if (Character.isDigit(track2[i])) {
                pan.append((char) track2[i]);
            }
        }
        return pan.length() == 0 ? null : pan.toString();
    }
}
