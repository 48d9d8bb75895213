/*
 * Extends OutputBaseMagCardInfo with PAN, masked PAN, expiry date, service code, track 2 and track
 * 3 hex strings and holder name. All of these are stored as extras in the same Intent as the
 * inherited track arrays.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

public class OutputMagCardInfo extends OutputBaseMagCardInfo {
    /**
     * Lowercase "pan" is a different key from the "PAN" used by OutputCardInfoData and
     * OutputPBOCAAData, so wrapping one Intent in two of these classes does not share the PAN
     * value.
     */
    public static final String PAN_FLAG = "pan";
    public static final String MASKED_PAN_FLAG = "maskedPAN";
    public static final String EXPIRED_DATE_FLAG = "expiredDate";
    /**
     * The track hex keys differ from OutputCardInfoData's "track2Ex", while "maskedPAN",
     * "expiredDate", "serviceCode" and "holdName" match that class's keys.
     */
    public static final String TRACK2_HEX_STRING_FLAG = "track2WithHexString";
    public static final String TRACK3_HEX_STRING_FLAG = "track3WithHexString";
    public static final String SERVICE_CODE_FLAG = "serviceCode";
    public static final String HOLD_NAME_FLAG="holdName";

    /**
     * Only constructor; a null Intent becomes a new empty one in BaseDecoration.
     */
    public OutputMagCardInfo(Intent intent) {
        super(intent);
    }

    public String getPAN() {
        return intent.getStringExtra(PAN_FLAG);
    }

    public void setPAN(String pan) {
        intent.putExtra(PAN_FLAG, pan);
    }

    public void setMaskedPAN(String maskedPAN) {
        intent.putExtra(MASKED_PAN_FLAG, maskedPAN);
    }

    public String getMaskedPAN() {
        return intent.getStringExtra(MASKED_PAN_FLAG);
    }

    public void setExpiredDate(String expiredDate) {
        intent.putExtra(EXPIRED_DATE_FLAG, expiredDate);
    }

    public String getExpiredDate() {
        return intent.getStringExtra(EXPIRED_DATE_FLAG);
    }

    public void setServiceCode(String serviceCode) {
        intent.putExtra(SERVICE_CODE_FLAG, serviceCode);
    }

    public String getServiceCode() {
        return intent.getStringExtra(SERVICE_CODE_FLAG);
    }

    public void setTrack2HexString(String track2HexString) {
        intent.putExtra(TRACK2_HEX_STRING_FLAG, track2HexString);
    }

    public String getTrack2HexString() {
        return intent.getStringExtra(TRACK2_HEX_STRING_FLAG);
    }

    public void setTrack3HexString(String track3HexString) {
        intent.putExtra(TRACK3_HEX_STRING_FLAG, track3HexString);
    }

    public String getTrack3HexString() {
        return intent.getStringExtra(TRACK3_HEX_STRING_FLAG);
    }

    public void setCardHoldName(String holdName) {
        intent.putExtra(HOLD_NAME_FLAG, holdName);
    }

    public String getCardHoldName() {
        return intent.getStringExtra(HOLD_NAME_FLAG);
    }

}
