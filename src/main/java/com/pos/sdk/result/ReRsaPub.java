/*
 * Passes a status byte and two byte arrays, e then n, through an Android Parcel. writeToParcel
 * writes the status and a length-plus-bytes block for each array. The Parcel constructor, reached
 * through CREATOR, reads the blocks in the same order.
 */
package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ReRsaPub implements Parcelable {

  byte ret = -1;
  byte[] e;
  byte[] n;

  /**
   * Parcelable的创建类对象
   */
  public final static Parcelable.Creator<ReRsaPub> CREATOR = new Parcelable.Creator<ReRsaPub>() {
    @Override
    public ReRsaPub createFromParcel(Parcel source) {
      return new ReRsaPub(source);
    }

    @Override
    public ReRsaPub[] newArray(int size) {
      return new ReRsaPub[size];
    }
  };

  public ReRsaPub() {
  }

  public ReRsaPub(Parcel in) {
    setRet(in.readByte());

    int count = in.readInt();
    // For e, any non-negative count allocates the array, so count 0 produces an empty e.
    if (count >= 0) {
      e = new byte[count];
      if (e.length > 0) {
        in.readByteArray(e);
      }
    }

    count = in.readInt();
    // For n, only a positive count allocates, so a null or empty n written by the sender is read
    // back as null.
    if (count > 0) {
      n = new byte[count];
      if (n.length > 0) {
        in.readByteArray(n);
      }
    }
  }

  public byte getRet() {
    return ret;
  }

  public void setRet(byte ret) {
    this.ret = ret;
  }

  public byte[] getE() {
    return e;
  }

  public void setE(byte[] e) {
    this.e = e;
  }

  public byte[] getN() {
    return n;
  }

  public void setN(byte[] n) {
    this.n = n;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // 参数1
    parcel.writeByte(ret);
    // 参数2
    int count = 0;
    if (e != null) {
      count = e.length;
    }
    parcel.writeInt(count);
    if (e != null && e.length > 0) {
      parcel.writeByteArray(e);
    }
    // 参数3
    count = 0;
    if (n != null) {
      count = n.length;
    }
    parcel.writeInt(count);
    if (n != null && n.length > 0) {
      parcel.writeByteArray(n);
    }
  }
}
