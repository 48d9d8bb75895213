/*
 * Holds a status byte, the enMag bytes and the tcEc bytes and passes them through an Android
 * Parcel. writeToParcel writes the status, then length and bytes for enMag, then for tcEc. The
 * Parcel constructor, reached via CREATOR, reads them in that order.
 */
package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ReMagEncrypt implements Parcelable {

  byte ret = -1;
  byte[] enMag;  //加密后MAG数据
  byte[] tcEc;

  /**
   * Parcelable的创建类对象
   */
  public final static Parcelable.Creator<ReMagEncrypt> CREATOR = new Parcelable.Creator<ReMagEncrypt>() {
    @Override
    public ReMagEncrypt createFromParcel(Parcel source) {
      return new ReMagEncrypt(source);
    }

    @Override
    public ReMagEncrypt[] newArray(int size) {
      return new ReMagEncrypt[size];
    }
  };

  public ReMagEncrypt(){
  }
  
  public ReMagEncrypt(Parcel in){
    
    setRet(in.readByte());
    
    int count = in.readInt();
    // A count of 0 gives enMag an empty array, with no bytes read.
    if (count >= 0) {
      enMag = new byte[count];
      if(enMag.length > 0){
        in.readByteArray(enMag);
      }
    }
    
    count = in.readInt();
    // Unlike enMag, a count of 0 leaves tcEc unassigned, so a null or empty tcEc on the sending
    // side arrives as null.
    if (count > 0) {
      tcEc = new byte[count];
      if(tcEc.length > 0){
        in.readByteArray(tcEc);
      }
    }
  }


  public byte getRet() {
    return ret;
  }

  public void setRet(byte ret) {
    this.ret = ret;
  }

  public byte[] getEnMag() {
    return enMag;
  }

  public void setEnMag(byte[] enMag) {
    this.enMag = enMag;
  }

  public byte[] getTcEc() {
    return tcEc;
  }

  public void setTcEc(byte[] tcEc) {
    this.tcEc = tcEc;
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
    if(enMag != null){
      count = enMag.length;
    }
    parcel.writeInt(count);
    if(enMag != null && enMag.length > 0){
      parcel.writeByteArray(enMag);
    }
    //参数3
    count = 0;
    if(tcEc != null){
      count = tcEc.length;
    }
    // Written even when zero, since the reader always consumes this int before deciding whether to
    // read bytes.
    parcel.writeInt(count);
    if(tcEc != null && tcEc.length > 0){
      parcel.writeByteArray(tcEc);
    }
  }
}
