/*
 * Collects the start-up options for a PBOC/EMV card transaction and stores each one as an extra in
 * the wrapped Intent. Most setters return this so calls chain, for example new
 * InputPBOCInitData().setAmount(1000).setTimeout(30). A getter whose key was never written falls
 * back to a fixed default: no EC, qPBOC allowed, PBOC first, a timeout of 60, and magnetic, IC and
 * RF readers on. Amounts can be written as int or long and are always read back as long.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

public class InputPBOCInitData extends BaseDecoration {
    /**
     * Each String constant is the extra key shared by one getter and its setter; if the two ever
     * use different text, the getter silently returns its default.
     */
    public static final String IS_SUPPERT_EC_FLAG = "isSupportEC";
    public static final String AMOUNT_FLAG = "amount";
    public static final String OTHERAMOUNT_FLAG = "otheramount";
    public static final String TRANSACTION_TIME_FLAG = "transactionTime";
    public static final String TIMEOUT = "timeout";
    public static final String IS_QPBOC_SUPPORT_FLAG = "isSupportQ";
    public static final String IS_SUPPERT_PBOC_FIRST = "isSupportPBOCFirst";
    /**
     * This text holds spaces, and setQPBOCForceOnline and isQPBOCForceOnline write the same text
     * inline instead of referring to this constant, so an edit here must be copied there too.
     */
    public static final String IS_QPBOC_FORCE_ONLINE = "is QPBOC force online";
    public static final String IS_PBOC_FORCE_ONLINE = "is PBOC force online";
    public static final String IS_FORCE_ONLINE_PIN = "isForceOnlinePin";
    public static final String IS_FORCE_AAC = "isForceAAC";
    public static final String USE_IC_DEVICE_FLAG = "use_IC_device";
    public static final String USE_DEVICE_FLAG = "use_device";
    public static final String CAN_AMOUNT_ZERO = "canAmountZero";
    public static final String IS_DEBUG_FLAG = "IsDebug";
    public static final String ifEMV_LOAD_SPEC = "ifEMV_LOAD_SPEC";
    public static final String ifEMV_LOAD_UNSPEC = "ifEMV_LOAD_UNSPEC";
    /**
     * Reader-selection bits for selectDevice; each is a separate power of two so several can be
     * ORed into one int, e.g. USE_MAG_CARD|USE_RF_CARD gives 1|4 = 5.
     */
    public static final int USE_MAG_CARD = 1;
    public static final int USE_IC_CARD = 2;
    public static final int USE_RF_CARD = 4;
    public static final int USE_M1_CARD = 8;

    public static final String NORMAL_IC_DEVICE = "USERCARD";

    public static final String OTHER_IC_DEVICE = "MASTERCARD";


    public InputPBOCInitData() {
        super(new Intent());
    }

    public InputPBOCInitData(Intent intent) {
        super(intent);
    }

    // to check if to support EC or not (default : doNot support)
    public boolean isECSupport() {
        return intent.getBooleanExtra(IS_SUPPERT_EC_FLAG, false);
    }

    // Set to support EC (if not to call this function, default to doNot support)
    public InputPBOCInitData setSuppertEC(boolean isSuppertEC) {
        intent.putExtra(IS_SUPPERT_EC_FLAG, isSuppertEC);
        return this;
    }

    // set transaction amount
    public InputPBOCInitData setAmount(long amount) {
        intent.putExtra(AMOUNT_FLAG, amount);
        return this;
    }

    /**
     * Stores an int under the same key as the long overload; the last call wins and decides the
     * stored type, which getAmount copes with.
     */
    public InputPBOCInitData setAmount(int amount) {
        intent.putExtra(AMOUNT_FLAG, amount);
        return this;
    }

    public InputPBOCInitData setOtherAmount(long otherAmount) {
        intent.putExtra(OTHERAMOUNT_FLAG, otherAmount);
        return this;
    }

    public InputPBOCInitData setOtherAmount(int otherAmount) {
        intent.putExtra(OTHERAMOUNT_FLAG, otherAmount);
        return this;
    }

    /**
     * Tries the int form first because the Intent returns the default 0 when the stored value is a
     * long, and 0 then triggers the long lookup. Example: setAmount(1500) gives 1500 directly,
     * while setAmount(1500L) reads int 0 and then long 1500. An int 0, or no amount at all, also
     * ends up as 0 from the long lookup.
     */
    public long getAmount() {
        try {
            int amount = intent.getIntExtra(AMOUNT_FLAG, 0);
            if (amount == 0)
                return intent.getLongExtra(AMOUNT_FLAG, 0);
            return amount;
        } catch (Exception e) {
            // Falls back to the long lookup if the int read throws.
            return intent.getLongExtra(AMOUNT_FLAG, 0);
        }
    }

    /**
     * Same int-then-long lookup as getAmount, applied to the other amount key.
     */
    public long getOtherAmount() {
        try {
            int amount = intent.getIntExtra(OTHERAMOUNT_FLAG, 0);
            if (amount == 0)
                return intent.getLongExtra(OTHERAMOUNT_FLAG, 0);
            return amount;
        } catch (Exception e) {
            return intent.getLongExtra(OTHERAMOUNT_FLAG, 0);
        }
    }

    // Set transaction time
    public InputPBOCInitData setTransactionTime(String transactionTime) {
        intent.putExtra(TRANSACTION_TIME_FLAG, transactionTime);
        return this;
    }

    /**
     * Returns 60 when setTimeout has not been called.
     */
    public int getTimeout() {
        return intent.getIntExtra(TIMEOUT, 60);
    }

    public InputPBOCInitData setTimeout(int timeout) {
        intent.putExtra(TIMEOUT, timeout);
        return this;
    }

    public String getTransactionTime() {
        return intent.getStringExtra(TRANSACTION_TIME_FLAG);
    }

    // to check if to support qPBOC or not (default : support)
    public boolean isQPBOCSupport() {
        return intent.getBooleanExtra(IS_QPBOC_SUPPORT_FLAG, true);
    }

    public boolean isPBOCForceOnline() {
        return intent.getBooleanExtra(IS_PBOC_FORCE_ONLINE, false);
    }

    /**
     * Returns nothing, unlike most setters here, so it cannot be chained; the same holds for
     * setForceAAC.
     */
    public void setPBOCForceOnline(boolean isForceOnline) {
        intent.putExtra(IS_PBOC_FORCE_ONLINE, isForceOnline);
    }

    public boolean isForceAAC() {
        return intent.getBooleanExtra(IS_FORCE_AAC, false);
    }

    public void setForceAAC(boolean isForceAAC) {
        intent.putExtra(IS_FORCE_AAC, isForceAAC);
    }

    // If to support qPBOC, call this function to set value
    public InputPBOCInitData setSuppertQPBOC(boolean isSuppertQ) {
        intent.putExtra(IS_QPBOC_SUPPORT_FLAG, isSuppertQ);
        return this;
    }

    /**
     * Defaults to true when setSuppertPBOCFirst was not called.
     */
    public boolean isPBOCSupportFirst() {
        return intent.getBooleanExtra(IS_SUPPERT_PBOC_FIRST, true);
    }

    public InputPBOCInitData setSuppertPBOCFirst(boolean isSuppertPBOCFirst) {
        intent.putExtra(IS_SUPPERT_PBOC_FIRST, isSuppertPBOCFirst);
        return this;
    }

    public boolean isForceOnlinePin() {
        return intent.getBooleanExtra(IS_FORCE_ONLINE_PIN, false);
    }
    public InputPBOCInitData setForceOnlinePin(boolean isForceOnlinePin) {
        intent.putExtra(IS_FORCE_ONLINE_PIN, isForceOnlinePin);
        return this;
    }

    public InputPBOCInitData setICDevice(String value) {
        intent.putExtra(USE_IC_DEVICE_FLAG, value);
        return this;
    }

    public InputPBOCInitData setCanAmountZero(boolean value) {
        intent.putExtra(CAN_AMOUNT_ZERO, value);
        return this;
    }

    public boolean getCanAmountZero() {
        return intent.getBooleanExtra(CAN_AMOUNT_ZERO, false);
    }

    /**
     * Returns null when setICDevice was not called.
     */
    public String getICDevice() {
        return intent.getStringExtra(USE_IC_DEVICE_FLAG);
    }

    public InputPBOCInitData setDebug(boolean value) {
        intent.putExtra(IS_DEBUG_FLAG,value);
        return this;
    }

    public boolean isDebug() {
        return intent.getBooleanExtra(IS_DEBUG_FLAG,false);
    }

    /*** @param value: multiple select ok. For instance: USE_MAG_CARD|USE_IC_CARD*/
    public InputPBOCInitData selectDevice(int value) {
        intent.putExtra(USE_DEVICE_FLAG,value);
        return this;
    }

    /**
     * With no selection stored, the mask defaults to 1|2|4 = 7, so magnetic, IC and RF report
     * true. After selectDevice(USE_MAG_CARD|USE_IC_CARD) the mask is 3, and 3 & 4 = 0, so
     * isRFCardUsed returns false.
     */
    public boolean isMagCardUsed() {
        int useDevice = intent.getIntExtra(USE_DEVICE_FLAG, USE_MAG_CARD|USE_IC_CARD|USE_RF_CARD);
        return (useDevice & USE_MAG_CARD) > 0;
    }

    public boolean isICCardUsed() {
        int useDevice = intent.getIntExtra(USE_DEVICE_FLAG, USE_MAG_CARD|USE_IC_CARD|USE_RF_CARD);
        return (useDevice & USE_IC_CARD) > 0;
    }

    public boolean isRFCardUsed() {
        int useDevice = intent.getIntExtra(USE_DEVICE_FLAG, USE_MAG_CARD|USE_IC_CARD|USE_RF_CARD);
        return (useDevice & USE_RF_CARD) > 0;
    }

    public boolean isM1CardUsed() {
        // USE_M1_CARD (8) is not part of the default mask 7, so this is false unless selectDevice
        // included it.
        int useDevice = intent.getIntExtra(USE_DEVICE_FLAG, USE_MAG_CARD|USE_IC_CARD|USE_RF_CARD);
        return (useDevice & USE_M1_CARD) > 0;
    }

    public InputPBOCInitData setQPBOCForceOnline(boolean force) {
        // Uses the same key text as IS_QPBOC_FORCE_ONLINE.
        intent.putExtra("is QPBOC force online", force);
        return this;
    }

    public boolean isQPBOCForceOnline() {
        return intent.getBooleanExtra("is QPBOC force online", false);
    }

    public InputPBOCInitData setEMV_LOAD_SPEC(boolean value) {
        intent.putExtra(ifEMV_LOAD_SPEC, value);
        return this;
    }

    /**
     * Both EMV_LOAD flags default to false and are stored independently, so both may be true at
     * once.
     */
    public boolean isEMV_LOAD_SPEC() {
        return intent.getBooleanExtra(ifEMV_LOAD_SPEC, false);
    }

    public InputPBOCInitData setEMV_LOAD_UNSPEC(boolean value) {
        intent.putExtra(ifEMV_LOAD_UNSPEC, value);
        return this;
    }

    public boolean isEMV_LOAD_UNSPEC() {
        return intent.getBooleanExtra(ifEMV_LOAD_UNSPEC, false);
    }

}
