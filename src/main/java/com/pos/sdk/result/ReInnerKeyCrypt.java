/*
 * Carries a status byte and two byte arrays, data then tcEc, through an Android Parcel.
 * writeToParcel writes the status followed by one length-and-bytes block per array. The Parcel
 * constructor, invoked through CREATOR, must read those blocks in the same order, or each field
 * would receive the other's length and bytes.
 */
package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ReInnerKeyCrypt implements Parcelable {
	
	byte ret = -1;
	byte[] data;
	byte[] tcEc;
	
	/**
	 * Parcelable的创建类对象
	 */
	public final static Parcelable.Creator<ReInnerKeyCrypt> CREATOR = new Parcelable.Creator<ReInnerKeyCrypt>() {
		@Override
		public ReInnerKeyCrypt createFromParcel(Parcel source) {
			return new ReInnerKeyCrypt(source);
		}

		@Override
		public ReInnerKeyCrypt[] newArray(int size) {
			return new ReInnerKeyCrypt[size];
		}
	};
	
	public ReInnerKeyCrypt(){
	}
	
	public ReInnerKeyCrypt(Parcel in){
		
		setRet(in.readByte());
		
		int count = in.readInt();
		if (count >= 0) {
			data = new byte[count];
			if(data.length > 0){
				in.readByteArray(data);
			}
		}
		
		// Same rule as for data: a zero count yields an empty tcEc, so a null tcEc written by the
		// sender comes back empty rather than null.
		count = in.readInt();
		if (count >= 0) {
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

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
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
		if(data != null){
			count = data.length;
		}
		parcel.writeInt(count);
		if(data != null && data.length > 0){
			parcel.writeByteArray(data);
		}
		//参数3
		count = 0;
		if(tcEc != null){
			count = tcEc.length;
		}
		parcel.writeInt(count);
		if(tcEc != null && tcEc.length > 0){
			parcel.writeByteArray(tcEc);
		}
	}

}
