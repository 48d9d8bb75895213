package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a PIN block calculation: ret (0 on success), then the PIN block.
 */
public class ReCalcPinBlock implements Parcelable {

  /**
   * Starts at -1, not 0, so a result that was never filled in does not read as success.
   */
  byte ret = -1;
  byte[] pinBlock;

  public final static Creator<ReCalcPinBlock> CREATOR = new Creator<ReCalcPinBlock>() {
    @Override
    public ReCalcPinBlock createFromParcel(Parcel source) {
      return new ReCalcPinBlock(source);
    }

    @Override
    public ReCalcPinBlock[] newArray(int size) {
      return new ReCalcPinBlock[size];
    }
  };

  public ReCalcPinBlock(){
  }

  /** Reads ret, then for each array its count and, if count > 0, its bytes, as writeToParcel writes them. */
  public ReCalcPinBlock(Parcel in){
    setRet(in.readByte());
    pinBlock = readBytes(in);
  }

  /**
   * A negative count is clamped to 0, so this never returns null. A pin block sent as null arrives
   * as an empty array.
   */
  private static byte[] readBytes(Parcel in) {
    byte[] bytes = new byte[Math.max(in.readInt(), 0)];
    if (bytes.length > 0) {
      in.readByteArray(bytes);
    }
    return bytes;
  }

  /**
   * Null and empty both write count 0 and no bytes. The count is always written so the reader
   * stays aligned.
   */
  private static void writeBytes(Parcel parcel, byte[] bytes) {
    parcel.writeInt(bytes == null ? 0 : bytes.length);
    if (bytes != null && bytes.length > 0) {
      parcel.writeByteArray(bytes);
    }
  }

  public byte getRet() {
    return ret;
  }

  public void setRet(byte ret) {
    this.ret = ret;
  }

  public byte[] getPinBlock() {
    return pinBlock;
  }

  public void setPinBlock(byte[] pinBlock) {
    this.pinBlock = pinBlock;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeByte(ret);
    writeBytes(parcel, pinBlock);
  }
}
