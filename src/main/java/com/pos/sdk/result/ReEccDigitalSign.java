package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of an ECC signature: ret (0 on success), then the signature (r and s, each padded to
 * the curve size).
 */
public class ReEccDigitalSign implements Parcelable {

  /**
   * Starts at -1, not 0, so a signature result that was never filled in does not read as success.
   */
  byte ret = -1;
  byte[] sign;

  public final static Creator<ReEccDigitalSign> CREATOR = new Creator<ReEccDigitalSign>() {
    @Override
    public ReEccDigitalSign createFromParcel(Parcel source) {
      return new ReEccDigitalSign(source);
    }

    @Override
    public ReEccDigitalSign[] newArray(int size) {
      return new ReEccDigitalSign[size];
    }
  };

  public ReEccDigitalSign(){
  }

  /** Reads ret, then for each array its count and, if count > 0, its bytes, as writeToParcel writes them. */
  public ReEccDigitalSign(Parcel in){
    setRet(in.readByte());
    sign = readBytes(in);
  }

  /**
   * A negative count is clamped to 0, so the result is never null. A null signature on the sending
   * side arrives as an empty array.
   */
  private static byte[] readBytes(Parcel in) {
    byte[] bytes = new byte[Math.max(in.readInt(), 0)];
    if (bytes.length > 0) {
      in.readByteArray(bytes);
    }
    return bytes;
  }

  /**
   * The count is always written, even for null, so readBytes finds an int at this position.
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

  public byte[] getSign() {
    return sign;
  }

  public void setSign(byte[] sign) {
    this.sign = sign;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeByte(ret);
    writeBytes(parcel, sign);
  }
}
