/*
 * Holds the terminal and merchant settings the EMV kernel uses (merchant name and ids, terminal id
 * and type, capability bytes, currency and country codes, currency exponents and a reference
 * conversion value) and passes them across Binder as a Parcelable. The no-argument constructor
 * fills in placeholder values, while the argument constructor and CREATOR take values as given.
 * writeToParcel, createFromParcel and readFromParcel share one fixed field order that must stay
 * the same in all three. Unlike createFromParcel, readFromParcel puts some placeholders back after
 * reading when the received text or exponent fields arrive blank or zero.
 */
package com.lorreria.pos.emvkernel.emvcore;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;

/**
 * EMV相关配置参数
 *
 */
public class PosEmvParam implements Parcelable {

    /**
     * 商户名 byte[256]
     */
    public byte[] MerchName;
    /**
     * 商户类别码 byte[2]
     */
    public byte[] MerchCateCode;
    /**
     * 商户标识 byte[15]
     */
    public byte[] MerchId;
    /**
     * 终端标识 byte[8]
     */
    public byte[] TermId;
    /**
     * 终端类型 byte
     */
    public byte TerminalType;
    /**
     * 终端能力 byte[3]
     */
    public byte[] Capability;
    /**
     * 扩展终端能力 byte[5]
     */
    public byte[] ExCapability;
    /**
     * 交易货币指数 byte
     */
    public byte TransCurrExp;
    /**
     * 终端参考货币指数 byte
     */
    public byte ReferCurrExp;
    /**
     * 参考货币代码 byte[2]
     */
    public byte[] ReferCurrCode;
    /**
     * 国家代码 byte[2]
     */
    public byte[] CountryCode;
    /**
     * 交易货币代码 byte[2]
     */
    public byte[] TransCurrCode;
    /**
     * 参考货币之间的转换系数
     */
    public long ReferCurrCon;

    /**
     * Allocates every array at its fixed size (256-byte name, 15-byte merchant id, 8-byte terminal
     * id and so on), sets TerminalType to 0x22 and both currency exponents to 2, then writes ASCII
     * placeholders into the start of the text buffers.
     */
    public PosEmvParam() {
        /**
         * 商户名 byte[256]
         */
        MerchName = new byte[256];
        /**
         * 商户类别码 byte[2]
         */
        MerchCateCode = new byte[2];
        /**
         * 商户标识 byte[15]
         */
        MerchId = new byte[15];
        /**
         * 终端标识 byte[8]
         */
        TermId = new byte[8];
        /**
         * 终端类型 byte
         */
        TerminalType = (byte) 0x22;
        /**
         * 终端能力 byte[3]
         */
        Capability = new byte[3];
        /**
         * 扩展终端能力 byte[5]
         */
        ExCapability = new byte[5];
        /**
         * 交易货币指数 byte
         */
        TransCurrExp = 0x02;
        /**
         * 终端参考货币指数 byte
         */
        ReferCurrExp = 0x02;
        /**
         * 参考货币代码 byte[2]
         */
        ReferCurrCode = new byte[2];
        /**
         * 国家代码 byte[2]
         */
        CountryCode = new byte[2];
        /**
         * 交易货币代码 byte[2]
         */
        TransCurrCode = new byte[2];
        /**
         * 参考货币之间的转换系数
         */
        ReferCurrCon = 0;

        // The placeholder is 22 bytes and is copied into the first 22 of MerchName's 256; the rest
        // stays zero.
        System.arraycopy("Merchant Name Location".getBytes(), 0, MerchName, 0, "Merchant Name Location".getBytes().length);
        System.arraycopy(new byte[2], 0, MerchCateCode, 0, 2);
        // The 15 ASCII zeros fill MerchId exactly, and "12345678" below fills all 8 bytes of
        // TermId; a longer string would make arraycopy throw.
        System.arraycopy("000000000000000".getBytes(), 0, MerchId, 0, "000000000000000".getBytes().length);
        System.arraycopy("12345678".getBytes(), 0, TermId, 0, "12345678".getBytes().length);
        System.arraycopy(new byte[3], 0, Capability, 0, 3);
        System.arraycopy(new byte[5], 0, ExCapability, 0, 5);
        System.arraycopy(new byte[2], 0, ReferCurrCode, 0, 2);
        System.arraycopy(new byte[2], 0, CountryCode, 0, 2);
        System.arraycopy(new byte[2], 0, TransCurrCode, 0, 2);
    }

    /**
     * Keeps the caller's array references as they are, with no copy, size check or placeholder
     * filling, so a record built here can hold null or odd-sized arrays.
     */
    public PosEmvParam(byte[] merchName, byte[] merchCateCode, byte[] merchId,
                       byte[] termId, byte terminalType, byte[] capability,
                       byte[] exCapability, byte transCurrExp, byte referCurrExp,
                       byte[] referCurrCode, byte[] countryCode, byte[] transCurrCode,
                       long referCurrCon) {
        MerchName = merchName;
        MerchCateCode = merchCateCode;
        MerchId = merchId;
        TermId = termId;
        TerminalType = terminalType;
        Capability = capability;
        ExCapability = exCapability;
        TransCurrExp = transCurrExp;
        ReferCurrExp = referCurrExp;
        ReferCurrCode = referCurrCode;
        CountryCode = countryCode;
        TransCurrCode = transCurrCode;
        ReferCurrCon = referCurrCon;
    }

    /**
     * Reads fields in writeToParcel order and hands them to the full constructor, so unlike
     * readFromParcel it applies no placeholders.
     */
    public static final Parcelable.Creator<PosEmvParam> CREATOR = new Parcelable.Creator<PosEmvParam>() {
        @Override
        public PosEmvParam createFromParcel(Parcel in) {
            byte[] MerchName = in.createByteArray();
            byte[] MerchCateCode = in.createByteArray();
            byte[] MerchId = in.createByteArray();
            byte[] TermId = in.createByteArray();
            byte TerminalType = in.readByte();
            byte[] Capability = in.createByteArray();
            byte[] ExCapability = in.createByteArray();
            byte TransCurrExp = in.readByte();
            byte ReferCurrExp = in.readByte();
            byte[] ReferCurrCode = in.createByteArray();
            byte[] CountryCode = in.createByteArray();
            byte[] TransCurrCode = in.createByteArray();
            long ReferCurrCon = in.readLong();

            return new PosEmvParam(MerchName, MerchCateCode, MerchId, TermId, TerminalType, Capability,
                    ExCapability, TransCurrExp, ReferCurrExp, ReferCurrCode, CountryCode, TransCurrCode, ReferCurrCon);
        }

        @Override
        public PosEmvParam[] newArray(int size) {
            return new PosEmvParam[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * writeByteArray writes a length prefix before each array, so the reader gets every array back
     * at the size it had here.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.MerchName);
        dest.writeByteArray(this.MerchCateCode);
        dest.writeByteArray(this.MerchId);
        dest.writeByteArray(this.TermId);
        dest.writeByte(this.TerminalType);
        dest.writeByteArray(this.Capability);
        dest.writeByteArray(this.ExCapability);
        dest.writeByte(this.TransCurrExp);
        dest.writeByte(this.ReferCurrExp);
        dest.writeByteArray(this.ReferCurrCode);
        dest.writeByteArray(this.CountryCode);
        dest.writeByteArray(this.TransCurrCode);
        dest.writeLong(this.ReferCurrCon);
    }

    /**
     * Refills this instance in place from a parcel in writeToParcel order, then checks several
     * fields and restores placeholders where the sender left them blank.
     */
    public void readFromParcel(Parcel source) {
        this.MerchName = source.createByteArray();
        this.MerchCateCode = source.createByteArray();
        this.MerchId = source.createByteArray();
        this.TermId = source.createByteArray();
        this.TerminalType = source.readByte();
        this.Capability = source.createByteArray();
        this.ExCapability = source.createByteArray();
        this.TransCurrExp = source.readByte();
        this.ReferCurrExp = source.readByte();
        this.ReferCurrCode = source.createByteArray();
        this.CountryCode = source.createByteArray();
        this.TransCurrCode = source.createByteArray();
        this.ReferCurrCon = source.readLong();

        // new String decodes the bytes, and trim drops leading and trailing characters up to
        // U+0020, NUL included, so an all-zero 256-byte name becomes "" and counts as blank. The
        // placeholder is then written into the received array, which must hold at least its 22
        // bytes.
        if (TextUtils.isEmpty(new String(MerchName).trim())) {
            System.arraycopy("Merchant Name Location".getBytes(), 0, MerchName, 0, "Merchant Name Location".getBytes().length);
        }

        if (MerchCateCode.length >= 2) {
            if (MerchCateCode[0] == 0 && MerchCateCode[1] == 0) {
                System.arraycopy(new byte[2], 0, MerchCateCode, 0, 2);
            }
        }

        // MerchId and TermId get the same blank test. For example, 15 zero bytes trim to "" and
        // receive the 15 ASCII zeros, while an id with any visible character is left untouched.
        if (TextUtils.isEmpty(new String(MerchId).trim())) {
            System.arraycopy("000000000000000".getBytes(), 0, MerchId, 0, "000000000000000".getBytes().length);
        }

        if (TextUtils.isEmpty(new String(TermId).trim())) {
            System.arraycopy("12345678".getBytes(), 0, TermId, 0, "12345678".getBytes().length);
        }

        if (Capability.length >= 3) {
            if (Capability[0] == 0 && Capability[1] == 0 && Capability[2] == 0) {
                System.arraycopy(new byte[3], 0, Capability, 0, 3);
            }
        }

        if (ExCapability.length >= 5) {
            if (ExCapability[0] == 0 && ExCapability[1] == 0 && ExCapability[2] == 0 && ExCapability[3] == 0 && ExCapability[4] == 0) {
                System.arraycopy(new byte[5], 0, ExCapability, 0, 5);
            }
        }

        // A zero transaction or reference currency exponent is replaced by 2, the same default the
        // no-argument constructor sets; any nonzero value is kept.
        if (TransCurrExp == 0x00) {
            TransCurrExp = 0x02;
        }

        if (ReferCurrExp == 0x00) {
            ReferCurrExp = 0x02;
        }

        if (ReferCurrCode.length >= 2) {
            if (ReferCurrCode[0] == 0 && ReferCurrCode[1] == 0) {
                System.arraycopy(new byte[2], 0, ReferCurrCode, 0, 2);
            }
        }

        if (CountryCode.length >= 2) {
            if (CountryCode[0] == 0 && CountryCode[1] == 0) {
                System.arraycopy(new byte[2], 0, CountryCode, 0, 2);
            }
        }

        if (TransCurrCode.length >= 2) {
            if (TransCurrCode[0] == 0 && TransCurrCode[1] == 0) {
                System.arraycopy(new byte[2], 0, TransCurrCode, 0, 2);
            }
        }
    }

    /**
     * Builds a single log line naming each field, with arrays (the merchant name included)
     * rendered through ByteFuncUtil.ByteArrToHex. Single-byte fields print as signed decimal, so a
     * TerminalType of 0x22 prints as 34.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("");
        buffer.append("MerchName= " + ByteFuncUtil.ByteArrToHex(MerchName) + ", ");
        buffer.append("MerchCateCode= " + ByteFuncUtil.ByteArrToHex(MerchCateCode) + ", ");
        buffer.append("MerchId= " + ByteFuncUtil.ByteArrToHex(MerchId) + ", ");
        buffer.append("TermId= " + ByteFuncUtil.ByteArrToHex(TermId) + ", ");
        buffer.append("TerminalType= " + TerminalType + ", ");
        buffer.append("Capability= " + ByteFuncUtil.ByteArrToHex(Capability));
        buffer.append("ExCapability= " + ByteFuncUtil.ByteArrToHex(ExCapability));
        buffer.append("TransCurrExp= " + TransCurrExp + ", ");
        buffer.append("ReferCurrExp= " + ReferCurrExp + ", ");
        buffer.append("ReferCurrCode= " + ByteFuncUtil.ByteArrToHex(ReferCurrCode));
        buffer.append("CountryCode= " + ByteFuncUtil.ByteArrToHex(CountryCode));
        buffer.append("TransCurrCode= " + ByteFuncUtil.ByteArrToHex(TransCurrCode));
        buffer.append("ReferCurrCon= " + ReferCurrCon);
        return "PosEmvParam:" + buffer.toString();
    }

}
