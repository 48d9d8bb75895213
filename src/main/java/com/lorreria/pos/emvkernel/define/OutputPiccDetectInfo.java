/*
 * Holds three String values (card type, EMV kernel name and RID) as extras of the wrapped Intent,
 * each with a plain setter and getter.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

public class OutputPiccDetectInfo extends BaseDecoration {
    public static final String CARD_TYPE = "card_type";
    public static final String EMV_KERNEL = "emv_kernel";
    public static final String RID = "rid";

    public OutputPiccDetectInfo() {
        super(new Intent());
    }

    public OutputPiccDetectInfo(Intent intent) {
        super(intent);
    }

    /**
     * Each getter returns null when its setter was not called; setters return nothing and cannot
     * be chained.
     */
    public String getCardType() {
        return intent.getStringExtra(CARD_TYPE);
    }

    public void setCardType(String cardType) {
        intent.putExtra(CARD_TYPE, cardType);
    }

    public void setEmvKernel(String emvKernel) {
        intent.putExtra(EMV_KERNEL, emvKernel);
    }

    public String getEmvKernel() {
        return intent.getStringExtra(EMV_KERNEL);
    }

    public void setEmvRID(String rid) {
        intent.putExtra(RID, rid);
    }

    public String getEmvRID() {
        return intent.getStringExtra(RID);
    }


}
