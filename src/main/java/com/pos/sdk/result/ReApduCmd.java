package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of an APDU sent to a card: ret (1 when the card answered), then the card's response with its
 * status word.
 */
public class ReApduCmd implements Parcelable {

  /**
   * Starts at -1, which is not 1, so a result that was never set does not read as a card answer.
   */
  byte ret = -1;
  byte[] data;

  public final static Creator<ReApduCmd> CREATOR = new Creator<ReApduCmd>() {
    @Override
    public ReApduCmd createFromParcel(Parcel source) {
      return new ReApduCmd(source);
    }

    @Override
    public ReApduCmd[] newArray(int size) {
      return new ReApduCmd[size];
    }
  };

  public ReApduCmd(){
  }

  /** Reads ret, count, then the bytes only if count > 0, as writeToParcel writes them. */
  public ReApduCmd(Parcel in){
    setRet(in.readByte());
    int count = in.readInt();
    // A negative count leaves data null. A count of 0 gives an empty array and reads no bytes,
    // because the writer sends no bytes then.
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
    // Null data is sent as count 0, so the receiver gets an empty array rather than null.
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
