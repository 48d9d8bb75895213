package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of an APDU exchange on a card slot: ret, then the bytes the card sent back.
 */
public class ReApduExchange implements Parcelable {

  /**
   * Starts at -1, so an exchange whose result was never set does not read as a real status.
   */
  byte ret = -1;
  byte[] data;

  public final static Creator<ReApduExchange> CREATOR = new Creator<ReApduExchange>() {
    @Override
    public ReApduExchange createFromParcel(Parcel source) {
      return new ReApduExchange(source);
    }

    @Override
    public ReApduExchange[] newArray(int size) {
      return new ReApduExchange[size];
    }
  };

  public ReApduExchange(){
  }

  /** Reads ret, count, then the bytes only if count > 0, as writeToParcel writes them. */
  public ReApduExchange(Parcel in){
    setRet(in.readByte());
    int count = in.readInt();
    // A negative count leaves data null. A count of 0 gives an empty array with no bytes read,
    // matching what writeToParcel sends for null or empty data.
    if (count >= 0) {
      data = new byte[count];
      if(data.length > 0){
        in.readByteArray(data);
      }
    }
  }

  public byte getRet() {
    return ret;
  }

  public void setRet(byte ret) {
    this.ret = ret;
  }

  public byte[] getData() {
    return data;
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeByte(ret);
    // Null and empty data both go out as count 0 with no bytes after it.
    int count = 0;
    if(data != null){
      count = data.length;
    }
    parcel.writeInt(count);
    if(data != null && data.length > 0){
      parcel.writeByteArray(data);
    }
  }
}
