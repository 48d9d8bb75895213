/*
 * Carries a status byte plus one byte array through an Android Parcel: writeToParcel writes the
 * byte, an int length and then the bytes, and the Parcel constructor, reached through CREATOR,
 * reads them back in exactly that order. A null ksn is sent as length 0 and arrives as an empty
 * array.
 */
package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ReGenerateKey implements Parcelable {

  byte ret = -1;
  byte[] ksn;

  /**
   * Parcelable的创建类对象
   */
  public final static Creator<ReGenerateKey> CREATOR = new Creator<ReGenerateKey>() {
    @Override
    public ReGenerateKey createFromParcel(Parcel source) {
      return new ReGenerateKey(source);
    }

    @Override
    public ReGenerateKey[] newArray(int size) {
      return new ReGenerateKey[size];
    }
  };

  public ReGenerateKey(){
  }
  
  public ReGenerateKey(Parcel in){
    setRet(in.readByte());

    int count = in.readInt();
    // A negative count never comes from writeToParcel; if one were read, ksn would stay null.
    if (count >= 0) {
      ksn = new byte[count];
      if(ksn.length > 0){
        in.readByteArray(ksn);
      }
    }
  }


  public byte getRet() {
    return ret;
  }

  public void setRet(byte ret) {
    this.ret = ret;
  }

  public byte[] getKsn() {
    return ksn;
  }

  public void setKsn(byte[] ksn) {
    this.ksn = ksn;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    //参数1
    parcel.writeByte(ret);
    //参数2
    int count = 0;
    if(ksn != null){
      count = ksn.length;
    }
    parcel.writeInt(count);

    if(ksn != null && ksn.length > 0){
      parcel.writeByteArray(ksn);
    }
  }
}
