/*
 * Wraps a status byte and a ksn byte array so they can cross process boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor agree on the layout: byte, int length, bytes.
 */
package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ReIncreaseKsn implements Parcelable {

  byte ret = -1;
  byte[] ksn;

  /**
   * Parcelable的创建类对象
   */
  public final static Creator<ReIncreaseKsn> CREATOR = new Creator<ReIncreaseKsn>() {
    @Override
    public ReIncreaseKsn createFromParcel(Parcel source) {
      return new ReIncreaseKsn(source);
    }

    @Override
    public ReIncreaseKsn[] newArray(int size) {
      return new ReIncreaseKsn[size];
    }
  };

  /**
   * Leaves ret at -1 and ksn null until the setters run.
   */
  public ReIncreaseKsn(){
  }
  
  public ReIncreaseKsn(Parcel in){
    setRet(in.readByte());

    int count = in.readInt();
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

    // writeByteArray adds its own length prefix, and readByteArray on the reading side checks that
    // prefix against the array sized from the count above.
    if(ksn != null && ksn.length > 0){
      parcel.writeByteArray(ksn);
    }
  }
}
