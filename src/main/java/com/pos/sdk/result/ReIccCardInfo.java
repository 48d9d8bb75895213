/*
 * Moves a status byte and the uid byte array across an Android Parcel. writeToParcel and the
 * Parcel constructor share one field order: status, int length, then bytes. Readers go through
 * CREATOR, which calls that constructor.
 */
package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ReIccCardInfo implements Parcelable {

  /**
   * Stays -1 until setRet or the Parcel constructor assigns it.
   */
  byte ret = -1;
  byte[] uid;

  /**
   * Parcelable的创建类对象
   */
  public final static Creator<ReIccCardInfo> CREATOR = new Creator<ReIccCardInfo>() {
    @Override
    public ReIccCardInfo createFromParcel(Parcel source) {
      return new ReIccCardInfo(source);
    }

    @Override
    public ReIccCardInfo[] newArray(int size) {
      return new ReIccCardInfo[size];
    }
  };

  public ReIccCardInfo(){
  }
  
  public ReIccCardInfo(Parcel in){
    setRet(in.readByte());

    int count = in.readInt();
    if (count >= 0) {
      uid = new byte[count];
      if(uid.length > 0){
        in.readByteArray(uid);
      }
    }
  }


  public byte getRet() {
    return ret;
  }

  public void setRet(byte ret) {
    this.ret = ret;
  }

  public byte[] getUid() {
    return uid;
  }

  public void setUid(byte[] uid) {
    this.uid = uid;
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
    if(uid != null){
      count = uid.length;
    }
    parcel.writeInt(count);

    // No bytes are written for a null or empty uid, so the reader sees count 0, allocates an empty
    // array and reads nothing; a null uid therefore arrives as a zero-length array.
    if(uid != null && uid.length > 0){
      parcel.writeByteArray(uid);
    }
  }
}
