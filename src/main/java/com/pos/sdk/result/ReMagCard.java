/*
 * Transfers a status byte and three byte arrays across an Android Parcel. writeToParcel emits the
 * status, then for magCardOne, magCardTwo and magCardThree in turn an int length, followed by the
 * bytes when the length is above zero. The Parcel constructor, called by CREATOR, reads the same
 * sequence back. Each null array is sent as length 0 and rebuilt as an empty array.
 */
package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ReMagCard implements Parcelable {

  /**
   * Stays -1 until it is assigned by setRet or read from a Parcel.
   */
  byte ret = -1;
  byte[] magCardOne;
  byte[] magCardTwo;
  byte[] magCardThree;

  /**
   * Parcelable的创建类对象
   */
  public final static Creator<ReMagCard> CREATOR = new Creator<ReMagCard>() {
    @Override
    public ReMagCard createFromParcel(Parcel source) {
      return new ReMagCard(source);
    }

    @Override
    public ReMagCard[] newArray(int size) {
      return new ReMagCard[size];
    }
  };

  public ReMagCard(){
  }
  
  public ReMagCard(Parcel in){
    setRet(in.readByte());

    // Each block is read in the order written; reading magCardTwo first would assign its length
    // and bytes to the wrong field.
    int count = in.readInt();
    if (count >= 0) {
      magCardOne = new byte[count];
      if(magCardOne.length > 0){
        in.readByteArray(magCardOne);
      }
    }
    
    count = in.readInt();
    if (count >= 0) {
      magCardTwo = new byte[count];
      if(magCardTwo.length > 0){
        in.readByteArray(magCardTwo);
      }
    }
    
    count = in.readInt();
    if (count >= 0) {
      magCardThree = new byte[count];
      if(magCardThree.length > 0){
        in.readByteArray(magCardThree);
      }
    }
  }


  public byte getRet() {
    return ret;
  }

  public void setRet(byte ret) {
    this.ret = ret;
  }

  public byte[] getMagCardOne() {
    return magCardOne;
  }

  public void setMagCardOne(byte[] magCardOne) {
    this.magCardOne = magCardOne;
  }

  public byte[] getMagCardTwo() {
    return magCardTwo;
  }

  public void setMagCardTwo(byte[] magCardTwo) {
    this.magCardTwo = magCardTwo;
  }

  public byte[] getMagCardThree() {
    return magCardThree;
  }

  public void setMagCardThree(byte[] magCardThree) {
    this.magCardThree = magCardThree;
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
    if(magCardOne != null){
      count = magCardOne.length;
    }
    // The length is written even for a null or empty array, so the reader always finds an int at
    // this position.
    parcel.writeInt(count);

    if(magCardOne != null && magCardOne.length > 0){
      parcel.writeByteArray(magCardOne);
    }
    //参数3
    count = 0;
    if(magCardTwo != null){
      count = magCardTwo.length;
    }
    parcel.writeInt(count);

    if(magCardTwo != null && magCardTwo.length > 0){
      parcel.writeByteArray(magCardTwo);
    }
    //参数4
    count = 0;
    if(magCardThree != null){
      count = magCardThree.length;
    }
    parcel.writeInt(count);

    if(magCardThree != null && magCardThree.length > 0){
      parcel.writeByteArray(magCardThree);
    }
  }
}
