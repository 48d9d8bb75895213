package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tamper-trigger status of the terminal, passed across processes as a Parcelable: ret, then one
 * byte per tamper switch (all zero while tamper detection is disabled).
 */
public class ReTrigger implements Parcelable {

  /**
   * Starts at -1, so a status that was never set does not look like a real reading.
   */
  byte ret = -1;
  byte[] trigger;

  public final static Creator<ReTrigger> CREATOR = new Creator<ReTrigger>() {
    @Override
    public ReTrigger createFromParcel(Parcel source) {
      return new ReTrigger(source);
    }

    @Override
    public ReTrigger[] newArray(int size) {
      return new ReTrigger[size];
    }
  };

  public ReTrigger(){
  }

  /** Reads ret, count, then the bytes only if count > 0, as writeToParcel writes them. */
  public ReTrigger(Parcel in){
    setRet(in.readByte());
    int count = in.readInt();
    // A negative count leaves trigger null. A count of 0 gives an empty array without reading
    // bytes, which is what the writer sends for null or empty.
    if (count >= 0) {
      trigger = new byte[count];
      if(trigger.length > 0){
        in.readByteArray(trigger);
      }
    }
  }

  public byte getRet() {
    return ret;
  }

  public void setRet(byte ret) {
    this.ret = ret;
  }

  public byte[] getTrigger() {
    return trigger;
  }

  public void setTrigger(byte[] trigger) {
    this.trigger = trigger;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeByte(ret);
    // Null and empty trigger arrays both go out as count 0, so the receiver cannot tell them
    // apart.
    int count = 0;
    if(trigger != null){
      count = trigger.length;
    }
    parcel.writeInt(count);
    if(trigger != null && trigger.length > 0){
      parcel.writeByteArray(trigger);
    }
  }
}
