package com.lorreria.pos.emvkernel.emvcore;

import android.os.Parcel;

/**
 * Stored Parcelable bytes back into a Parcel.
 */
public class ParcelableUtil {

    /** A Parcel holding the bytes, positioned at 0 for reading. */
    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so it is reset before reading.
        parcel.setDataPosition(0);
        return parcel;
    }
}
