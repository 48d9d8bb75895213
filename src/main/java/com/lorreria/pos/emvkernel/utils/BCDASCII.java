package com.lorreria.pos.emvkernel.utils;

/**
 * ASCII digits to packed BCD.
 */
public class BCDASCII {

    /**
     * len digits of the text from offset, two per byte; an odd count takes a 0 on the left when
     * rightAligned, on the right otherwise.
     */
    public static byte[] fromASCIIToBCD(String digits, int offset, int len, boolean rightAligned) {
        // Throws StringIndexOutOfBoundsException when offset + len runs past the end of the text.
        String part = digits.substring(offset, offset + len);
        if (part.length() % 2 == 1) {
            // The even length is reached here, so StrToBCD adds no padding of its own. For
            // example, "123" gives 01 23 right-aligned and 12 30 otherwise.
            part = rightAligned ? "0" + part : part + "0";
        }
        return BCDHelper.StrToBCD(part);
    }
}
