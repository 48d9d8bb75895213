/*
 * Converts between an IsoPackage, an ordered list of IsoField definitions, and ISO 8583 message
 * bytes. pack works on a deep clone: it builds the bitmap from the ids of checked numeric fields,
 * stores it in the field with id "bitmap", then merge writes every checked field in list order as
 * an optional length prefix followed by its bytes. unpack walks the same list over received bytes;
 * subByte reads one field, stores its bytes and length back into that field, and returns how far
 * to advance the offset. Length prefixes are raw binary when a field's lengthType is "hex" and BCD
 * otherwise, and subclasses supply msgLength, which builds bytes from a data length.
 */
package com.lorreria.pos.emvkernel.packet8583.factory;

import com.lorreria.pos.emvkernel.packet8583.model.BitMap;
import com.lorreria.pos.emvkernel.packet8583.model.IsoField;
import com.lorreria.pos.emvkernel.packet8583.model.IsoPackage;
import com.lorreria.pos.emvkernel.packet8583.model.IsoType;
import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.EncodeUtil;
import com.lorreria.pos.emvkernel.utils.LogUtil;
import com.lorreria.pos.emvkernel.utils.SimpleUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractIsoMsgFactory {

    protected AbstractIsoMsgFactory() {
    }

    /**
     * 打包，返回全部数据
     */
    public byte[] pack(IsoPackage isoPackage) throws IOException, ClassNotFoundException {
        //----复制一份
        IsoPackage isoPkg = isoPackage.deepClone();

        // Only checked fields with numeric ids go into the bitmap; ids such as "bitmap" are
        // skipped by the isNumeric test.
        List<Integer> bitmap = new ArrayList<>(isoPackage.getCheckedSize());
        for (IsoField field : isoPkg) {
            if (null != field && field.isChecked() && SimpleUtil.isNumeric(field.getId())) {
                //把字段数字ID保存起来,如3h,7h,11h...
                int val = Integer.valueOf(field.getId());
                // The first id above 64 in a 64-bit package switches the clone to a 128-bit bitmap
                // and adds bit 1, the secondary-bitmap flag; clearing isBit64 keeps this from
                // happening twice. For example, fields 3, 11 and 70 give the list [3, 11, 1, 70].
                if (isoPkg.isBit64() && val > 64) {
                    isoPkg.setBit64(false);
                    bitmap.add(1);
                }
                bitmap.add(val);
            }
        }

        //得到bitmap值
        BitMap bm = isoPkg.isBit64() ? new BitMap(64) : new BitMap(128);
        // The BitMap size follows the flag as it stands after the loop: 64 bits only if no id
        // above 64 was seen, otherwise 128.
        byte[] bmValue = bm.addBits(bitmap);

        //把bitmap值设置到bitmap字段中
        IsoField bitmapField = isoPkg.getIsoField("bitmap");
        // The value goes into the clone's field with id "bitmap", which merge then writes at its
        // list position like any other checked field, if that field is checked.
        bitmapField.setByteValue(bmValue);

        //把数据拼装起来
        return merge(isoPkg);
    }

    /**
     * 打包，返回标签区间数据,指定Tag标签打包
     */
    public byte[] pack(IsoPackage isoPackage, String tagLabelStart, String tagLabelEnd) throws IOException, ClassNotFoundException {
        //----复制一份
        IsoPackage isoPkg = isoPackage.deepClone();

        // Same bitmap steps as pack(IsoPackage); the two methods differ only in the final merge
        // call.
        List<Integer> bitmap = new ArrayList<>(isoPackage.getCheckedSize());
        for (IsoField field : isoPkg) {
            if (null != field && field.isChecked() && SimpleUtil.isNumeric(field.getId())) {
                //把字段数字ID保存起来,如3h,7h,11h...
                int val = Integer.valueOf(field.getId());
                if (isoPkg.isBit64() && val > 64) {
                    isoPkg.setBit64(false);
                    bitmap.add(1);
                }
                bitmap.add(val);
            }
        }

        //得到bitmap值
        BitMap bm = isoPkg.isBit64() ? new BitMap(64) : new BitMap(128);
        byte[] bmValue = bm.addBits(bitmap);

        //把bitmap值设置到bitmap字段中
        IsoField bitmapField = isoPkg.getIsoField("bitmap");
        bitmapField.setByteValue(bmValue);

        // Only checked fields from the one with id tagLabelStart through the one with id
        // tagLabelEnd, in list order, are written; getMacList decides the range.
        return merge(isoPkg, tagLabelStart, tagLabelEnd);
    }


    /**
     * 得到数据拆包后的信息
     *
     * @param data 从目标机器接收的数据
     */
    public void unpack(byte[] data, IsoPackage isoPackage) throws Exception {
        // A null or empty package throws IllegalArgumentException before any bytes are read.
        if (isoPackage == null || isoPackage.size() == 0)
            throw new IllegalArgumentException("Configuration is empty，Please check if IsoPackage is empty");

        // offset is the read position in data; each subByte call returns the bytes it consumed,
        // prefix included, so the fields must be listed in wire order.
        int offset = 0;
        boolean hasBitmap = false;
        BitMap bm = null;

        for (IsoField field : isoPackage) {
            LogUtil.si(getClass(), LogUtil.LOG_8583, field.getId() + "解包数据为:" + field.toString() + "\n");
            LogUtil.si(getClass(), LogUtil.LOG_8583, field.getId() + "Unpack data is:" + field.toString() + "\n");

            // Fields not marked as app data, such as the bitmap itself, are read at the current
            // offset without any bitmap test.
            if (!field.isAppData()) {
                offset += subByte(data, offset, field);
                //主位图已拆包
                if (field.getId().equalsIgnoreCase("bitmap")) {
                    LogUtil.si(getClass(), LogUtil.LOG_8583, "获取到Bitmap数据");
                    LogUtil.si(getClass(), LogUtil.LOG_8583, "Get the Bitmap data.");
                    // Once the field with id "bitmap" (matched case-insensitively) has been read,
                    // its bytes become the BitMap that decides which app-data fields follow.
                    bm = BitMap.addBits(field.getByteValue());
                    hasBitmap = true;
                }
            } else {
                // App-data fields listed before the bitmap field are skipped without consuming any
                // bytes.
                if (hasBitmap) {
                    // App-data ids must be numeric, as they are parsed as integers here.
                    int id = Integer.valueOf(field.getId());
                    // Field 1 is skipped without testing the bitmap or consuming bytes.
                    if (id != 1) {
                        // getBit is passed id - 1, so field 3 is tested at index 2; a clear bit
                        // means the field is absent and the offset stays where it is.
                        id--;
                        if (bm.getBit(id) == 1)
                            offset += subByte(data, offset, field);
                    }
                }
            }
        }
        LogUtil.si(getClass(), LogUtil.LOG_8583, "解包完pack数据为:" + isoPackage.toString());
        LogUtil.si(getClass(), LogUtil.LOG_8583, "Unpack the pack data for:" + isoPackage.toString());
    }

    /**
     * Reads one field starting at offset, stores its bytes in the field (and, for variable types,
     * its length), and returns the total bytes consumed so unpack can advance. Child bitmap fields
     * unpack themselves and get no byte value here.
     */
    private int subByte(byte[] arrByte, int offset, IsoField field) throws UnsupportedEncodingException {
        int oSize = 0;
        byte[] eleBuf = null;
        switch (field.getIsoType()) {
            case BINARY:
            case CHAR:
                //定长类型全部在这里处理
            case NUMERIC:
                // Fixed types copy exactly the configured length in bytes, with no prefix, so here
                // a NUMERIC field's length is its byte count.
                oSize = field.getLength();//固定长度
                checkRange(arrByte, offset, oSize);
                eleBuf = new byte[field.getLength()];
                LogUtil.si(getClass(), LogUtil.LOG_8583, field.getId());
                System.arraycopy(arrByte, offset, eleBuf, 0, oSize);
                break;
            case LLVAR:
            case LLBINARY:
                // One prefix byte. With lengthType "hex" it is read unsigned, so 0x19 gives 25;
                // otherwise it goes through EncodeUtil.hex and is parsed as decimal, so BCD 0x25
                // gives 25.
                checkRange(arrByte, offset, 1);
                byte[] llvarbuf = new byte[1];
                llvarbuf[0] = arrByte[offset];
                LogUtil.si(getClass(), LogUtil.LOG_8583, "llvarLen:" + llvarbuf[0]);
                int llvarLen;
                if (field.getLengthType().trim().equals("hex")) {
                    llvarLen = llvarbuf[0] & 0xFF;
                } else {
                    llvarLen = Integer.valueOf(EncodeUtil.hex(llvarbuf));
                }
                LogUtil.si(getClass(), LogUtil.LOG_8583, "field.setLength():" + llvarLen);
                // Checking the range before arraycopy turns a length that runs past the data into
                // an IllegalArgumentException that reports the length, offset and data size.
                checkRange(arrByte, offset + 1, llvarLen);
                field.setLength(llvarLen);//设置领域长度
                eleBuf = new byte[llvarLen];//目的字节数组空间
                System.arraycopy(arrByte, offset + 1, eleBuf, 0, llvarLen);
                // Consumed bytes are the data plus the one prefix byte.
                oSize = llvarLen + 1;
                break;
            case LLLVAR:
            case LLLBINARY:
                // Two prefix bytes, read like the one-byte case but with a second byte.
                checkRange(arrByte, offset, 2);
                byte[] lllvarbuf = new byte[2];
                lllvarbuf[0] = arrByte[offset];
                lllvarbuf[1] = arrByte[offset + 1];
                int lllvarLen;
                if (field.getLengthType().trim().equals("hex")) {
                    // The two-byte binary length is big-endian. For example, bytes 01 02 give
                    // 1*256+2 = 258. merge encodes it the same way.
                    lllvarLen = (lllvarbuf[0] & 0xFF) * 256 + (lllvarbuf[1] & 0xFF);
                } else {
                    // Non-hex prefixes are parsed as a decimal of up to four digits, so BCD 01 23
                    // gives 123.
                    lllvarLen = Integer.valueOf(EncodeUtil.hex(lllvarbuf));
                }
                checkRange(arrByte, offset + 2, lllvarLen);
                field.setLength(lllvarLen);//设置领域长度
                eleBuf = new byte[lllvarLen];//目的字节数组空间
                System.arraycopy(arrByte, offset + 2, eleBuf, 0, lllvarLen);
                // Consumed bytes are the data plus the two prefix bytes.
                oSize = lllvarLen + 2;
                break;
            case LLVAR_NUMERIC:
                checkRange(arrByte, offset, 1);
                byte[] nllvarbuf = new byte[1];
                nllvarbuf[0] = arrByte[offset];
                int nllvarDigits;
                if (field.getLengthType().trim().equals("hex")) {
                    nllvarDigits = nllvarbuf[0] & 0xFF;
                } else {
                    nllvarDigits = Integer.valueOf(EncodeUtil.hex(nllvarbuf));
                }
                // For example, 19 digits give 9 + 1 = 10 bytes and 16 digits give 8 bytes.
                int nllvarLen = nllvarDigits / 2 + nllvarDigits % 2; //压缩型字节转换成未压缩字节长度，长度为奇数时多占一个字节
                checkRange(arrByte, offset + 1, nllvarLen);
                // The stored length is the digit count, not the byte count copied.
                field.setLength(nllvarDigits); //设置领域长度
                eleBuf = new byte[nllvarLen];
                System.arraycopy(arrByte, offset + 1, eleBuf, 0, nllvarLen);
                // One prefix byte plus the packed bytes, not the digit count.
                oSize = nllvarLen + 1;
                break;
            case LLLVAR_NUMERIC:
                checkRange(arrByte, offset, 2);
                byte[] nlllvarbuf = new byte[2];
                nlllvarbuf[0] = arrByte[offset];
                nlllvarbuf[1] = arrByte[offset + 1];
                int nlllvarDigits;
                if (field.getLengthType().trim().equals("hex")) {
                    // Same big-endian two-byte decoding as LLLVAR, here giving a digit count; for
                    // example 00 25 gives 37 digits, stored in 19 bytes.
                    nlllvarDigits = (nlllvarbuf[0] & 0xFF) * 256 + (nlllvarbuf[1] & 0xFF);
                } else {
                    nlllvarDigits = Integer.valueOf(EncodeUtil.hex(nlllvarbuf));
                }
                int nlllvarLen = nlllvarDigits / 2 + nlllvarDigits % 2;//压缩型字节转换成未压缩字节长度
                checkRange(arrByte, offset + 2, nlllvarLen);
                field.setLength(nlllvarDigits);//设置领域长度
                eleBuf = new byte[nlllvarLen];//目的字节数组空间
                System.arraycopy(arrByte, offset + 2, eleBuf, 0, nlllvarLen);
                // Two prefix bytes plus the packed bytes.
                oSize = nlllvarLen + 2;
                break;
            case LLTRACK:
                // Decoded like LLVAR, with the prefix counting bytes of track data; merge writes
                // this prefix from the byte array's length rather than from getLength.
                checkRange(arrByte, offset, 1);
                byte[] lltrackbuf = new byte[1];
                lltrackbuf[0] = arrByte[offset];
                int lltrackLen;
                if (field.getLengthType().trim().equals("hex")) {
                    lltrackLen = lltrackbuf[0] & 0xFF;
                } else {
                    lltrackLen = Integer.valueOf(EncodeUtil.hex(lltrackbuf));
                }
                checkRange(arrByte, offset + 1, lltrackLen);
                field.setLength(lltrackLen);//设置领域长度
                eleBuf = new byte[lltrackLen];//目的字节数组空间
                System.arraycopy(arrByte, offset + 1, eleBuf, 0, lltrackLen);
                oSize = lltrackLen + 1;
                break;
            case LLLTRACK:
                // Two-byte form of the LLTRACK case, decoded like LLLVAR.
                checkRange(arrByte, offset, 2);
                byte[] llltrackbuf = new byte[2];
                llltrackbuf[0] = arrByte[offset];
                llltrackbuf[1] = arrByte[offset + 1];
                int llltrackLen;
                if (field.getLengthType().trim().equals("hex")) {
                    llltrackLen = (llltrackbuf[0] & 0xFF) * 256 + (llltrackbuf[1] & 0xFF);
                } else {
                    llltrackLen = Integer.valueOf(EncodeUtil.hex(llltrackbuf));
                }
                checkRange(arrByte, offset + 2, llltrackLen);
                field.setLength(llltrackLen);//设置领域长度
                eleBuf = new byte[llltrackLen];//目的字节数组空间
                System.arraycopy(arrByte, offset + 2, eleBuf, 0, llltrackLen);
                oSize = llltrackLen + 2;
                break;
            // A failure inside a child bitmap fails the unpack, as the offset of what follows is
            // unknown.
            case BITMAPCHILD:
                //子集合拆包处理
                try {
                    // unpackChild reads the child's own prefix and subfields and returns the bytes
                    // it consumed; eleBuf stays null for this type.
                    oSize = field.unpackChild(arrByte, offset);
                } catch (Exception e) {
                    throw new IllegalArgumentException("Child bitmap field " + field.getId() + " could not be unpacked", e);
                }
                break;
            default:
                break;
        }
        //子集合域不需要设置二进制
        if (field.getIsoType() != IsoType.BITMAPCHILD) {
            //设置二进制域
            field.setByteValue(eleBuf);
            LogUtil.si(getClass(), LogUtil.LOG_8583, "subByte:" + BCDHelper.hex2DebugHexString(eleBuf, eleBuf.length) + "\n" + field.toString());
        }
        // For BITMAPCHILD this is unpackChild's count; for the other handled types it is the
        // prefix plus the data.
        return oSize;
    }

    /**
     * Throws unless the range from offset to offset + len lies inside data. Comparing len with
     * data.length - offset avoids the int overflow that offset + len could cause; for example with
     * 10 bytes, offset 8 and len 5, 5 > 2 throws.
     */
    private static void checkRange(byte[] data, int offset, int len) {
        if (len < 0 || offset < 0 || offset > data.length || len > data.length - offset) {
            throw new IllegalArgumentException("Field length " + len + " at offset " + offset
                    + " exceeds data length " + data.length);
        }
    }

    /**
     * 按照定义重新组装拆包的数据
     *
     * @throws IOException
     */
    public byte[] merge(IsoPackage isoPackage) throws IOException {
        //初始缓冲区300字节
        ByteArrayOutputStream baos = new ByteArrayOutputStream(300);

        //循环判断 判断是否要打包并进行对应处理
        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "merge(IsoPackage isoPackage)\n");
        // Walks the fields in list order and writes each checked one as its prefix (for variable
        // types) followed by its byte value. It does not build the bitmap, so pack or addBitmap
        // must run first for the bitmap field to match the checked fields.
        for (IsoField field : isoPackage) {
            //判断field是否要打包
            if (field.isChecked()) {
                LogUtil.si(this.getClass(), LogUtil.LOG_8583, "组包：" + field.toString());
                switch (field.getIsoType()) {
                    // For LLVAR_NUMERIC, getLength is the digit count, as subByte stores it, so
                    // the prefix counts digits while the data that follows is packed bytes.
                    case LLVAR:
                    case LLBINARY:
                    case LLVAR_NUMERIC:
                        //保存包长度
                        byte[] llvarLen = new byte[1];
                        if (field.getLengthType().trim().equals("hex")) {
                            // The cast keeps only the low 8 bits, so hex LL lengths must lie in 0
                            // to 255; the BCD branch below uses EncodeUtil.bcd with one byte.
                            llvarLen[0] = (byte) (field.getLength());
                        } else {
                            LogUtil.si(this.getClass(), LogUtil.LOG_8583, "field.getLength():" + field.getLength() + "\n");
                            llvarLen = EncodeUtil.bcd(field.getLength(), 1);
                        }
                        baos.write(llvarLen);
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "LL设置包长度:" + EncodeUtil.hex(llvarLen) + "\n");
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "LL Length of the package:" + EncodeUtil.hex(llvarLen) + "\n");
                        break;
                    case LLLVAR:
                    case LLLBINARY:
                    case LLLVAR_NUMERIC:
                        byte[] lllvarLen = new byte[2];
                        if (field.getLengthType().trim().equals("hex")) {
                            // Big-endian, matching subByte. For example, 300 encodes as 01 2C.
                            lllvarLen[0] = (byte) (field.getLength() / 256);
                            lllvarLen[1] = (byte) (field.getLength() % 256);
                        } else {
                            // BCD in two bytes, the form subByte parses back as a decimal of up to
                            // four digits.
                            lllvarLen = EncodeUtil.bcd(field.getLength(), 2);
                        }
                        baos.write(lllvarLen);
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "LLL设置包长度:" + EncodeUtil.hex(lllvarLen) + "\n");
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "LLL Length of the package:" + EncodeUtil.hex(lllvarLen) + "\n");
                        break;
                    // Track prefixes come from the byte array's length, not getLength, so they
                    // count bytes even after the digits are packed.
                    case LLTRACK:
                        //2磁道数据
                        //保存包长度
                        byte[] lltlen = new byte[1];
                        if (field.getLengthType().trim().equals("hex")) {
                            // The prefix is the number of bytes of track data that follow. A
                            // 37-digit track packs into 19 bytes and writes a prefix of 19.
                            lltlen[0] = (byte) field.getByteValue().length;//hex格式的转化格式
                        } else {
                            lltlen = EncodeUtil.bcd(field.getByteValue().length, 1);
                        }
                        baos.write(lltlen);
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "2磁道设置包长度:" + EncodeUtil.hex(lltlen) + "\n");
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "Length of the track2 setting:" + EncodeUtil.hex(lltlen) + "\n");
                        break;
                    case LLLTRACK:
                        //3磁道数据
                        //保存包长度
                        byte[] llltlen = new byte[2];
                        if (field.getLengthType().trim().equals("hex")) {
                            // Big-endian byte count, the form subByte's LLLTRACK case reads back.
                            llltlen[0] = (byte) (field.getByteValue().length / 256);
                            llltlen[1] = (byte) (field.getByteValue().length % 256);
                        } else {
                            llltlen = EncodeUtil.bcd(field.getByteValue().length, 2);
                        }
                        baos.write(llltlen);
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "3磁道打包设置包长度:" + EncodeUtil.hex(llltlen) + "\n");
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "Package length of track3 package:" + EncodeUtil.hex(llltlen) + "\n");
                        break;
                    case BITMAPCHILD:
                        //子集合域不需要设置二进制
                        try {
                            // Child bitmaps write their own prefix and data together. If packChild
                            // fails, so does the merge.
                            baos.write(field.packChild());
                        } catch (Exception e) {
                            throw new IOException("Child bitmap field " + field.getId() + " could not be packed", e);
                        }
                        break;
                    default:
                        break;
                }
                //设置数据
                LogUtil.si(this.getClass(), LogUtil.LOG_8583, "设置数据:" + EncodeUtil.hex(field.getByteValue()) + "\n");
                // Child bitmaps already wrote their data through packChild. Fixed-length types
                // reach here through default with no prefix, and their bytes are written as they
                // are, with no padding or trimming to the configured length.
                if (field.getIsoType() != IsoType.BITMAPCHILD) {
                    LogUtil.si(this.getClass(), LogUtil.LOG_8583, "Set the data:" + EncodeUtil.hex(field.getByteValue()) + "\n");
                    baos.write(field.getByteValue());
                }
            }
        }
        //得到最终数据
        return baos.toByteArray();
    }

    /**
     * Same encoding as merge(IsoPackage), but a checked field is written only if its id is in the
     * range getMacList takes from start to end.
     */
    public byte[] merge(IsoPackage isoPackage, String start, String end) throws IOException {
        //初始缓冲区300字节
        ByteArrayOutputStream baos = new ByteArrayOutputStream(300);

        //循环判断 判断是否要打包并进行对应处理
        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "merge(IsoPackage isoPackage, String start, String end)\n");
        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "start = " + start + " end = " + end + "\n");

        // The range is computed once, before the loop, from every field in the package, checked or
        // not.
        List<String> macList = getMacList(isoPackage, start, end);
        if (LogUtil.LOG_8583) {
            for (int i = 0; i < macList.size(); i++) {
                LogUtil.si(this.getClass(), LogUtil.LOG_8583, "第" + (i + 1) + "个key = " + macList.get(i) + "\n");
                LogUtil.si(this.getClass(), LogUtil.LOG_8583, "The " + (i + 1) + " key = " + macList.get(i) + "\n");
            }
        }

        for (IsoField field : isoPackage) {
            //判断field是否要打包
            if (field.isChecked() && macList.contains(field.getId())) {
                LogUtil.si(this.getClass(), LogUtil.LOG_8583, "是需要打包的key:" + field.getId() + "\n");
                LogUtil.si(this.getClass(), LogUtil.LOG_8583, "It's the key that needs to be packaged:" + field.getId() + "\n");
                // The prefix rules here match merge(IsoPackage) case for case.
                switch (field.getIsoType()) {
                    case LLVAR:
                    case LLBINARY:
                    case LLVAR_NUMERIC:
                        //保存包长度
                        byte[] llvarLen = new byte[1];
                        if (field.getLengthType().trim().equals("hex")) {
                            llvarLen[0] = (byte) (field.getLength());
                        } else {
                            llvarLen = EncodeUtil.bcd(field.getLength(), 1);
                        }
                        baos.write(llvarLen);
                        break;
                    case LLLVAR:
                    case LLLBINARY:
                    case LLLVAR_NUMERIC:
                        byte[] lllvarLen = new byte[2];
                        if (field.getLengthType().trim().equals("hex")) {
                            lllvarLen[0] = (byte) (field.getLength() / 256);
                            lllvarLen[1] = (byte) (field.getLength() % 256);
                        } else {
                            lllvarLen = EncodeUtil.bcd(field.getLength(), 2);
                        }
                        baos.write(lllvarLen);
                        break;
                    case LLTRACK:
                        //2磁道数据
                        //保存包长度
                        byte[] lltlen = new byte[1];
                        if (field.getLengthType().trim().equals("hex")) {
                            lltlen[0] = (byte) field.getByteValue().length;
                        } else {
                            lltlen = EncodeUtil.bcd(field.getByteValue().length, 1);
                        }
                        baos.write(lltlen);
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "2磁道设置包长度:" + EncodeUtil.hex(lltlen) + "\n");
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "Length of the track2 setting:" + EncodeUtil.hex(lltlen) + "\n");
                        break;
                    case LLLTRACK:
                        //3磁道数据
                        //保存包长度
                        byte[] llltlen = new byte[2];
                        if (field.getLengthType().trim().equals("hex")) {
                            llltlen[0] = (byte) (field.getByteValue().length / 256);
                            llltlen[1] = (byte) (field.getByteValue().length % 256);
                        } else {
                            llltlen = EncodeUtil.bcd(field.getByteValue().length, 2);
                        }
                        baos.write(llltlen);
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "3磁道打包设置包长度:" + EncodeUtil.hex(llltlen) + "\n");
                        LogUtil.si(this.getClass(), LogUtil.LOG_8583, "Package length of track3 package:" + EncodeUtil.hex(llltlen) + "\n");
                        break;
                    case BITMAPCHILD:
                        //子集合域不需要设置二进制
                        try {
                            baos.write(field.packChild());
                        } catch (Exception e) {
                            throw new IOException("Child bitmap field " + field.getId() + " could not be packed", e);
                        }
                        break;
                    default:
                        break;
                }
                //设置数据
                if (field.getIsoType() != IsoType.BITMAPCHILD) {
                    LogUtil.si(this.getClass(), LogUtil.LOG_8583, field.getId() + ":" + EncodeUtil.hex(field.getByteValue()));
                    baos.write(field.getByteValue());
                }
            } else {
                // Unchecked fields and fields outside the range are only logged and add no bytes.
                LogUtil.si(this.getClass(), LogUtil.LOG_8583, "不是需要打包的key:" + field.getId() + "\n");
                LogUtil.si(this.getClass(), LogUtil.LOG_8583, "Not the key that needs to be packaged:" + field.getId() + "\n");
            }
        }
        //得到最终数据
        return baos.toByteArray();
    }

    /**
     * 取出要加密打包的键值
     */
    private List<String> getMacList(IsoPackage isoPackage, String start, String end) {
        // Scans by index and collects ids from the first field whose id equals start through the
        // next field whose id equals end, inclusive. For ids [bitmap, 2, 3, 4, 11, 64], start "2"
        // and end "11" give [2, 3, 4, 11]. If start never matches, the list is empty; if end never
        // follows, collection runs to the last field.
        List<String> macList = new ArrayList<String>();
        boolean isStart = false;
        for (int i = 0; i < isoPackage.size(); i++) {
            // A field matching start is added by this branch without the end test, so when start
            // equals end, collection continues until a later field has that id.
            if (isoPackage.get(i).getId().equals(start)) {
                macList.add(isoPackage.get(i).getId());
                isStart = true;
            } else if (isStart) {
                macList.add(isoPackage.get(i).getId());
                if (isoPackage.get(i).getId().equals(end)) {
                    break;
                }
            }
        }
        return macList;
    }


    /** 自动设置(位图)Bitmap域 */
    public void addBitmap(IsoPackage isoPackage) throws UnsupportedEncodingException {
        //把要设置进位图的数据ID全部保存在List集合中
        List<Integer> bitmap = new ArrayList<Integer>(isoPackage.getCheckedSize());
        // Same bitmap rules as pack, but applied to the caller's package itself. The 64-bit switch
        // is tracked in a local variable, so isoPackage's own isBit64 flag is left unchanged.
        boolean bit64 = isoPackage.isBit64();
        for (IsoField field : isoPackage) {
            if (field.isChecked() && SimpleUtil.isNumeric(field.getId())) {
                int val = Integer.valueOf(field.getId());
                if (bit64 && val > 64) {
                    bit64 = false;
                    bitmap.add(1);
                }
                bitmap.add(val);
            }
        }

        //得到bitmap值
        BitMap bm = bit64 ? new BitMap(64) : new BitMap(128);
        byte[] bmValue = bm.addBits(bitmap);

        //把bitmap值设置到bitmap字段中
        IsoField bitmapField = isoPackage.getIsoField("bitmap");
        // The bitmap is written into the caller's "bitmap" field, so a later merge(isoPackage)
        // includes it if that field is checked.
        bitmapField.setByteValue(bmValue);
    }


    /** 打包报文长度，或者说打包包头 */
    public abstract byte[] msgLength(int dataLen);
}
