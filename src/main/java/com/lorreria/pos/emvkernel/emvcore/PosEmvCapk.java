/*
 * Holds one certificate-authority public key record for the EMV kernel as plain public fields and
 * carries it across Android Binder as a Parcelable. writeToParcel, CREATOR.createFromParcel and
 * readFromParcel walk the ten fields in one fixed order, so a field that is added, removed or
 * moved must be changed in all three at once. toString builds a one-line dump for logs, with byte
 * arrays rendered through ByteFuncUtil.ByteArrToHex.
 */
package com.lorreria.pos.emvkernel.emvcore;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;

/**
 * CA 公钥数据
 *
 */
public class PosEmvCapk implements Parcelable {

    /**
     * RID
     */
    public byte[] RID;
    /**
     * 密钥
     */
    public byte KeyID;
    /**
     * 哈希值算法标识
     */
    public byte HashInd;
    /**
     * RSA算法标识
     */
    public byte ArithInd;
    /**
     * 模长 byte
     */
    public int ModulLen;
    /**
     * 模 byte[248]
     */
    public byte[] Modul;
    /**
     * 指数长度 byte
     */
    public int ExponentLen;
    /**
     * 指数 byte[3]
     */
    public byte[] Exponent;
    /**
     * 有效期 byte[3]
     */
    public byte[] ExpDate;
    /**
     * 校验值 byte[20]
     */
    public byte[] CheckSum;


    /**
     * Builds an empty record with zeroed buffers of fixed size: 5 bytes for RID, 248 for Modul, 3
     * each for Exponent and ExpDate, and 20 for CheckSum. Both length fields start at 0, so they
     * say nothing about how much of those buffers is filled until a caller sets them.
     */
    public PosEmvCapk() {
        /**
         * RID
         */
        RID = new byte[5];
        /**
         * 密钥
         */
        KeyID = 0;
        /**
         * 哈希值算法标识
         */
        HashInd = 0;
        /**
         * RSA算法标识
         */
        ArithInd = 0;
        /**
         * 模长 byte
         */
        ModulLen = 0;
        /**
         * 模 byte[248]
         */
        Modul = new byte[248];
        /**
         * 指数长度 byte
         */
        ExponentLen = 0;
        /**
         * 指数 byte[3]
         */
        Exponent = new byte[3];
        /**
         * 有效期 byte[3]
         */
        ExpDate = new byte[3];
        /**
         * 校验值 byte[20]
         */
        CheckSum = new byte[20];

    }

    /**
     * Stores the given array references as they are, with no copy and no size check, so later
     * changes the caller makes to those arrays show up in this record, and null arrays are
     * accepted.
     */
    public PosEmvCapk(byte[] RID, byte keyID, byte hashInd, byte arithInd,
                            int modulLen, byte[] modul, int exponentLen,
                            byte[] exponent, byte[] expDate, byte[] checkSum) {
        this.RID = RID;
        KeyID = keyID;
        HashInd = hashInd;
        ArithInd = arithInd;
        ModulLen = modulLen;
        Modul = modul;
        ExponentLen = exponentLen;
        Exponent = exponent;
        ExpDate = expDate;
        CheckSum = checkSum;
    }


    /**
     * Rebuilds a record by reading in exactly the order writeToParcel wrote; any mismatch would
     * shift every later read onto the wrong bytes.
     */
    public static final Creator<PosEmvCapk> CREATOR = new Creator<PosEmvCapk>() {
        @Override
        public PosEmvCapk createFromParcel(Parcel in) {
            // createByteArray reads the length prefix that writeByteArray wrote and allocates a
            // fresh array, so decoded arrays keep the sender's lengths rather than the sizes the
            // no-argument constructor uses.
            byte[] RID = in.createByteArray();
            byte KeyID = in.readByte();
            byte HashInd = in.readByte();
            byte ArithInd = in.readByte();
            int ModulLen = in.readInt();
            byte[] Modul = in.createByteArray();
            int ExponentLen = in.readInt();
            byte[] Exponent = in.createByteArray();
            byte[] ExpDate = in.createByteArray();
            byte[] CheckSum = in.createByteArray();

            return new PosEmvCapk(RID, KeyID, HashInd, ArithInd, ModulLen, Modul,
                    ExponentLen, Exponent, ExpDate, CheckSum);
        }

        @Override
        public PosEmvCapk[] newArray(int size) {
            return new PosEmvCapk[size];
        }
    } ;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.RID);
        dest.writeByte(this.KeyID);
        dest.writeByte(this.HashInd);
        dest.writeByte(this.ArithInd);
        // ModulLen and ExponentLen travel as separate ints next to their arrays; nothing here
        // keeps them equal to Modul.length or Exponent.length.
        dest.writeInt(this.ModulLen);
        dest.writeByteArray(this.Modul);
        dest.writeInt(this.ExponentLen);
        dest.writeByteArray(this.Exponent);
        dest.writeByteArray(this.ExpDate);
        dest.writeByteArray(this.CheckSum);
    }

    /**
     * Overwrites every field of an existing instance in place, in the same order as writeToParcel
     * and createFromParcel.
     */
    public void readFromParcel(Parcel source) {
        this.RID = source.createByteArray();
        this.KeyID = source.readByte();
        this.HashInd = source.readByte();
        this.ArithInd = source.readByte();
        this.ModulLen = source.readInt();
        this.Modul = source.createByteArray();
        this.ExponentLen = source.readInt();
        this.Exponent = source.createByteArray();
        this.ExpDate = source.createByteArray();
        this.CheckSum = source.createByteArray();
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("");
        buffer.append(ByteFuncUtil.ByteArrToHex(RID) + ", ");
        buffer.append("KeyID= " + KeyID + ", ");
        buffer.append(HashInd + ", ");
        buffer.append("ArithInd= " + ArithInd + ", ");
        buffer.append("ModulLen= " + ModulLen + ", ");
        buffer.append("Modul= " + ByteFuncUtil.ByteArrToHex(Modul) + ", ");
        buffer.append("ExponentLen= " + ExponentLen + ", ");
        buffer.append("Exponent= " + ByteFuncUtil.ByteArrToHex(Exponent));
        buffer.append("ExpDate= " + ByteFuncUtil.ByteArrToHex(ExpDate) + ", ");
        buffer.append("CheckSum= " + ByteFuncUtil.ByteArrToHex(CheckSum));
        return "PosEmvCapk:" + buffer.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
