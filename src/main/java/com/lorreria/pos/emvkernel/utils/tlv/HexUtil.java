package com.lorreria.pos.emvkernel.utils.tlv;

/**
 * Hex text and bytes, handed on to com.payneteasy:ber-tlv's HexUtil.
 */
public class HexUtil {

    /**
     * Rules such as letter case and odd-length input are the library's.
     */
    public static byte[] parseHex(String hex) {
        return com.payneteasy.tlv.HexUtil.parseHex(hex);
    }

    public static String toHexString(byte[] bytes) {
        return com.payneteasy.tlv.HexUtil.toHexString(bytes);
    }

    public static String toHexString(byte[] bytes, int offset, int len) {
        return com.payneteasy.tlv.HexUtil.toHexString(bytes, offset, len);
    }
}
