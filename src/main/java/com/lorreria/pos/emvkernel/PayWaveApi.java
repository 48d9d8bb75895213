/*
 * Connects the native "paywave" library to a Java OnPBOCListener, with all state held in static
 * fields shared by every caller. The private static on* methods log, pass card data to the
 * listener and, for amount entry, application choice, card confirmation, PIN entry and the online
 * reply, block the calling thread on a shared holder object. The matching public _set* methods
 * fill that holder and call notifyAll. Each wait ends on that reply, on a timeout taken from
 * PbocService's remaining time, or when releaseEmv resets every holder and interrupts the thread
 * registered through setRunThread. Results are built from kernel tag records into
 * OutputQPBOCResult intents. Serialized value maps and terminal parameters are kept as files under
 * filePath, and AID entries read back are completed with terminal parameters.
 */
package com.lorreria.pos.emvkernel;

import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;

import com.lorreria.pos.emvkernel.define.OutputCardInfoData;
import com.lorreria.pos.emvkernel.define.OutputECBalance;
import com.lorreria.pos.emvkernel.define.OutputQPBOCResult;
import com.lorreria.pos.emvkernel.emvcore.ParcelableUtil;
import com.lorreria.pos.emvkernel.emvcore.PosEmvParam;
import com.lorreria.pos.emvkernel.paypass.callback.PayPassTags;
import com.lorreria.pos.emvkernel.pboc.CardReader;
import com.lorreria.pos.emvkernel.pboc.OnPBOCListener;
import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;
import com.lorreria.pos.emvkernel.utils.BytesUtil;
import com.lorreria.pos.emvkernel.utils.DoCardInfoHelper;
import com.lorreria.pos.emvkernel.utils.LogEmvUtil;
import com.lorreria.pos.emvkernel.utils.tlv.BerTag;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlv;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvBuilder;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvParser;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayWaveApi {

    public static final String TAG = "PayWaveApi";

    /**
     * Created eagerly, so getInstance always returns this one object; static code uses it to reach
     * the native instance methods such as getTagRecord.
     */
    private static PayWaveApi payWaveApi = new PayWaveApi();

    /**
     * Read only by finishTransProcess: while true, statuses -18 and -19 restart the read after a 2
     * second pause instead of reporting a final result.
     */
    public static boolean isContinueRead = true;

    public static PayWaveApi getInstance() {
        return payWaveApi;
    }

    /**
     * When this is null, no events are sent, but the blocking methods still wait for a _set* reply
     * or the timeout.
     */
    private static OnPBOCListener onPBOCListener;
    private static ReAmountInfo reAmountInfo;
    private static RePinpadInfo rePinpadInfoObj;
    private static ReConfirmInfo reConfirmCertInfoObj;
    private static ReConfirmInfo reSignatureObj;
    /**
     * Holds the card-confirmation reply: ret 0 means confirmed and -1 means declined, timed out or
     * released.
     */
    private static ReConfirmInfo reConfirmCardObj;
    /**
     * Holds the application-selection reply: ret 1 with iContent set to the chosen index, or -1
     * while no choice has been made.
     */
    static ReConfirmInfo getReConfirmCardObj;
    private static ReOnProcess reOnProcessObj;
    private static ReConfirmInfo reSaveScriptObj;

    /**
     * Only the thread registered here is interrupted by releaseEmv, and releaseEmv does nothing
     * while this is null.
     */
    private static Thread mThread;
    /**
     * Set by onShowString from message id 3, copied into every result intent, and cleared to "" by
     * releaseEmv.
     */
    private static String mBalance;


    /**
     * -1 means no custom type is set; releaseCustomTransType restores it.
     */
    private static int customTransType = -1;



    /**
     * Callers pass a PayPassTags constant and treat a null result as the tag being absent from the
     * kernel's records.
     */
    public native byte[] getTagRecord(byte[] hexString);
    public native byte[] getTlvTerminalParam();

    public native int startPaywaveTrans(int transType, int appType, String AuthAmnt, String OtherAmnt, int transMode, String extra);

    public native int loadContactlessAid(byte[] aid);

    public native int loadCapk(byte[] capk);

    static {
        // The library must be loaded before any native method runs. The holders created here are
        // never null, unlike reSignatureObj, reConfirmCertInfoObj and reSaveScriptObj, which stay
        // null until assigned elsewhere.
        System.loadLibrary("paywave");

        reAmountInfo = new ReAmountInfo();
        rePinpadInfoObj = new RePinpadInfo();
        getReConfirmCardObj = new ReConfirmInfo();
        reConfirmCardObj = new ReConfirmInfo();
        reOnProcessObj = new ReOnProcess();
    }

    /**
     * Replaces any earlier listener; every later event goes to the new one.
     */
    public static void setOnPBOCListener(OnPBOCListener listener) {
        onPBOCListener = listener;
    }

    /**
     * Only logs the type, the data as hex and retLen, then returns an empty array whatever the
     * input.
     */
    private static byte[] onCallBackEmvKernel(int type, final byte[] byteArr, int retLen) {
        LogEmvUtil.d(TAG, "TYPE = " + type + "  onCallBackEmvKernel:" + ByteFuncUtil.ByteArrToHex(byteArr) + "  retLen = " + retLen);
        return new byte[0];
    }

    /**
     * Asks the listener for an amount, then blocks until _setTransactionAmount or
     * releaseTransactionAmount notifies reAmountInfo, or the timeout ends.
     */
    private static String onWaitInputAmount() {
        LogEmvUtil.d(TAG, "PayWaveApi_onWaitInputAmount...");


        try {
            if (onPBOCListener != null) {
                onPBOCListener.onRequestAmount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The wait only starts while ret is -1. If a reply has already set ret to 1, the method
        // returns the stored amount at once.
        synchronized (reAmountInfo) {
            if (reAmountInfo.ret == -1) {
                try {
                    // getRemainTime is scaled by 1000 into milliseconds, for example 30 becomes
                    // 30000 ms. The long multiplier keeps the product from overflowing int. A
                    // value of 0 gives wait(0), which blocks until notified.
                    reAmountInfo.wait(PbocService.getInstance().getRemainTime() * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Read outside the lock. After a timeout or release this is whatever amount the holder
        // last held.
        return reAmountInfo.amount;
    }

    /**
     * Sets ret to 1 so that a waiter, or a later onWaitInputAmount call, takes the amount without
     * waiting.
     */
    public static void _setTransactionAmount(String amount) {
        if (reAmountInfo != null) {
            synchronized (reAmountInfo) {
                reAmountInfo.setRet(1);
                reAmountInfo.setAmount(amount);
                reAmountInfo.notifyAll();
            }
        }
    }

    /**
     * Puts ret back to -1 and wakes any waiter, which then returns the amount already stored.
     */
    private static void releaseTransactionAmount() {
        if (reAmountInfo != null) {
            synchronized (reAmountInfo) {
                reAmountInfo.setRet(-1);
                reAmountInfo.notifyAll();
            }
        }
    }

    /**
     * Offline PIN path: the listener is told onRequestInputPIN(false, 0), and the calling thread
     * waits for _setConfirmPinPad, _setCancelPinPad or _setTimeOutPinPad.
     */
    private static RePinpadInfo onWaitInputPassword(boolean isOnLine, String cardNo) {
        LogEmvUtil.d(TAG, "PayWaveApi_offline pin request...");
        // For a contactless card (PICC), the card details are confirmed first. That call can
        // itself block until the confirm reply arrives.
        if (cardType == CardReader.PICC) {
            onConfirmCardInfo(cardNo, "");
        }

        // A fresh holder is created before the listener is asked, so the pad's reply lands on this
        // request's object rather than on the previous transaction's holder.
        rePinpadInfoObj = new RePinpadInfo();
        try {
            if (onPBOCListener != null) {
                onPBOCListener.onRequestInputPIN(false, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Waits only while ret is -1. A reply that arrived during the listener call has already
        // changed ret, so the wait is skipped.
        synchronized (rePinpadInfoObj) {
            if (rePinpadInfoObj.ret == -1) {
                try {
                    rePinpadInfoObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The caller tells the outcomes apart by ret and type: 1/1 is a PIN entered, 2/3 is
        // cancelled, and -1/3 is a timeout or release. The same -1 remains when the wait simply
        // expires.
        return rePinpadInfoObj;
    }

    /**
     * Same flow as onWaitInputPassword, except that the listener is asked with the online flag set
     * to true.
     */
    private static RePinpadInfo onWaitPinBlockInputPassword(boolean isOnLine, String cardNo, String pinBlock, byte pinKsn, byte nTryCounter) {

        if (cardType == CardReader.PICC) {
            onConfirmCardInfo(cardNo, "");

        }
        rePinpadInfoObj = new RePinpadInfo();
        LogEmvUtil.e(TAG, "PayWaveApi_online pin request......");
        try {
            if (onPBOCListener != null) {
                onPBOCListener.onRequestInputPIN(true, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (rePinpadInfoObj) {
            if (rePinpadInfoObj.ret == -1) {
                try {
                    rePinpadInfoObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }


        return rePinpadInfoObj;
    }

    /**
     * The PIN bytes are turned into a String with the platform default charset. Does nothing while
     * no holder exists.
     */
    public static void _setConfirmPinPad(byte[] bytePassword) {
        if (rePinpadInfoObj != null) {
            synchronized (rePinpadInfoObj) {
                rePinpadInfoObj.setPassword(new String(bytePassword));
                rePinpadInfoObj.setRet(1);
                rePinpadInfoObj.setType(1);
                rePinpadInfoObj.notifyAll();
            }
        }
    }

    /**
     * Leaves an empty password with ret 2 and type 3, which the waiting PIN method returns
     * unchanged.
     */
    public static void _setCancelPinPad() {
        if (rePinpadInfoObj != null) {
            synchronized (rePinpadInfoObj) {
                rePinpadInfoObj.setPassword("");
                rePinpadInfoObj.setRet(2);
                rePinpadInfoObj.setType(3);
                rePinpadInfoObj.notifyAll();
            }
        }
    }

    /**
     * Also called by releaseEmv, so a released transaction reports the same ret -1 and type 3 as a
     * pad timeout.
     */
    public static void _setTimeOutPinPad() {
        if (rePinpadInfoObj != null) {
            synchronized (rePinpadInfoObj) {
                rePinpadInfoObj.setPassword("");
                rePinpadInfoObj.setRet(-1);
                rePinpadInfoObj.setType(3);
                rePinpadInfoObj.notifyAll();
            }
        }
    }


    /**
     * Fixed answer: logs and returns 0 without asking the listener.
     */
    private static int onShowID() {
        LogEmvUtil.e(TAG, "PayWaveApi_onShowID...");
        return 0;
    }

    /**
     * Always answers false after logging.
     */
    private static boolean onIssuerCARevoked() {
        LogEmvUtil.e(TAG, "PayWaveApi_onIssuerCARevoked...");
        return false;
    }

    /**
     * Always answers false: no card is ever reported as listed.
     */
    private static boolean onIsCardInBlackList(String pSerial, int ucSerialLen) {
        LogEmvUtil.e(TAG, "PayWaveApi_onIsCardInBlackList...");
        return false;
    }

    /**
     * Logs and returns 0.
     */
    private static int onPromptEnterPIN() {
        LogEmvUtil.e(TAG, "PayWaveApi_onPromptEnterPIN...");
        return 0;
    }

    /**
     * Logs and returns 0; the counter is not used.
     */
    private static int onShowPINCount(int nGettingCounter) {
        LogEmvUtil.e(TAG, "PayWaveApi_onShowPINCount...");
        return 0;
    }

    /**
     * Passes the application names to the listener, then waits for _setApplicationId. Returns the
     * chosen index, or -1 when no choice arrives before the timeout or release.
     */
    private static int onSelectApplication(ArrayList szAIDList) {
        ArrayList<String> appNames = new ArrayList<String>();

        LogEmvUtil.e(TAG, "PayWaveApi_onSelectApplication...");
        // Unchecked cast: each element must be a String or a ClassCastException is thrown.
        // Surrounding spaces are trimmed before the names reach the listener.
        for (String item : (ArrayList<String>) szAIDList) {
            appNames.add(item.trim());
        }

        try {
            if (onPBOCListener != null) {
                onPBOCListener.onSelectApplication(appNames);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ret keeps the value 1 after a selection until releaseApplicationSelect resets it, so
        // while it is 1 a later call returns the previous index without waiting.
        synchronized (getReConfirmCardObj) {
            if (getReConfirmCardObj.ret == -1) {
                try {
                    getReConfirmCardObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (getReConfirmCardObj.ret == 1) {
            return getReConfirmCardObj.iContent;
        } else {
            return -1;
        }
    }

    /**
     * The index is passed back as given, with no range check against the list sent to the
     * listener.
     */
    public static void _setApplicationId(int index) {
        LogEmvUtil.e(TAG, "PayWaveApi_set application id = " + index);
        if (getReConfirmCardObj != null) {
            synchronized (getReConfirmCardObj) {
                getReConfirmCardObj.ret = 1;
                getReConfirmCardObj.setiContent(index);
                getReConfirmCardObj.notifyAll();
            }
        }
    }

    /**
     * Sets both ret and iContent to -1, so a woken onSelectApplication returns -1.
     */
    private static void releaseApplicationSelect() {
        if (getReConfirmCardObj != null) {
            synchronized (getReConfirmCardObj) {
                getReConfirmCardObj.ret = -1;
                getReConfirmCardObj.setiContent(-1);
                getReConfirmCardObj.notifyAll();
            }
        }
    }

    /**
     * Every message is logged, but only id 3 reaches the listener; every call returns 0.
     */
    private static int onShowString(int nMessageID, String value) {

        LogEmvUtil.e(TAG, "PayWaveApi_show message id = " + nMessageID + " msg:" + value);
        if (onPBOCListener != null) {
            // message id 3 carries the electronic cash balance
            if (nMessageID == 3) {
                OutputECBalance outputECBalance = new OutputECBalance();
                // The balance is kept so that the online request and the final result can carry it
                // later.
                outputECBalance.setECBalance("", value);
                mBalance = value;
                try {
                    onPBOCListener.onReadECBalance(outputECBalance.getIntent());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    /**
     * Sends the PAN, masked PAN, holder name and track 2 data to the listener, then blocks until
     * _setConfirmCardInfo, releaseConfirmCardInfo or the timeout. Returns 0 when confirmed,
     * otherwise -1.
     */
    private static int onConfirmCardInfo(String pszCardNumber, String pszHolderName) {
        LogEmvUtil.d(TAG, "PayWaveApi_onConfirmCardInfo request... card:" + DoCardInfoHelper.formatCardNum(pszCardNumber, true));

        if (onPBOCListener != null) {
            Intent intent = new Intent();
            OutputCardInfoData out = new OutputCardInfoData(intent);
            out.setPAN(pszCardNumber);
            out.setMaskedPAN(DoCardInfoHelper.formatCardNum(pszCardNumber, true));

            // An empty name is left out of the intent rather than set as "".
            String holdName = getCardHoldName();
            if (!TextUtils.isEmpty(holdName)) {
                out.setCardHoldName(holdName);
            }

            // Service code and expiry are taken from the parsed track 2 text; without a track 2
            // record these fields are not set.
            byte[] track2 = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);
            if (null != track2) {
                String trk = BCDHelper.parseTrack2(track2);
                String serviceCode = DoCardInfoHelper.getMagCardServerCode(trk.getBytes());
                String expiryCode = DoCardInfoHelper.getMagCardExtDate(trk.getBytes());
                out.setServiceCode(serviceCode);
                out.setExpiredDate(expiryCode);
                out.setTrack(trk);
                out.setTrackHexString(ByteFuncUtil.ByteArrToHex(track2));
                LogEmvUtil.d(TAG, "serviceCode:" + serviceCode + "expiryCode:" + expiryCode);
            }

            try {
                onPBOCListener.onConfirmCardInfo(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // ret is reset to -1 only by a decline or by releaseConfirmCardInfo, so while it is 0 a
        // later call returns at once without asking again.
        synchronized (reConfirmCardObj) {
            if (reConfirmCardObj.ret == -1) {
                try {
                    reConfirmCardObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return reConfirmCardObj.ret;
    }

    /**
     * Tries three sources in order, treating a value of exactly "/" as no name. First tag 9F0B
     * from PassPayKernelApi, then this kernel's card-holder-name record, then the name parsed from
     * track 1.
     */
    private static String getCardHoldName() {

        // The bytes are decoded with the platform default charset.
        byte[] bHolderName = PassPayKernelApi.getInstance().getTagData(ByteFuncUtil.HexToByteArr("9F0B"));
        String holdName = "";
        if (null != bHolderName) {
            LogEmvUtil.d("paypass", "holdName1 length:" + bHolderName.length);
            holdName = new String(bHolderName);
            if (!holdName.equals("/")) {
                return holdName;
            }
        }

        bHolderName = getInstance().getTagRecord(PayPassTags.TAG_CARD_HOLD_NAME);
        if (null != bHolderName) {
            LogEmvUtil.d(TAG, "holdName2 length:" + bHolderName.length);
            holdName = new String(bHolderName);
            if (!holdName.equals("/")) {
                return holdName;
            }
        }

        // A track 1 result is returned as parsed, with no "/" check.
        byte[] bTrack1 = getInstance().getTagRecord(PayPassTags.TAG_TRACK1);
        if (null != bTrack1) {
            holdName = DoCardInfoHelper.getCardHoldName(bTrack1);
            LogEmvUtil.d(TAG, "holdName3 length:" + bTrack1.length);
        }

        // When nothing usable was found this is "", but it is "/" if a name source held only "/"
        // and no track 1 exists. For example, 9F0B holding "/" with both records absent gives "/".
        return holdName;
    }

    /**
     * Unlike the other _set* methods there is no null check; reConfirmCardObj is created in the
     * static block. A decline sets ret to -1, the same value a timeout leaves.
     */
    public static void _setConfirmCardInfo(boolean bConfirm) {
        synchronized (reConfirmCardObj) {
            if (bConfirm)
                reConfirmCardObj.ret = 0;
            else
                reConfirmCardObj.ret = -1;
            reConfirmCardObj.notifyAll();
        }
    }

    /**
     * Wakes onConfirmCardInfo with -1, which its caller cannot tell apart from a decline.
     */
    private static void releaseConfirmCardInfo() {
        if (reConfirmCardObj != null) {
            synchronized (reConfirmCardObj) {
                reConfirmCardObj.ret = -1;
                reConfirmCardObj.notifyAll();
            }
        }
    }

    /**
     * Logs and returns 0.
     */
    private static int onTryAgain() {
        LogEmvUtil.e(TAG, "onTryAgain...");
        return 0;
    }

    /**
     * The instance accessors read and write one static field, so the value is shared by every
     * caller. Only the PIN methods use it, comparing it against CardReader.PICC.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        PayWaveApi.cardType = cardType;
    }

    private static int cardType;

    /**
     * Builds the online-authorisation intent from bufferIso as hex field 55 plus kernel tag
     * records, hands it to the listener, then blocks for _setOnlineProcessResult. The holder
     * itself is returned so that the caller can check ret and read the response.
     */
    private static ReOnProcess onOnlineProcess(String pszBranchIso8583,
                                               byte[] bufferIso) {

        LogEmvUtil.e(TAG, "PayWaveApi_onOnlineProcess...");

        if (onPBOCListener != null) {
            Intent intentCardInfo = new Intent();
            OutputQPBOCResult out = new OutputQPBOCResult(intentCardInfo);
            String f55Info = ByteFuncUtil.ByteArrToHex(bufferIso);
            out.set55Field(f55Info);

            String pan = null;

            byte[] panTlvPaypass = getInstance().getTagRecord(PayPassTags.TAG_PAN);
            if (null != panTlvPaypass) {
                // Every 'F' is removed, which strips the padding of a packed PAN: hex
                // 123456789012345F becomes 123456789012345. The uppercase 'F' match, like the 'D'
                // search below, relies on bytes2HexString giving uppercase hex.
                pan = BytesUtil.bytes2HexString(panTlvPaypass).replace("F", "");
                out.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
                out.setPAN(pan);


            } else {

                // PAN is the part of track 2 before the 'D' separator
                byte[] track2 = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);
                if (null != track2) {
                    String track2Hex = BytesUtil.bytes2HexString(track2);
                    // For hex 1234567890123456D..., index is 16 and the PAN is 1234567890123456. A
                    // 'D' at position 0, or no 'D' at all, leaves the PAN unset.
                    int index = track2Hex.indexOf('D', 0);
                    if (index > 0) {
                        pan = track2Hex.substring(0, index);
                        out.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
                        out.setPAN(pan);
                    }
                }
            }
            byte[] panSeqTlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_PAN_SEQU_NUMBER);
            if (null != panSeqTlvPayPass) {
                out.setCardSeqNum(BytesUtil.bytes2HexString(panSeqTlvPayPass));
            }
            byte[] tcDataTlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_CRYPTOGRAM);
            if (null != tcDataTlvPayPass) {
                out.setTCData(ByteFuncUtil.ByteArrToHex(tcDataTlvPayPass));

            }
            byte[] track2TlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);

            if (null != track2TlvPayPass) {
                out.setTrack(BytesUtil.bytes2HexString(track2TlvPayPass));
            }

            // May be null if no balance message has arrived since class load, or "" after
            // releaseEmv.
            out.setECBalance(mBalance);


            byte[] cvmTlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_CVM_RESULTS);
            if (null != cvmTlvPayPass) {
                // low six bits hold the CVM code; 0x3f means no CVM performed
                byte cvm = (byte) (cvmTlvPayPass[0] & 0x3f);
                // Only the first byte is used. For 0x5F, masking gives 0x1F, which is sent as is;
                // 0x7F masks to 0x3F and is reported as 0x00.
                if (cvm == 0x3f) {
                    out.setCvmCode((byte) 0x00);
                } else {
                    out.setCvmCode(cvm);
                }
                LogEmvUtil.d(EmvKernelApi.class, "cvm value" + ByteFuncUtil.Byte2Hex(cvm));
            }

            byte[] dateTlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_TRANSACTION_DATE);
            if (null != dateTlvPayPass) {
                out.setDate(BytesUtil.bytes2HexString(dateTlvPayPass));
            }


            byte[] expireTlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_APP_EXPIRATION_DATE);
            if (null != expireTlvPayPass) {
                out.setExpiredDate(BytesUtil.bytes2HexString(expireTlvPayPass));
            }


            try {
                // Listener exceptions are logged and the method still waits for a reply.
                onPBOCListener.onAARequestOnlineProcess(intentCardInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // ret stays 0 after a reply until releaseOnlineProcessResult, so while it is 0 a later
        // call returns the old response without waiting.
        synchronized (reOnProcessObj) {
            if (reOnProcessObj.ret == -1) {
                try {
                    reOnProcessObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return reOnProcessObj;
    }

    /**
     * ret 0 marks a reply. The ICC field bytes are stored as given, with no null or length check.
     */
    public static void _setOnlineProcessResult(String rspCode,
                                               String authCode, byte[] bufferIccField) {
        if (reOnProcessObj != null) {
            synchronized (reOnProcessObj) {
                reOnProcessObj.ret = 0;
                reOnProcessObj.setRspCode(rspCode);
                reOnProcessObj.setAuthCode(authCode);
                reOnProcessObj.setAuthData(bufferIccField);
                reOnProcessObj.notifyAll();
            }
        }
    }

    /**
     * Wakes onOnlineProcess with ret -1 and leaves the earlier response fields in place.
     */
    private static void releaseOnlineProcessResult() {
        if (reOnProcessObj != null) {
            synchronized (reOnProcessObj) {
                reOnProcessObj.ret = -1;
                reOnProcessObj.notifyAll();
            }
        }
    }

    /**
     * Creates a fresh holder for _setConfirmSignature but does not wait on it; the method returns
     * as soon as the listener has been told.
     */
    private static void onRequestSignature() {
        LogEmvUtil.e(TAG, "onRequestSignature...");
        reSignatureObj = new ReConfirmInfo();
        if (onPBOCListener != null) {

            try {
                onPBOCListener.onRequestSinature();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only sets ret 0 and notifies; it acts only once onRequestSignature has created the holder.
     */
    public static void _setConfirmSignature() {
        if (reSignatureObj != null) {
            synchronized (reSignatureObj) {
                reSignatureObj.ret = 0;
                reSignatureObj.notifyAll();
            }
        }
    }

    private static void releaseConfirmSignature() {
        if (reSignatureObj != null) {
            synchronized (reSignatureObj) {
                reSignatureObj.ret = -1;
                reSignatureObj.notifyAll();
            }
        }
    }

    /**
     * Passes the type and contents to the listener and returns without waiting for a reply.
     */
    private static void onConfirmCertInfo(String type, String contents) {
        LogEmvUtil.e(TAG, "onConfirmCertInfo...");
        if (onPBOCListener != null) {
            try {
                onPBOCListener.onConfirmCertInfo(type, contents);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when reConfirmCertInfoObj is non-null; while it is null this call does nothing.
     */
    public static void _setConfirmCertInfo() {
        if (reConfirmCertInfoObj != null) {
            synchronized (reConfirmCertInfoObj) {
                reConfirmCertInfoObj.ret = 0;
                reConfirmCertInfoObj.notifyAll();
            }
        }
    }

    private static void releaseConfirmCertInfo() {
        if (reConfirmCertInfoObj != null) {
            synchronized (reConfirmCertInfoObj) {
                reConfirmCertInfoObj.ret = -1;
                reConfirmCertInfoObj.notifyAll();
            }
        }
    }

    /**
     * Creates filePath + "script" when absent, then hands any data to ByteFuncUtil.saveByte. Null
     * data leaves the file as it is, and 0 is returned either way.
     */
    private static int onSaveScriptResult(byte[] bData) throws IOException {
        LogEmvUtil.e(TAG, "PayWaveApi_onSaveScriptResult...");
        // With filePath still "", this names "script" in the working directory. createNewFile
        // throws IOException if the directory does not exist, and that exception propagates to the
        // caller.
        File scriptFile = new File(filePath + "script");
        if (!scriptFile.exists()) {
            scriptFile.createNewFile();
        }

        if (bData != null) {
            ByteFuncUtil.saveByte(bData, scriptFile.getPath());
        }

        return 0;
    }

    /**
     * Logs and returns 0.
     */
    private static int onChoiceIssuerDecision() {
        LogEmvUtil.e(TAG, "PayWaveApi_onChoiceIssuerDecision...");
        return 0;
    }

    /**
     * Reports the end of a transaction. Statuses -18 and -19 send a prompt error to the listener
     * and may restart the read. Every other status, or these two when isContinueRead is false,
     * builds the result intent like onOnlineProcess and passes it with the status to
     * onTransactionResult.
     */
    private static void finishTransProcess(int nAppStatus) {
        if (nAppStatus == -18) {
            if (null != onPBOCListener) {
                try {
                    onPBOCListener.onError(3002, "Refer to your payment device for further Instructions".getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The 2 second sleep blocks the calling thread so that the prompt stays visible
                // before the restart. After restarting, no transaction result is sent for this
                // status.
                if (isContinueRead) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PbocService.getInstance().reStarTransfer();
                    return;
                }
            }

        } else if (nAppStatus == -19) {
            // Without a listener, neither the error nor the restart happens; control falls through
            // to the result block, which is also skipped, leaving only the log line.
            if (null != onPBOCListener) {
                try {
                    onPBOCListener.onError(3005, "please insert swipe or try another card".getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isContinueRead) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PbocService.getInstance().reStarTransfer();
                    return;
                }
            }
        }
        // Same field extraction as onOnlineProcess: PAN from the PAN record or track 2, sequence
        // number, cryptogram, track 2, balance, CVM, date and expiry. The bufferIso field 55 is
        // not included.
        if (onPBOCListener != null) {
            Intent intentCardInfo = new Intent();
            OutputQPBOCResult out = new OutputQPBOCResult(intentCardInfo);

            String pan = null;

            byte[] panTlvPaypass = getInstance().getTagRecord(PayPassTags.TAG_PAN);
            if (null != panTlvPaypass) {
                pan = BytesUtil.bytes2HexString(panTlvPaypass).replace("F", "");
                out.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
                out.setPAN(pan);


            } else {

                // PAN is the part of track 2 before the 'D' separator
                byte[] track2 = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);
                if (null != track2) {
                    String track2Hex = BytesUtil.bytes2HexString(track2);
                    int index = track2Hex.indexOf('D', 0);
                    if (index > 0) {
                        pan = track2Hex.substring(0, index);
                        out.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
                        out.setPAN(pan);
                    }
                }
            }
            byte[] panSeqTlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_PAN_SEQU_NUMBER);
            if (null != panSeqTlvPayPass) {
                out.setCardSeqNum(BytesUtil.bytes2HexString(panSeqTlvPayPass));
            }
            byte[] tcDataTlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_CRYPTOGRAM);
            if (null != tcDataTlvPayPass) {
                out.setTCData(ByteFuncUtil.ByteArrToHex(tcDataTlvPayPass));

            }
            byte[] track2TlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);

            if (null != track2TlvPayPass) {
                out.setTrack(BytesUtil.bytes2HexString(track2TlvPayPass));
            }

            out.setECBalance(mBalance);


            byte[] cvmTlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_CVM_RESULTS);
            if (null != cvmTlvPayPass) {
                // low six bits hold the CVM code; 0x3f means no CVM performed
                byte cvm = (byte) (cvmTlvPayPass[0] & 0x3f);
                if (cvm == 0x3f) {
                    out.setCvmCode((byte) 0x00);
                } else {
                    out.setCvmCode(cvm);
                }
                LogEmvUtil.d(EmvKernelApi.class, "cvm value" + ByteFuncUtil.Byte2Hex(cvm));
            }

            byte[] dateTlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_TRANSACTION_DATE);
            if (null != dateTlvPayPass) {
                out.setDate(BytesUtil.bytes2HexString(dateTlvPayPass));
            }


            byte[] expireTlvPayPass = getInstance().getTagRecord(PayPassTags.TAG_APP_EXPIRATION_DATE);
            if (null != expireTlvPayPass) {
                out.setExpiredDate(BytesUtil.bytes2HexString(expireTlvPayPass));
            }


            try {
                // The status goes to the listener unchanged, so -18 and -19 arrive here when
                // isContinueRead is false.
                onPBOCListener.onTransactionResult(nAppStatus, intentCardInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        LogEmvUtil.e(TAG, "PayWaveApi_finishTransProcess..." + nAppStatus);
    }

    /**
     * Empty: no work is done on this event.
     */
    private static void onFinishEmvProcess() {
    }

    public static void setCustomTransType(int transType) {
        customTransType = transType;
    }

    public static int getCustomTransType() {
        return customTransType;
    }

    public static void releaseCustomTransType() {
        customTransType = -1;
    }

    /**
     * Must be called with the transaction thread before releaseEmv, or releaseEmv has no effect.
     */
    public static void setRunThread(Thread run) {
        mThread = run;
    }

    /**
     * Cancels a running transaction. Every holder is reset and notified so that any wait returns a
     * not-done value, and then the thread is interrupted so that a sleep or wait still pending
     * throws and ends.
     */
    public static void releaseEmv() {
        if (mThread != null) {
            // The resets run before interrupt so that a thread woken by either path already sees
            // ret -1 in its holder.
            releaseCustomTransType();
            releaseTransactionAmount();
            releaseApplicationSelect();
            _setTimeOutPinPad();
            releaseConfirmCertInfo();
            releaseConfirmCardInfo();
            releaseConfirmSignature();
            releaseOnlineProcessResult();
            // The waits catch InterruptedException and go on, which clears the interrupt status;
            // the released values decide what each method returns.
            mThread.interrupt();
            mThread = null;
            mBalance = "";
        }
    }

    /**
     * Prefix for every file name here; it stays "" (the working directory) until createAidFiles
     * runs.
     */
    private static String filePath = "";

    public static String getFilePath() {
        return filePath;
    }

    /**
     * Reads TERM.INFO, turns its bytes into a Parcel with ParcelableUtil.unmarshall and fills a
     * PosEmvParam from it. A missing or empty file gives a default PosEmvParam; read or parse
     * errors propagate to the caller.
     */
    public static PosEmvParam getPosTermPara() throws Exception {

        File termParaFile = new File(filePath + "TERM.INFO");
        if (!termParaFile.exists()) {
            return new PosEmvParam();
        } else {
            byte[] termParam = ByteFuncUtil.readFileBytes(termParaFile.getPath());
            if (termParam != null && termParam.length > 0) {
                Parcel pl = ParcelableUtil.unmarshall(termParam);
                PosEmvParam termParaInfo = new PosEmvParam();
                termParaInfo.readFromParcel(pl);
                return termParaInfo;
            }
        }
        return new PosEmvParam();
    }

    /**
     * Sets filePath to path + "/emvLog/" and creates that one directory. mkdir does not create
     * missing parents and its failure is ignored.
     */
    public static void createAidFiles(final String path) {


        filePath = path + "/emvLog/";
        File fileLog = new File(path + "/emvLog");
        if (!fileLog.exists()) {
            fileLog.mkdir();
        }

    }

    /**
     * Adds value to the serialized Map stored in filePath + fileName, keyed by value.hashCode() as
     * text. The whole map is rewritten, unless the key already exists, in which case nothing is
     * written.
     */
    private static void writeAid(String value, String fileName) {
        FileOutputStream fs = null;
        ObjectOutputStream os = null;
        Map<String, String> mapAid = null;
        FileInputStream fItri = null;
        ObjectInputStream oItri = null;
        try {
            // A missing file starts a new map. An existing file must hold a serialized Map of
            // String to String, or the ClassNotFoundException or ClassCastException handlers end
            // the call without writing.
            if (new File(filePath + fileName).exists()) {
                fItri = new FileInputStream(filePath + fileName);
                oItri = new ObjectInputStream(fItri);
                mapAid = (Map<String, String>) oItri.readObject();
                LogEmvUtil.d("", mapAid.toString());
                fItri.close();
                oItri.close();
            }
            if (mapAid == null) {
                mapAid = new HashMap<String, String>();
            }
            // entries are keyed by the hash code of the stored value
            for (String item : mapAid.keySet()) {

                // "AB" has hash 65*31+66 = 2081, so its key is "2081". Any other value whose hash
                // is also 2081 is treated as already stored.
                if (item.equals(value.hashCode() + "")) {
                    LogEmvUtil.d("", "same aid" + value);
                    return;
                }
            }
            mapAid.put(value.hashCode() + "", value);
            // FileOutputStream truncates the file, so the map written here replaces the previous
            // contents.
            fs = new FileOutputStream(filePath + fileName);
            os = new ObjectOutputStream(fs);
            os.writeObject(mapAid);
            os.close();
            fs.close();
            LogEmvUtil.d("", "successful");
        } catch (FileNotFoundException e) {
            try {

                if (fItri != null) {
                    fItri.close();
                }
                if (oItri != null) {
                    oItri.close();
                }
                if (fs != null) {
                    fs.close();
                }
                if (os != null) {
                    os.close();
                }
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (IOException io) {
            try {

                if (fItri != null) {
                    fItri.close();
                }
                if (oItri != null) {
                    oItri.close();
                }
                if (fs != null) {
                    fs.close();
                }
                if (os != null) {
                    os.close();
                }
                io.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (ClassNotFoundException ce) {
            try {

                if (fItri != null) {
                    fItri.close();
                }
                if (oItri != null) {
                    oItri.close();
                }
                if (fs != null) {
                    fs.close();
                }
                if (os != null) {
                    os.close();
                }
                ce.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the values of the serialized Map in filePath + fileName. When the name contains
     * "AIDS", each value is treated as hex TLV and completed with terminal parameters. A missing
     * or unreadable file yields an empty list, or the entries collected before the error.
     */
    private static List<String> readFileSaveList(String fileName) throws IOException {
        FileInputStream fs = null;
        ObjectInputStream os = null;
        List<String> listValue = new ArrayList<String>();
        Map<String, String> mapSaveData = null;

        try {
            fs = new FileInputStream(filePath + fileName);
            os = new ObjectInputStream(fs);
            mapSaveData = (Map<String, String>) os.readObject();
            LogEmvUtil.d("", mapSaveData.toString());
            fs.close();
            os.close();
            PosEmvParam posemv = null;
            try {
                // Terminal parameters are loaded once per call; any failure falls back to a
                // default PosEmvParam.
                posemv = PayWaveApi.getPosTermPara();

            } catch (Exception e) {
                e.printStackTrace();
                posemv = new PosEmvParam();
            }
            for (String item : mapSaveData.values()) {
                // AID entries get missing terminal parameters filled in from the terminal settings
                if (!(TextUtils.isEmpty(fileName)) && fileName.contains("AIDS")) {
                    // Adding to tlvs.getList() relies on that list being the live backing list, so
                    // that later find calls and the rebuild see the added tags.
                    BerTlvs tlvs = new BerTlvParser().parse(BCDHelper.StrToBCD(item));
                    if (tlvs.find(new BerTag("9F33")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F33");
                        tlvs.getList().add(new BerTlv(new BerTag("9F33"), posemv.Capability));
                    }
                    if (tlvs.find(new BerTag("9F66")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F66");
                        tlvs.getList().add(new BerTlv(new BerTag("9F66"), BytesUtil.hexString2Bytes("36A04000")));
                    }
                    if (tlvs.find(new BerTag("9F1A")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F1A");
                        // The country, currency and reference currency codes are added only when
                        // exactly 2 bytes long; otherwise the tag stays absent.
                        if (posemv.CountryCode != null && posemv.CountryCode.length == 2) {
                            tlvs.getList().add(new BerTlv(new BerTag("9F1A"), posemv.CountryCode));
                        }
                    }
                    if (tlvs.find(new BerTag("5F2A")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 5F2A");
                        if (posemv.TransCurrCode != null && posemv.TransCurrCode.length == 2) {
                            tlvs.getList().add(new BerTlv(new BerTag("5F2A"), posemv.TransCurrCode));
                        }
                    }
                    if (tlvs.find(new BerTag("9F35")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F35");
                        tlvs.getList().add(new BerTlv(new BerTag("9F35"), new byte[]{posemv.TerminalType}));
                    }
                    // forced online: terminal type 0x21 (online only)
                    if (PbocService.isIsQPBOCForceOnline()) {
                        // 9F35 was added just above if missing, so this find returns it. Its first
                        // value byte is overwritten in place.
                        tlvs.find(new BerTag("9F35")).getBytesValue()[0] = (byte) 0x21;
                    }
                    if (tlvs.find(new BerTag("5F36")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 5F36");
                        tlvs.getList().add(new BerTlv(new BerTag("5F36"), new byte[]{posemv.TransCurrExp}));
                    }
                    if (tlvs.find(new BerTag("9F3C")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F3C");
                        if (posemv.ReferCurrCode != null && posemv.ReferCurrCode.length == 2) {
                            tlvs.getList().add(new BerTlv(new BerTag("9F3C"), posemv.ReferCurrCode));
                        }
                    }
                    // rebuild in order: other tags, terminal parameters, DF8107-DF8109; 5F36 is dropped
                    List<BerTlv> list_aidparam = new ArrayList<BerTlv>();
                    List<BerTlv> dflist = new ArrayList<BerTlv>();
                    List<BerTlv> common = new ArrayList<BerTlv>();
                    for (BerTlv nlTlvItem : tlvs.getList()) {
                        LogEmvUtil.e(TAG, "AID_HEX:" + nlTlvItem.getTag().getTagString());
                        if (nlTlvItem.getTag().getTagString().equals("9F33") || nlTlvItem.getTag().getTagString().equals("9F35") || nlTlvItem.getTag().getTagString().equals("9F1A") || nlTlvItem.getTag().getTagString().equals("5F2A")) {
                            list_aidparam.add(nlTlvItem);
                            LogEmvUtil.e(TAG, "AID_PARAM:" + nlTlvItem.getTag().getTagString());
                        } else if (nlTlvItem.getTag().getTagString().equals("5F36")) {
                            continue;
                        } else if (nlTlvItem.getTag().getTagString().equals("DF8107") || nlTlvItem.getTag().getTagString().equals("DF8108") || nlTlvItem.getTag().getTagString().equals("DF8109")) {
                            dflist.add(nlTlvItem);
                        } else {
                            common.add(nlTlvItem);
                        }
                    }
                    common.addAll(list_aidparam);
                    common.addAll(dflist);
                    BerTlvs berTlvsbuilder = new BerTlvs(common);
                    BerTlvBuilder tlvBuilder = new BerTlvBuilder(berTlvsbuilder);
                    // The stored item is replaced by the rebuilt TLV as hex, which is what ends up
                    // in the returned list.
                    item = ByteFuncUtil.ByteArrToHex(tlvBuilder.buildArray());
                    LogEmvUtil.e(TAG, "AID_READ:" + ByteFuncUtil.ByteArrToHex(tlvBuilder.buildArray()));
                    // Each check searches the hex text, and when the tag is absent appends a TLV
                    // of tag DF8107, DF8108 or DF8109 with length 01 and value 01.
                    if (!item.contains("DF8107")) {
                        item += "DF81070101";
                    }
                    if (!item.contains("DF8108")) {
                        item += "DF81080101";
                    }
                    if (!item.contains("DF8109")) {
                        item += "DF81090101";
                    }
                }
                // Values from files whose name lacks "AIDS" are returned exactly as stored.
                listValue.add(item);
                LogEmvUtil.d("paywave", item);

            }
        } catch (FileNotFoundException e) {
            // The streams are closed, and an IOException from close escapes through the method's
            // throws clause instead of being logged.
            if (fs != null) {
                fs.close();
            }
            if (os != null) {
                os.close();
            }
            e.printStackTrace();
        } catch (IOException io) {
            if (fs != null) {
                fs.close();
            }
            if (os != null) {
                os.close();
            }
            io.printStackTrace();
        } catch (ClassNotFoundException ce) {
            if (fs != null) {
                fs.close();
            }
            if (os != null) {
                os.close();
            }
            ce.printStackTrace();
        }
        // Order follows the map's values() iteration, which for a HashMap is not the insertion
        // order.
        return listValue;
    }


}
