package com.lorreria.pos.emvkernel.utils;

/**
 * Number checks and conversions on text.
 */
public class SimpleUtil {

    /** The leading decimal number of the text, after an optional sign; 0 when there is none. */
    public static int atoi(String text) {
        if (text == null) {
            return 0;
        }
        String s = text.trim();
        int i = 0;
        boolean negative = false;
        // A lone sign or a text with no leading digit gives 0, such as "-" or "abc".
        if (i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
            negative = s.charAt(i++) == '-';
        }
        long value = 0;
        // The loop stops once value passes Integer.MAX_VALUE, so the long cannot overflow however
        // many digits follow.
        while (i < s.length() && Character.isDigit(s.charAt(i)) && value <= Integer.MAX_VALUE) {
            value = value * 10 + (s.charAt(i++) - '0');
        }
        value = negative ? -value : value;
        // Clamped to the int range: "99999999999" gives Integer.MAX_VALUE and "-99999999999" gives
        // Integer.MIN_VALUE.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    /** Whether the text is one or more decimal digits. */
    public static boolean isNumeric(String text) {
        // Only ASCII 0-9 count; a sign, a space or "" gives false.
        return text != null && text.matches("[0-9]+");
    }
}
