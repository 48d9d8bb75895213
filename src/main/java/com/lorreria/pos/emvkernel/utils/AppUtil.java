/*
 * Static helpers for a payment kernel that parse and build BER-style TLV records, convert integers
 * to and from big- or little-endian byte runs, trim trailing 'F' padding, and format amount,
 * date-time and six-digit counter strings. The two TLV parsers return tag, value offset and value
 * length, so a caller reaches the next record by adding offset and length. The append helpers
 * write into a caller buffer and return the next free index, so calls chain on one buffer. The
 * byte conversions all go through numberToBytes and bytesToNumber, and ErrMsg is one mutable
 * static shared by every caller.
 */
package com.lorreria.pos.emvkernel.utils;

public class AppUtil {
    public static String ErrMsg = ""; //此变量用于存放错误信息

    /**
     * TLV解析，data 为 null 或长度不足时返回 null
     *
     * @param data
     * @param start
     * @return {tag, 值起始位置, 值长度}
     */
    public static short[] TLVParse(byte[] data, int start) {
        // The guard only ensures three bytes from start; a two-byte tag or long-form length can
        // need more, and such input ends in an array or bytesToNumber exception rather than null.
        if (data == null || (start < 0) || data.length <= start + 2) {
            return null;
        }

        short tag;
        int vl = 0, tagIndex = 0, i = 0;

        tagIndex = start;
        // Tag byte 0x9F has its low five bits set, so bytes 9F 02 form the two-byte tag 0x9F02. Its
        // short value is negative because the high bit is set.
        if ((data[tagIndex] & 0x1f) == 0x1f) { // 低5位为 0x1f，标签为2个字节
            tag = (short) byte2ToShort(data, start);
            tagIndex++;
        } else {
            tag = (short) (data[tagIndex] & 0x00ff);
        }

        int vIndex = tagIndex + 1;

        // Long form: 81 means one length byte follows, 82 means two; any count other than 2 reads
        // a single byte.
        if ((data[vIndex] & (byte) 0x80) == (byte) 0x80) { // 最高位为1，低7位为长度字节数
            i = (data[vIndex] & 0x7F);
            vIndex++;
        } else {
            i = 1;
        }

        // Example: 82 01 2C gives vl 300; because byte2ToShort returns a short, lengths of 0x8000
        // and above come out negative.
        if (i == 2) {
            vl = byte2ToShort(data, vIndex);
            vIndex++;
        } else {
            vl = (short) (data[vIndex] & 0x00ff);
        }
        // Steps past the last length byte so vIndex lands on the first value byte.
        vIndex++;
        // Example: 9F 02 06 … at start 0 gives {0x9F02, 3, 6}. The index is the value'tag offset,
        // not the next tag'tag.
        return new short[]{tag, (short) vIndex, (short) vl};
    }

    /**
     * 支持3字节标签的TLV解析
     *
     * @param data
     * @param start
     * @return {tag, 值起始位置, 值长度}
     */
    public static int[] TLVParse_new(byte[] data, int start) {
        if (data == null || (start < 0) || data.length <= start + 2) {
            return null;
        }

        int i, tagTmp;
        //解析Tag
        i = start;
        if ((data[i] & 0x1f) != 0x1f) { //首字节低5位不为 0x1f，1个字节
            tagTmp = (data[i] & 0x00ff);
        } else { //首字节低5位为 0x1f，多字节标签
            if ((data[i + 1] & (byte) 0x80) == (byte) 0x80) {  //第二字节最高位为1，标签为3个字节
                tagTmp = byte3ToInt(data, i);
                i++;
            } else {
                tagTmp = byte2ToInt(data, i);
            }
            i++;
        }

        //解析Len
        i++;  //tag字节 已经计算在内
        int lenLen;
        if ((data[i] & (byte) 0x80) == (byte) 0x80) { // 最高位为1
            lenLen = (data[i] & 0x7F);
            i++; // 后面 lenLen 字节为长度值
        } else {
            lenLen = 1;
        }

        int vl = 0;
        if (lenLen == 2) {
            vl = byte2ToShort(data, i);
            i++;
        } else {
            vl = (short) (data[i] & 0x00ff);
        }
        i++;
        // Offset and length still pass through a short cast, so values above 0x7FFF wrap negative
        // just as in TLVParse.
        return new int[]{tagTmp, (short) i, (short) vl};
    }

    /**
     * field equal to field55 PBOC format
     *
     * @param f        such as the 9C or 9A,use the hex strigsn
     * @param fdata    use byte data.
     * @param fStart
     * @param out
     * @param oStart
     * @param fdataLen the fdata's data len. not fdata's total len.
     * @return
     */
    public static int TLVAppendField46(String f, byte[] fdata, int fStart, byte[] out, int oStart, int fdataLen) {
        // Only the first two bytes from stringToBcd become the tag, and the length is always two
        // big-endian bytes rather than BER. Example: "9F02" with fdataLen 6 writes 9F 02 00 06
        // plus six value bytes and returns oStart + 10.
        byte[] bcd = BCDHelper.stringToBcd(f, f.length());
        out[oStart++] = bcd[0];
        out[oStart++] = bcd[1];
        out[oStart++] = (byte) (fdataLen / 256);
        out[oStart++] = (byte) (fdataLen % 256);
        System.arraycopy(fdata, fStart, out, oStart, fdataLen);
        oStart += fdataLen;
        return oStart;
    }

    public static int TLVAppend(byte[] tag, byte[] data, int dataStart, byte[] devData, int devStart, int strLen) {

        // The whole tag array is copied, so tags of any byte count work.
        System.arraycopy(tag, 0, devData, devStart, tag.length);

        int i = devStart + tag.length;
        // BER length: up to 127 in one byte, 128 to 255 as 81 nn, larger as 82 hi lo; 300 becomes
        // 82 01 2C. The return is the index just after the value.
        if (strLen <= 0x7F) {
            devData[i++] = (byte) (strLen & 0xff);
        } else if (strLen <= 0xFF) {
            devData[i++] = (byte) 0x81;
            devData[i++] = (byte) (strLen & 0xff);
        } else {
            devData[i++] = (byte) 0x82;
            devData[i++] = (byte) ((strLen / 256) & 0xff);
            devData[i++] = (byte) ((strLen % 256) & 0xff);
        }
        System.arraycopy(data, dataStart, devData, i, strLen);
        i += strLen;
        return i;
    }

    /**
     * Only the low len bytes of value are kept. Example: 0x1234 with len 2 writes 34 12 when mode
     * is true and 12 34 when false. Returns start, not the end index, or -1 for a null buffer, bad
     * start or len, or too little room.
     */
    public static int numberToBytes(long value, byte[] out, int start, int len, boolean mode) {
        if (out == null || start < 0 || len < 1)
            return -1;
        int outlen = out.length;
        if ((outlen < (len + start)))
            return -1;
        if (mode == true) {/* 小端模式 */
            for (int i = start; i < (start + len); i++) {
                out[i] = (byte) ((value) & 0xffL);
                value >>= 8;
            }
        } else { /*大端模式*/
            for (int i = (start + len - 1); i >= start; i--) {
                out[i] = (byte) ((value) & 0xffL);
                value >>= 8;
            }
        }
        return start;
    }

    public static byte[] shortToByte2(short value) {
        byte[] rst = new byte[2];
        numberToBytes(value, rst, 0, 2, false);
        return rst;
    }

    public static byte[] intToByte4(int value) {
        byte[] rst = new byte[4];
        numberToBytes(value, rst, 0, 4, false);
        return rst;
    }

    /**
     * Any invalid argument, including len 0 with a non-null array, throws NullPointerException.
     * Big-endian 01 2C gives 300; little-endian reads from the last byte back. With len above 8
     * the earliest bytes shift out.
     */
    public static long bytesToNumber(byte[] data, int start, int len, boolean mode) {
        if (data == null || start < 0 || len < 1)
            throw new NullPointerException("invalid byte array ");

        int datalen = data.length;
        if ((datalen < (start + len))) {
            throw new IndexOutOfBoundsException("invalid len: " + data.length);
        }

        long value = 0;
        if (mode == true) {/* 小端模式 */

            int end = start + len - 1;
            value = (data[end] & 0xff);
            for (int i = end - 1; i >= start; i--) {
                value <<= 8;
                value |= (data[i] & 0xff);
            }
        } else { /*大端模式*/
            value = data[start] & 0xff;

            int end = start + len;
            for (int i = start + 1; i < end; i++) {
                value <<= 8;
                value |= (data[i] & 0xff);
            }
        }
        return value;
    }

    /**
     * Values of 0x8000 and above turn negative: 9F 02 gives -24830, while byte2ToInt gives 40706.
     */
    public static short byte2ToShort(byte[] data, int start) {
        return (short) (AppUtil.bytesToNumber(data, start, 2, false));
    }

    public static int byte3ToInt(byte[] data, int start) {
        return (int) (AppUtil.bytesToNumber(data, start, 3, false));
    }

    public static int byte2ToInt(byte[] data, int start) {
        return (int) (AppUtil.bytesToNumber(data, start, 2, false));
    }


    /**
     * Compares with the character 'F' (0x46), not a 0xF nibble, so it suits ASCII hex text; an
     * all-'F' input yields an empty array, and an untouched input is returned as the same array.
     */
    public static byte[] removeTailF(byte[] in) {
        int orglen = in.length;
        for (; orglen > 0; orglen--) {
            if (in[orglen - 1] != 'F') { // 去掉尾部的 'F'
                break;
            }
        }

        // 无需截取时返回原数组
        if (in.length == orglen) {
            return in;
        }

        byte[] dst = new byte[orglen];
        System.arraycopy(in, 0, dst, 0, orglen);

        return dst;
    }

    public static String removeTailF(String in) {
        // Only null yields null; an empty string comes back unchanged.
        if (in == null || in.length() < 0) {
            return null;
        }
        int orgLen = in.length();
        for (; orgLen > 0; orgLen--) {
            if (in.charAt(orgLen - 1) != 'F') {
                break;
            }
        }
        return orgLen == in.length() ? in : in.substring(0, orgLen);
    }

    public static String fillZeroLeft(String foo, int len) {
        return fillString(foo, len, '0', true);
    }

    /**
     * Shorter input is padded to len with delim. Longer or equal input is cut to len, keeping the
     * rightmost characters when left is true and the leftmost otherwise: ("12", 5, '0', true)
     * gives "00012" and ("123456", 4, '0', true) gives "3456".
     */
    public static String fillString(String foo, int len, char delim, boolean left) {
        if (foo == null) {
            foo = "";
        }
        int mLen = foo.length();
        if (mLen < len) {
            StringBuffer ret = new StringBuffer();
            int i = foo.length();
            int fillLen = len - i;

            for (int n = 0; n < fillLen; n++) {
                ret.append(delim);
            }
            if (left) {
                ret.append(foo);
            } else {
                ret.insert(0, foo);
            }
            return ret.toString();
        } else {
            if (left) {
                return foo.substring(mLen - len, mLen);
            } else {
                return foo.substring(0, len);
            }
        }
    }

    /**
     * Digits are taken from the right: the dot goes in after two, and with seperator a comma lands
     * after the first character at each multiple of three from six on. Trace "123456": ".56",
     * "4.56", … "1234.56", then "1,234.56".
     */
    public static String formatAmount(String src, boolean seperator) {
        if (src == null) {
            src = "";
        }
        if (src.length() < 3) {
            src = StringUtils.fillZero(src, 3);
        }
        StringBuffer sb = new StringBuffer();
        int len = src.length();
        for (int i = 1; i <= len; i++) {
            sb.insert(0, src.charAt(len - i));
            if (i == 2) {
                sb.insert(0, '.');
            }
            if (i > 3 && ((i % 3) == 0) && seperator) {
                sb.insert(1, ',');
            }

        }
        return sb.toString();
    }

    /**
     * Example: 12345 becomes "123.45".
     */
    public static String formatAmount(long value) {
        return AppUtil.formatAmount(value + "", false);
    }

    /**
     * The hex text of in is parsed as decimal, so packed BCD such as 00 00 01 23 45 becomes 12345;
     * non-decimal digits or an int overflow give -1.
     */
    public static int toAmount(byte[] in) {
        String src = StringUtils.toHexString(in, false);
        int ret = -1;
        try {
            ret = Integer.parseInt(src);
        } catch (NumberFormatException e) {
            ret = -1;
        }
        return ret;
    }

    /**
     * 金额格式化：去掉小数点，长度不小于4时去掉高位的0
     *
     * @param amount
     * @return
     */
    public static String transAmtFormat2(String amount) {
        // Only a dot after index 0 is removed, and leading zeros are stripped only at four or more
        // characters: "12.34" gives "1234", "0.05" gives "005", "0000" gives "". Null or empty
        // gives "0".
        String temp = "";
        if (amount != null && amount.length() != 0) {
            int i = 0;
            int dotIndex = amount.indexOf(".");
            if (dotIndex > 0) {
                temp = amount.substring(0, dotIndex) + amount.substring(dotIndex + 1);
            } else {
                temp = amount;
            }
            if (temp.length() < 4) {
                return temp;
            }
            for (i = 0; i < temp.length(); ++i) {
                if (temp.charAt(i) != '0') break;
            }
            return temp.substring(i);
        }
        return "0";
    }

    /**
     * 格式化金额 先除去高位的0，再高位补0，再显示小数点
     *
     * @param amount
     * @return
     */
    public static String transAmtFormat(String amount) {
        // Input with a dot past index 0 is returned unchanged; null throws. Otherwise zeros are
        // stripped, then padded to three digits: "000000001234" gives "12.34", "5" gives "0.05",
        // all zeros give "0.00".
        String convertData = "";
        int i = 0;
        if (amount.indexOf(".") > 0) {
            return amount;
        }

        for (i = 0; i < amount.length(); ++i) {
            if (amount.charAt(i) != '0') break;
        }
        for (int j = i; j < amount.length(); ++j) {
            convertData = convertData + amount.charAt(j);
        }
        if (convertData.length() < 3) {
            String buf = "000" + convertData;
            convertData = buf.substring(buf.length() - 3);
        }
        String showAmt = convertData.substring(0, convertData.length() - 2);
        showAmt = showAmt + "." + convertData.substring(convertData.length() - 2);

        return showAmt;
    }

    /**
     * The first eight characters are split 4-2-2 with dashes and the rest is appended with no
     * separator; anything shorter than 10 characters gives "".
     */
    public static String formatDateTime(String src) {

        if (src == null || src.length() < 10) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(src.substring(0, 4));
        sb.append('-');
        sb.append(src.substring(4, 6));
        sb.append('-');
        sb.append(src.substring(6, 8));
        sb.append(src.substring(8));
        return sb.toString();
    }

    /**
     * Six-digit sequence that wraps from 999999 to 000001, never producing 000000; "000041" gives
     * "000042". Non-numeric input throws NumberFormatException, and values above 999999 give more
     * than six digits.
     */
    public static String addOne(String str) {
        int counter = Integer.parseInt(str);
        StringBuilder rststrBulider = new StringBuilder();
        int finelen = 6;
        if (counter == 999999) {
            counter = 0;
        }
        counter++;
        String mValue = String.valueOf(counter);
        if (mValue.length() < finelen) {
            for (int i = 0; i < (finelen - mValue.length()); i++) {
                rststrBulider.append("0");
            }
        }
        return rststrBulider.append(mValue).toString();
    }

    /**
     * Floors at 000001: "000001", "000000" and negatives all give "000001"; "000042" gives
     * "000041".
     */
    public static String subOne(String str) {
        int counter = Integer.parseInt(str);
        StringBuilder rststrBulider = new StringBuilder();
        int finelen = 6;
        if (counter <= 1) {
            counter = 2;
        }
        counter--;
        String mValue = String.valueOf(counter);
        if (mValue.length() < finelen) {
            for (int i = 0; i < (finelen - mValue.length()); i++) {
                rststrBulider.append("0");
            }
        }
        return rststrBulider.append(mValue).toString();
    }

}
