/*
 * Holds card details (PAN, masked PAN, track 2 as text and as hex, sequence number, service code,
 * expiry, IC data and holder name) as extras of the wrapped Intent, each with a plain setter and
 * getter. The application usage control result is stored as a raw int and turned back into an
 * AUC_result value on read.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

import com.lorreria.pos.emvkernel.utils.LogEmvUtil;

public class OutputCardInfoData extends BaseDecoration {
    public static final String PAN_FLAG = "PAN";
    public static final String TRACK2_FLAG = "track2";
    public static final String TRACK2_HEX_STRING_FLAG = "track2Ex";
    public static final String CARD_SN_FLAG = "cardSequenceNumber";
    public static final String SERVICE_CODE_FLAG = "serviceCode";
    public static final String EXPIRED_DATE_FLAG = "expiredDate";
    public static final String IC_DATA_FLAG = "ic_data";
    public static final String MASKED_PAN_FLAG = "maskedPAN";
    /**
     * Stores an int that getAUCResult compares with AUC_result ordinals, so the enum's constant
     * order is part of the stored format.
     */
    public static final String APP_USE_CONTROL_RESULT="AUC_result";
    public static final String HOLD_NAME_FLAG="holdName";

    /**
     * Only constructor; a null Intent is replaced by a new one in BaseDecoration.
     */
    public OutputCardInfoData(Intent intent) {
        super(intent);
    }

    // Set card pan
    public void setPAN(String pan) {
        intent.putExtra(PAN_FLAG, pan);
    }

    public String getPAN() {
        return intent.getStringExtra(PAN_FLAG);
    }

    // set service code
    public void setServiceCode(String code) {
        intent.putExtra(SERVICE_CODE_FLAG, code);
    }

    public String getServiceCode() {
        return intent.getStringExtra(SERVICE_CODE_FLAG);
    }

    // set pan serial number
    public void setCardSN(String cardSN) {
        intent.putExtra(CARD_SN_FLAG, cardSN);
    }

    public String getCardSN() {
        return intent.getStringExtra(CARD_SN_FLAG);
    }

    // set card expired date
    public void setExpiredDate(String date) {
        intent.putExtra(EXPIRED_DATE_FLAG, date);
    }

    public String getExpiredDate() {
        return intent.getStringExtra(EXPIRED_DATE_FLAG);
    }

    // set track_2
    public void setTrack(String track2) {
        intent.putExtra(TRACK2_FLAG, track2);
    }

    public String getTrack() {
        return intent.getStringExtra(TRACK2_FLAG);
    }

    // set track_2 as hex string
    public void setTrackHexString(String track2) {
        intent.putExtra(TRACK2_HEX_STRING_FLAG, track2);
    }

    public String getTrackHexString() {
        return intent.getStringExtra(TRACK2_HEX_STRING_FLAG);
    }

    public void setMaskedPAN(String maskedPAN) {
        intent.putExtra(MASKED_PAN_FLAG, maskedPAN);
    }

    public String getMaskedPAN() {
        return intent.getStringExtra(MASKED_PAN_FLAG);
    }

    public void setICData(String icData) {
        intent.putExtra(IC_DATA_FLAG, icData);
    }

    public String getICData() {
        return intent.getStringExtra(IC_DATA_FLAG);
    }

    /**
     * A missing value reads as 0 and maps to SERVICE_ALLOWED, and 1 maps to SERVICE_NOT_ALLOWED.
     * Any other int, such as 5, also yields SERVICE_ALLOWED.
     */
    public AUC_result getAUCResult() {
        int _res = intent.getIntExtra(APP_USE_CONTROL_RESULT, 0);

        if (_res == AUC_result.SERVICE_ALLOWED.ordinal()) {
            return AUC_result.SERVICE_ALLOWED;

        } else if (_res == AUC_result.SERVICE_NOT_ALLOWED.ordinal()) {
            return AUC_result.SERVICE_NOT_ALLOWED;

        } else {
            return AUC_result.SERVICE_ALLOWED;
        }
    }

    /**
     * Expects 0 or 1, the ordinals of AUC_result; other values are kept but read back as
     * SERVICE_ALLOWED.
     */
    public void setAUCResult(int result) {
        intent.putExtra(APP_USE_CONTROL_RESULT, result);
    }

    public void setCardHoldName(String holdName) {
        // The log line names the method only, not the holder name passed in.
        LogEmvUtil.d("OutputCardInfoData", "setCardHoldName");
        intent.putExtra(HOLD_NAME_FLAG, holdName);
    }

    public String getCardHoldName() {
        return intent.getStringExtra(HOLD_NAME_FLAG);
    }

    /**
     * Reordering these constants changes their ordinals and so how stored ints are decoded.
     */
    public enum AUC_result {
        SERVICE_ALLOWED,    //=  0
        SERVICE_NOT_ALLOWED //=  1
    }
}
