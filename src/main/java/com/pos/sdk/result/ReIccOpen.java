/*
 * Sends a status byte and the art byte array through an Android Parcel. The Parcel constructor,
 * used by CREATOR, must read status, length and bytes in the same order writeToParcel writes them.
 */
package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ReIccOpen implements Parcelable {

  byte ret = -1;
  byte[] art;

  /**
   * Parcelable的创建类对象
   */
  public static final Creator<ReIccOpen> CREATOR = new Creator<ReIccOpen>() {
    @Override
    public ReIccOpen createFromParcel(Parcel source) {
      return new ReIccOpen(source);
    }

    @Override
    public ReIccOpen[] newArray(int size) {
      return new ReIccOpen[size];
    }
  };

  public ReIccOpen(){
  }
  
  public ReIccOpen(Parcel in){
    setRet(in.readByte());

    int count = in.readInt();
    // For count 0 the array is allocated empty and no bytes are read, matching writeToParcel,
    // which writes no bytes for a null or empty art.
    if (count >= 0) {
      art = new byte[count];
      if(art.length > 0){
        in.readByteArray(art);
      }
    }
  }


  public byte getRet() {
    return ret;
  }

  public void setRet(byte ret) {
    this.ret = ret;
  }

  public byte[] getArt() {
    return art;
  }

  public void setArt(byte[] art) {
    this.art = art;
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
    if(art != null){
      count = art.length;
    }
    parcel.writeInt(count);

    if(art != null && art.length > 0){
      parcel.writeByteArray(art);
    }
  }
}
