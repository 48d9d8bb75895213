package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a MAC calculation: ret (0 on success), then the MAC.
 */
public class ReCalcMac implements Parcelable {

  /**
   * Starts at -1, not 0, so a result that was never filled in does not read as success.
   */
  byte ret = -1;
  byte[] mac;

  public final static Creator<ReCalcMac> CREATOR = new Creator<ReCalcMac>() {
    @Override
    public ReCalcMac createFromParcel(Parcel source) {
      return new ReCalcMac(source);
    }

    @Override
    public ReCalcMac[] newArray(int size) {
      return new ReCalcMac[size];
    }
  };

  public ReCalcMac(){
  }

  /** Reads ret, then for each array its count and, if count > 0, its bytes, as writeToParcel writes them. */
  public ReCalcMac(Parcel in){
    setRet(in.readByte());
    mac = readBytes(in);
  }

  /**
   * A negative count is clamped to 0, so this never returns null. Null or empty on the sending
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
   * Writes the count even for null, so the reader always finds an int here and stays in step.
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

  public byte[] getMac() {
    return mac;
  }

  public void setMac(byte[] mac) {
    this.mac = mac;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeByte(ret);
    writeBytes(parcel, mac);
  }
}
