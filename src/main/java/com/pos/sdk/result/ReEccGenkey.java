package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of an ECC key pair generation: ret (0 on success), then the public key (uncompressed
 * point) and the private key.
 */
public class ReEccGenkey implements Parcelable {

  /**
   * Starts at -1, not 0, so a key pair result that was never filled in does not read as success.
   */
  byte ret = -1;
  byte[] publicKey;
  byte[] privateKey;

  public final static Creator<ReEccGenkey> CREATOR = new Creator<ReEccGenkey>() {
    @Override
    public ReEccGenkey createFromParcel(Parcel source) {
      return new ReEccGenkey(source);
    }

    @Override
    public ReEccGenkey[] newArray(int size) {
      return new ReEccGenkey[size];
    }
  };

  public ReEccGenkey(){
  }

  /** Reads ret, then for each array its count and, if count > 0, its bytes, as writeToParcel writes them. */
  public ReEccGenkey(Parcel in){
    // publicKey is read before privateKey, as written. Swapping either side's order swaps the two
    // keys without any error.
    setRet(in.readByte());
    publicKey = readBytes(in);
    privateKey = readBytes(in);
  }

  /**
   * A negative count is clamped to 0, so neither key comes back null. A key sent as null arrives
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
   * Each array carries its own count, so the second array is found only if the first one's count
   * matches the bytes written.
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

  public byte[] getPublicKey() {
    return publicKey;
  }

  public void setPublicKey(byte[] publicKey) {
    this.publicKey = publicKey;
  }

  public byte[] getPrivateKey() {
    return privateKey;
  }

  public void setPrivateKey(byte[] privateKey) {
    this.privateKey = privateKey;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeByte(ret);
    writeBytes(parcel, publicKey);
    writeBytes(parcel, privateKey);
  }
}
