/*
 * Holds TC data, field 55 IC data, reversal data, card sequence number, a PAN string and an int
 * result code as extras of the wrapped Intent, each through a plain setter and getter.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

public class OutputPBOCAAData extends BaseDecoration {
    public static final String TC_DATA_FLAG = "tcData";
    /**
     * This is the same "icData" key as InputPBOCOnlineData.IC_DATA_FLAG, so both classes read and
     * write one value when wrapping the same Intent.
     */
    public static final String FIELD_55_FLAG = "icData";
    public static final String REVERSAL_DATA_FLAG = "reversalData";
    public static final String AA_RESULT_CODE_FLAG = "AA_result";
    public static final String CARD_SEQ_NUM_FLAG = "cardSeqNum";
    public static final String PAN_FLAG = "PAN";

    public OutputPBOCAAData() {
        super(new Intent());
    }

    public OutputPBOCAAData(Intent intent) {
        super(intent);
    }

    // set TC offline data
    public void setTCData(String icdata) {
        intent.putExtra(TC_DATA_FLAG, icdata);
    }

    public String getTCData() {
        return intent.getStringExtra(TC_DATA_FLAG);
    }

    // set pan serial no
    public void setCardSeqNum(String num) {
        intent.putExtra(CARD_SEQ_NUM_FLAG, num);
    }

    public String getCardSeqNum() {
        return intent.getStringExtra(CARD_SEQ_NUM_FLAG);
    }

    /**
     * Stores the given string under the "PAN" key, which getMaskedPan reads back.
     */
    public void setMaskedPAN(String pan) {
        intent.putExtra(PAN_FLAG, pan);
    }

    public String getMaskedPan() {
        return intent.getStringExtra(PAN_FLAG);
    }

    // set 55 field data
    public void set55Field(String icData) {
        intent.putExtra(FIELD_55_FLAG, icData);
    }

    /**
     * Alias of set55Field; getICData likewise reads the same key as get55Field, so either pair can
     * be used.
     */
    public void setICData(String icData) {
        set55Field(icData);
    }

    public String get55Field() {
        return intent.getStringExtra(FIELD_55_FLAG);
    }

    public String getICData() {
        return get55Field();
    }

    // set reversal data
    public void setReversalData(String invoice) {
        intent.putExtra(REVERSAL_DATA_FLAG, invoice);
    }

    /**
     * Returns null if setReversalData was never called.
     */
    public String getReversalData() {
        return intent.getStringExtra(REVERSAL_DATA_FLAG);
    }

    // set AA result (-1 when not set)
    public void setAAResult(int result) {
        intent.putExtra(AA_RESULT_CODE_FLAG, result);
    }

    public int getAAResult() {
        return intent.getIntExtra(AA_RESULT_CODE_FLAG, -1);
    }
}
