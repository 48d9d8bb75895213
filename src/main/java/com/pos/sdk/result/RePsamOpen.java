/*
 * Sends a status byte and the art byte array through an Android Parcel. writeToParcel and the
 * Parcel constructor used by CREATOR keep the same order: status, int length, bytes.
 */
package com.pos.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

public class RePsamOpen implements Parcelable {

	/**
	 * Stays -1 until it is set.
	 */
	byte ret = -1;
	byte[] art;

	/**
	 * Parcelable的创建类对象
	 */
	public final static Parcelable.Creator<RePsamOpen> CREATOR = new Parcelable.Creator<RePsamOpen>() {
		@Override
		public RePsamOpen createFromParcel(Parcel source) {
			return new RePsamOpen(source);
		}

		@Override
		public RePsamOpen[] newArray(int size) {
			return new RePsamOpen[size];
		}
	};

	public RePsamOpen() {
	}

	public RePsamOpen(Parcel in) {
		setRet(in.readByte());

		int count = in.readInt();
		if (count >= 0) {
			art = new byte[count];
			if (art.length > 0) {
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
		// 0 means no file descriptors are among the written contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// 参数1
		parcel.writeByte(ret);
		// 参数2
		int count = 0;
		// A null art is written as length 0, which the constructor turns into an empty array
		// rather than null.
		if (art != null) {
			count = art.length;
		}
		parcel.writeInt(count);

		if (art != null && art.length > 0) {
			parcel.writeByteArray(art);
		}
	}
}
