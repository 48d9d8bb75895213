/*
 * Connects a native contactless kernel from the loaded "amexcore" library to one OnPBOCListener.
 * Each private on... callback hands data to the listener. Where a reply is needed, it then blocks
 * on a static holder object until a public _set... method sets the holder's ret field and calls
 * notifyAll from another thread, or until PbocService's remaining time runs out. releaseEmv sets
 * every holder back to -1, wakes the waiters and interrupts the thread registered by setRunThread.
 * Card data for the results is read back through the singleton's native getTagRecord, and message
 * id 3 stores a balance in mBalance that is attached to later results. createAidFiles sets the
 * directory used by getPosTermPara, onSaveScriptResult, writeAid and readFileSaveList, so it has
 * to run before them.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instance methods are the native kernel entry points, reached through the payWaveApi singleton.
 * Everything else, including cardType behind the instance accessors, is static and shared by all
 * callers.
 */
public class AmexPayApi {
    public static final String TAG = "AmexPayApi";

    /**
     * Only a non-null value lets releaseEmv do anything, so setRunThread must be called before
     * releaseEmv can wake blocked callbacks.
     */
    private static Thread mThread;

    /**
     * Read only by finishTransProcess: when true and a listener is set, results 6, 7 and 8 restart
     * the transaction instead of being reported.
     */
    public static boolean isContinueRead = true;

    /**
     * A single listener serves the whole process. When it is null, the callbacks skip the
     * notification, but those that wait still block until a _set call or the timeout.
     */
    private static OnPBOCListener onPBOCListener;
    public static void setOnPBOCListener(OnPBOCListener listener) {
        onPBOCListener = listener;
    }
    /**
     * Implemented in the native library; nothing in this class interprets its return value.
     */
    public native int startAmexTrans(int type, int customType,
                                         java.lang.String moneyValue,
                            java.lang.String cashBackValue, int overTime,
                            java.lang.String tollMessage);
    /**
     * Logs the first argument as TYPE and the payload as hex, then answers with an empty array
     * whatever was sent.
     */
    private static byte[] onCallBackEmvKernel(int sendLen, byte[] sendData, int retLen) {
        // 实现内核回调, 无返回时，返回new byte[0]
        LogEmvUtil.d(TAG, "TYPE = " + sendLen +"  onCallBackEmvKernel:" + ByteFuncUtil.ByteArrToHex(sendData) + "  retLen = " + retLen);
        return new byte[0];
    }
    // 请求输入交易金额
    private static ReAmountInfo reAmountInfo;
    static {
        // Must load before any native method of this class is used. If loading fails, class
        // initialization fails and the class cannot be used at all.
        System.loadLibrary("amexcore");
        // These holders are created once here, so the synchronized blocks that lock on them have a
        // non-null monitor from the start. reSignatureObj and reConfirmCertInfoObj are not created
        // here, so their methods must check for null.
        reAmountInfo = new ReAmountInfo();
        rePinpadInfoObj = new RePinpadInfo();
        getReConfirmCardObj = new ReConfirmInfo();
        reConfirmCardObj = new ReConfirmInfo();

        reOnProcessObj = new ReOnProcess();
        // The field's own initializer further down also gives -1 and runs after this block, so
        // both agree.
        customTransType = -1;
    }


    /**
     * Notifies the listener, then waits on reAmountInfo only while its ret is -1. It returns
     * whatever amount the holder has afterwards: a new answer, or the old value on timeout.
     */
    private static String onWaitInputAmount() {
        LogEmvUtil.d(TAG,"PayWaveApi_onWaitInputAmount...");

        try {
            if (onPBOCListener != null) {
                onPBOCListener.onRequestAmount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (reAmountInfo) {
            try {
                  // ret goes back to -1 only in releaseTransactionAmount. Once an amount has been
                  // set, later calls return it at once without waiting, until releaseEmv runs.
                  if(reAmountInfo.ret == -1){
                      // The wait is in milliseconds: a remaining time of 30 gives 30000 ms. If
                      // getRemainTime returns 0, Object.wait(0) waits with no time limit until
                      // notified.
                      reAmountInfo.wait(PbocService.getInstance().getRemainTime() * 1000L);
                  }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Read outside the lock after a notify, a timeout or an interrupt alike, so the caller
        // cannot tell which one ended the wait.
        return reAmountInfo.amount;
    }

    /**
     * Sets ret to 1 before notifyAll under the same lock, so the waiter wakes past the -1 check
     * and sees the new amount.
     */
    public static void _setTransactionAmount(String amount){
        if(reAmountInfo != null){
            synchronized (reAmountInfo){
                reAmountInfo.setRet(1);
                reAmountInfo.setAmount(amount);
                reAmountInfo.notifyAll();
            }
        }

    }
    /**
     * Wakes a pending amount wait with ret -1, so the waiter returns the current amount and the
     * next request waits again.
     */
    private static void releaseTransactionAmount(){
        if(reAmountInfo != null){
            synchronized (reAmountInfo){
                reAmountInfo.setRet(-1);
                reAmountInfo.notifyAll();
            }
        }
    }

    /**
     * Replaced by a new object for each PIN request. The _set...PinPad methods act on whichever
     * object is current, so an answer given before the replacement goes to the old holder.
     */
    private static RePinpadInfo rePinpadInfoObj;
    /**
     * Offline PIN request: tells the listener with false and returns the holder, whose ret, type
     * and password the caller reads.
     */
    private static RePinpadInfo onWaitInputPassword(boolean direct, String pan) {
        LogEmvUtil.d(TAG,"PayWaveApi_offline pin request...");

        // When cardType is PICC, the card-confirmation request is issued first and blocks until it
        // is answered or times out, before the PIN is requested.
        if(cardType == CardReader.PICC){
            // Its return value is ignored: the PIN request goes ahead whether the card was
            // confirmed, refused or the wait timed out.
            onConfirmCardInfo(pan, "");
        }
        // Created after the card confirmation, so a PIN result sent during that confirmation wait
        // lands on the previous holder.
        rePinpadInfoObj = new RePinpadInfo();
        try {
            if (onPBOCListener != null) {
                onPBOCListener.onRequestInputPIN(false, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (rePinpadInfoObj){
            try {
                // The wait happens only if the fresh holder's ret is -1. A _set call arriving
                // between creation and this check is still seen, because it changes ret first.
                if(rePinpadInfoObj.ret == -1){
                    rePinpadInfoObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return rePinpadInfoObj;
    }
    /**
     * Online PIN request: same flow as onWaitInputPassword, except the listener receives true.
     */
    private static RePinpadInfo onWaitPinBlockInputPassword(boolean flag, String info, String pan, byte param1, byte param2){

        if(cardType == CardReader.PICC){
            onConfirmCardInfo(pan, "");
        }

        rePinpadInfoObj = new RePinpadInfo();
        LogEmvUtil.e(TAG,"PayWaveApi_online pin request......");
        try {
            if (onPBOCListener != null) {
                onPBOCListener.onRequestInputPIN(true, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (rePinpadInfoObj){
            try {
                if(rePinpadInfoObj.ret == -1){
                    rePinpadInfoObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return rePinpadInfoObj;
    }

    /**
     * Confirms the PIN wait with ret 1 and type 1. The password is decoded from the bytes with the
     * platform default charset.
     */
    public static void _setConfirmPinPad(byte[] pin){
        if(rePinpadInfoObj != null){
            synchronized (rePinpadInfoObj){
                rePinpadInfoObj.setPassword(new String(pin));
                rePinpadInfoObj.setRet(1);
                rePinpadInfoObj.setType(1);
                rePinpadInfoObj.notifyAll();
            }
        }
    }

    /**
     * Cancel is ret 2 with type 3 and an empty password, so the caller can tell it apart from a
     * confirm (1) and a timeout (-1).
     */
    public static void _setCancelPinPad(){
        if(rePinpadInfoObj != null){
            synchronized (rePinpadInfoObj){
                rePinpadInfoObj.setPassword("");
                rePinpadInfoObj.setRet(2);
                rePinpadInfoObj.setType(3);
                rePinpadInfoObj.notifyAll();
            }
        }
    }
    /**
     * Same as the cancel except ret -1, the value a timed-out wait ends with. releaseEmv uses it
     * to end a pending PIN wait.
     */
    public static void _setTimeOutPinPad(){
        if(rePinpadInfoObj != null){
            synchronized (rePinpadInfoObj){
                rePinpadInfoObj.setPassword("");
                rePinpadInfoObj.setRet(-1);
                rePinpadInfoObj.setType(3);
                rePinpadInfoObj.notifyAll();
            }
        }
    }


    /**
     * Returns 0 without asking the listener or waiting.
     */
    private static int onShowID(){
        LogEmvUtil.e(TAG,"PayWaveApi_onShowID...");
        return 0;
    }

    /**
     * Reports the issuer CA as not revoked for every input.
     */
    private static boolean onIssuerCARevoked(){
        // 是否需要吊销 issuer CA
        LogEmvUtil.e(TAG,"PayWaveApi_onIssuerCARevoked...");
        return false;
    }
    /**
     * Reports every card as not on the blacklist.
     */
    private static boolean onIsCardInBlackList(String sn,int flag){
        // 判断卡片是否在黑名单
        LogEmvUtil.e(TAG,"PayWaveApi_onIsCardInBlackList...");
        return false;
    }

    private static int onPromptEnterPIN(){
        // PIN 输入提示
        LogEmvUtil.e(TAG,"PayWaveApi_onPromptEnterPIN...");
        return 0;
    }

    private static int onShowPINCount(int remainCount){
    // 实现 IC卡PIN输入次数提示
     // remainCount:IC卡PIN输入的剩余次数
        LogEmvUtil.e(TAG,"PayWaveApi_onShowPINCount...");
    return 0;
    }

    /**
     * Trims each AID string, gives the list to the listener and waits on getReConfirmCardObj. It
     * returns the index from _setApplicationId as is, or -1 if the wait ended without ret 1.
     * Example: [" X1 ", "X2"] reaches the listener as ["X1", "X2"].
     */
    private static int onSelectApplication(ArrayList aidList){
        ArrayList<String> list = new ArrayList<>();
        // 根据应用AID 返回 索引,由客户自己实现
        //  aidList：应用AID列表
        LogEmvUtil.e(TAG,"PayWaveApi_onSelectApplication...");
        Iterator iterator = aidList.iterator();
        while (iterator.hasNext()){
            // Each element must be a String. Any other type throws ClassCastException here, before
            // the listener is told.
            String s = (String) iterator.next();
            list.add(s.trim());
        }
        try {
            if (onPBOCListener != null) {
                onPBOCListener.onSelectApplication(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (getReConfirmCardObj){
            try {
                // ret stays 1 after an answer until releaseApplicationSelect runs. A second
                // selection in the same transaction therefore returns the first index without
                // waiting.
                if(getReConfirmCardObj.ret == -1){
                    getReConfirmCardObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(getReConfirmCardObj.ret == 1){
            return getReConfirmCardObj.iContent;
        }
        return -1;
    }
    /**
     * The index is not range-checked here; whatever the listener passes reaches the waiting
     * callback unchanged.
     */
    public static void _setApplicationId(int index){
        LogEmvUtil.e(TAG,"PayWaveApi_set application id = " + index);
        if (getReConfirmCardObj != null){
            synchronized (getReConfirmCardObj){
                getReConfirmCardObj.ret = 1;
                getReConfirmCardObj.setiContent(index);
                getReConfirmCardObj.notifyAll();
            }
        }
    }
    /**
     * Sets both ret and the index to -1, so a woken onSelectApplication returns -1.
     */
    private static void releaseApplicationSelect(){
        if (getReConfirmCardObj != null){
            synchronized (getReConfirmCardObj){
                getReConfirmCardObj.ret = -1;
                getReConfirmCardObj.setiContent(-1);
                getReConfirmCardObj.notifyAll();
            }
        }
    }

    /**
     * Only message id 3 acts. Its info is treated as the balance, kept in mBalance for the online
     * and final results, and sent through onReadECBalance. Every other id is only logged.
     */
    private static int onShowString(int index, String info){
        LogEmvUtil.e(TAG,"PayWaveApi_show message id = " + index + " msg:" + info);
        // index ：消息ID
        // info ：提示消息

        if(onPBOCListener != null) {

            switch (index) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    Intent mInt = new Intent();
                    OutputECBalance outputrun = new OutputECBalance();
                    outputrun.setECBalance("", info);
                    // Stored only when a listener is set, since the whole switch sits inside the
                    // null check.
                    mBalance = info;
                    try {
                        onPBOCListener.onReadECBalance(outputrun.getIntent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    break;
                case 5:
                    break;
            }
        }

        return 0;
    }

    /**
     * Builds the card data into an Intent through OutputCardInfoData, hands it to the listener,
     * then blocks on reConfirmCardObj. Returns 0 after a confirmation, and -1 after a refusal, a
     * timeout or a release, which the caller cannot tell apart.
     */
    private static int onConfirmCardInfo(String PAN, String aid){
        // 请在这里显示卡信息，由客户自己实现
        //  PAN：银行卡号
        //  aid：AID
        String info = TAG;
        LogEmvUtil.d(info,"PayWaveApi_onConfirmCardInfo request... card:" + DoCardInfoHelper.formatCardNum(PAN, true));
        if (onPBOCListener != null) {
            Intent intent = new Intent();
            OutputCardInfoData data = new OutputCardInfoData(intent);
            data.setPAN(PAN);
            data.setMaskedPAN(DoCardInfoHelper.formatCardNum(PAN, true));
            String holdName = getCardHoldName();
            // "/" is not empty, so a lone slash from getCardHoldName still becomes the card holder
            // name.
            if (!TextUtils.isEmpty(holdName)) {
                data.setCardHoldName(holdName);
            }
            // Track 2 supplies the service code and expiry date, both parsed from its text form,
            // plus the track itself as text and as raw hex.
            byte[] track2Data = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);

            if (track2Data != null) {
                LogEmvUtil.d(info, "holdName length:" + track2Data.length);
                String track2 = BCDHelper.parseTrack2(track2Data);
                LogEmvUtil.d(info, "track2 length:" + track2.length());
                String serviceCode = DoCardInfoHelper.getMagCardServerCode(track2.getBytes());
                String expiryCode = DoCardInfoHelper.getMagCardExtDate(track2.getBytes());

                data.setServiceCode(serviceCode);
                data.setExpiredDate(expiryCode);
                data.setTrack(track2);
                data.setTrackHexString(ByteFuncUtil.ByteArrToHex(track2Data));
                LogEmvUtil.d(info, "serviceCode:" + serviceCode);
            }

            // Listener exceptions are printed and swallowed, so the wait below still happens.
            try {
                onPBOCListener.onConfirmCardInfo(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (reConfirmCardObj){
            try {
                // ret stays 0 after a confirmation until releaseConfirmCardInfo. A later call in
                // the same transaction, such as the one a PICC PIN request makes, notifies the
                // listener again but returns 0 without waiting.
                if (reConfirmCardObj.ret == -1){
                    reConfirmCardObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return reConfirmCardObj.ret;
    }

    /**
     * Despite its name, this holder carries the application selection index for
     * onSelectApplication.
     */
    static ReConfirmInfo getReConfirmCardObj;
    /**
     * Tries three sources in turn: tag 9F0B from PassPayKernelApi, this kernel's card holder name
     * record, then the name parsed from track 1. A value that is exactly "/" moves on to the next
     * source but stays in holdName. So if the first source gives "/" and both later sources are
     * absent, "/" is returned; with no source at all the result is "".
     */
    private static String getCardHoldName() {
        String holdName = "";
        byte[] payPassHoldName = PassPayKernelApi.getInstance().getTagData(ByteFuncUtil.HexToByteArr("9F0B"));
        if (payPassHoldName != null) {
            LogEmvUtil.d("paypass", "holdName length:" + payPassHoldName.length);
            // Bytes become text with the platform default charset.
            holdName = new String(payPassHoldName);
            if (!holdName.equals("/"))
                return holdName;
        }

        byte[] holdNameData = getInstance().getTagRecord(PayPassTags.TAG_CARD_HOLD_NAME);
        if (holdNameData != null) {
            LogEmvUtil.d(TAG, "holdName length:" + holdNameData.length);
            holdName = new String(holdNameData);
            if (!holdName.equals("/"))
                return holdName;
        }

        byte[] track1Data = getInstance().getTagRecord(PayPassTags.TAG_TRACK1);
        if (track1Data != null) {
            holdName = DoCardInfoHelper.getCardHoldName(track1Data);
            LogEmvUtil.d(TAG, "holdName length:" + track1Data.length);
        }

        return holdName;
    }
    /**
     * No null check is needed because the static initializer creates this holder. true sets ret 0
     * and releases the waiter as confirmed; false sets -1, the same value a timeout leaves.
     */
    public static void _setConfirmCardInfo(boolean ret){
        synchronized (reConfirmCardObj) {
            if (ret){
                reConfirmCardObj.ret = 0;
            }else {
                reConfirmCardObj.ret = -1;
            }
            reConfirmCardObj.notifyAll();
        }
    }
    /**
     * Puts the card confirmation back into the waiting state, so the next onConfirmCardInfo blocks
     * again.
     */
    private static void releaseConfirmCardInfo(){
        if (reConfirmCardObj != null){
            synchronized (reConfirmCardObj){
                reConfirmCardObj.ret = -1;
                reConfirmCardObj.notifyAll();
            }
        }
    }

    private static ReConfirmInfo reConfirmCardObj;

    private static int onTryAgain(){
        LogEmvUtil.e(TAG,"onTryAgain...");
        return 0;
    }

    /**
     * Instance accessors over a static field, so setting it through any instance changes it for
     * all.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int type) {
        cardType = type;
    }

    /**
     * Stays 0 until setCardType is called. Only the two PIN callbacks read it, comparing it with
     * CardReader.PICC.
     */
    private static int cardType;

    /**
     * Collects card data into an OutputQPBOCResult Intent and sends it with
     * onAARequestOnlineProcess. It then waits on reOnProcessObj and returns it, so the caller can
     * read ret and the response fields.
     */
    private static ReOnProcess onOnlineProcess(String hexstr, byte[] field55){
        // 联机处理请求，field55:55域数据
        LogEmvUtil.e(TAG,"PayWaveApi_onOnlineProcess...");
        if (onPBOCListener != null) {
            Intent intent = new Intent();
            OutputQPBOCResult arkqpbocOutputData = new OutputQPBOCResult(intent);
            // Field 55 goes out as hex text exactly as passed in.
            arkqpbocOutputData.set55Field(ByteFuncUtil.ByteArrToHex(field55));
            byte b[] = getInstance().getTagRecord(PayPassTags.TAG_PAN);
            if (b != null) {
                // Every F is removed, so padding disappears: bytes 12 34 56 78 90 12 34 5F give
                // "123456789012345".
                String pan = BytesUtil.bytes2HexString(b).replace("F", "");
                arkqpbocOutputData.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
                arkqpbocOutputData.setPAN(pan);
            } else {
                b = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);
                if (b != null) {
                    String pan = BytesUtil.bytes2HexString(b);
                    // Falls back to the part of track 2 before the first D, and pos must be above
                    // 0. For example, "12345678D99" gives "12345678", while a track with no D, or
                    // one starting with D, leaves the PAN unset.
                    int pos = pan.indexOf("D", 0);
                    if (pos > 0) {
                        pan = pan.substring(0, pos);
                        arkqpbocOutputData.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
                        arkqpbocOutputData.setPAN(pan);
                    }

                }

            }
            byte[] panSeqNumber = getInstance().getTagRecord(PayPassTags.TAG_PAN_SEQU_NUMBER);
            if (panSeqNumber != null) {
                arkqpbocOutputData.setCardSeqNum(BytesUtil.bytes2HexString(panSeqNumber));
            }

            b = getInstance().getTagRecord(PayPassTags.TAG_CRYPTOGRAM);
            if (b != null) {
                arkqpbocOutputData.setTCData(ByteFuncUtil.ByteArrToHex(b));
            }
            b = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);
            if (b != null) {
                arkqpbocOutputData.setTrack(BytesUtil.bytes2HexString(b));
            }
            // Null until a balance message has arrived, and "" after releaseEmv.
            arkqpbocOutputData.setECBalance(mBalance);

            byte[] cvm = getInstance().getTagRecord(PayPassTags.TAG_CVM_RESULTS);
            if(cvm != null){
                // Keeps the low six bits, and the value 0x3F is reported as 0. Example: 0x42 gives
                // 0x02, while 0x3F and 0x7F both give 0.
                byte cvm_code = (byte) (cvm[0] & 0x3f);
                if(cvm_code == 0x3f){
                    arkqpbocOutputData.setCvmCode((byte)0);
                }else {
                    arkqpbocOutputData.setCvmCode(cvm_code);
                }
                LogEmvUtil.d(EmvKernelApi.class, "cvm value" + ByteFuncUtil.Byte2Hex(cvm_code));
            }

            byte[] bDate = getInstance().getTagRecord(PayPassTags.TAG_TRANSACTION_DATE);
            if(bDate != null){
                arkqpbocOutputData.setDate(BytesUtil.bytes2HexString(bDate));
            }

            byte[] bExpiredDate = getInstance().getTagRecord(PayPassTags.TAG_APP_EXPIRATION_DATE);
            if(bExpiredDate != null){
                arkqpbocOutputData.setExpiredDate(BytesUtil.bytes2HexString(bExpiredDate));
            }

            try {
                onPBOCListener.onAARequestOnlineProcess(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (reOnProcessObj) {
            try {
                // ret goes back to -1 only in releaseOnlineProcessResult, so after one answer a
                // later call returns the earlier response at once.
                if(reOnProcessObj.ret == -1){
                    reOnProcessObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return reOnProcessObj;
    }
    /**
     * ret 0 marks an answer. The response code, auth code and auth data are stored as given, to be
     * read from the returned holder.
     */
    public static void _setOnlineProcessResult(String rspCode, String authCode, byte[] authData){
        if(reOnProcessObj != null){
            synchronized (reOnProcessObj) {
                reOnProcessObj.ret = 0;
                reOnProcessObj.setRspCode(rspCode);
                reOnProcessObj.setAuthCode(authCode);
                reOnProcessObj.setAuthData(authData);
                reOnProcessObj.notifyAll();
            }
        }
    }
    /**
     * Wakes a pending online wait with ret -1 and keeps the old response fields.
     */
    private static void releaseOnlineProcessResult(){
        if(reOnProcessObj != null){
            synchronized (reOnProcessObj) {
                reOnProcessObj.ret = -1;
                reOnProcessObj.notifyAll();
            }
        }
    }

    private static ReOnProcess reOnProcessObj;

    /**
     * Creates a fresh signature holder, notifies the listener and returns at once; this method
     * does not wait for the signature.
     */
    private static void onRequestSignature(){
        // 请求签名，确认后调用"_setConfirmSignature"
        LogEmvUtil.e(TAG,"onRequestSignature...");
        reSignatureObj = new ReConfirmInfo();
        if(onPBOCListener != null) {

            Intent it = new Intent();

            try {
                onPBOCListener.onRequestSinature();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static ReConfirmInfo reSignatureObj;
    /**
     * Marks the signature as confirmed with ret 0. It is a no-op until the first signature request
     * has created the holder.
     */
    public static void _setConfirmSignature(){
        if(reSignatureObj != null){
            synchronized (reSignatureObj){
                reSignatureObj.ret = 0;
                reSignatureObj.notifyAll();
            }
        }
    }
    private static void releaseConfirmSignature(){
        if(reSignatureObj != null){
            synchronized (reSignatureObj){
                reSignatureObj.ret = -1;
                reSignatureObj.notifyAll();
            }
        }
    }

    /**
     * Forwards the certificate name and value to the listener and returns without waiting for an
     * answer.
     */
    private static void onConfirmCertInfo(String certName, String certValue){
        // 请在这里显示证书信息, 由客户自己实现
        LogEmvUtil.e(TAG,"onConfirmCertInfo...");
        if(onPBOCListener != null) {

            Intent it = new Intent();

            try {
                onPBOCListener.onConfirmCertInfo(certName,certValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while reConfirmCertInfoObj is null.
     */
    public static void _setConfirmCertInfo(){
        if(reConfirmCertInfoObj != null){
            synchronized (reConfirmCertInfoObj){
                reConfirmCertInfoObj.ret = 0;
                reConfirmCertInfoObj.notifyAll();
            }
        }
    }
    private static ReConfirmInfo reConfirmCertInfoObj;

    private static ReConfirmInfo reSaveScriptObj;

    private static void releaseConfirmCertInfo(){
        if(reConfirmCertInfoObj != null){
            synchronized (reConfirmCertInfoObj){
                reConfirmCertInfoObj.ret  = -1;
                reConfirmCertInfoObj.notifyAll();
            }
        }

    }

    /**
     * Creates the script file under filePath even when script is null, then writes the bytes
     * through ByteFuncUtil.saveByte. An IOException from createNewFile, such as when the directory
     * does not exist, goes to the caller.
     */
    private static int onSaveScriptResult(byte[] script) throws IOException {
        //保存脚本并返回
        LogEmvUtil.e(TAG,"PayWaveApi_onSaveScriptResult...");
        File file = new File(filePath + "script");
        if(!file.exists()){
            file.createNewFile();
        }

        if (script != null) {
            ByteFuncUtil.saveByte(script, file.getPath());
        }

        return 0;
    }

    private static int onChoiceIssuerDecision(){
        LogEmvUtil.e(TAG,"PayWaveApi_onChoiceIssuerDecision...");
        return 0;
    }

    /**
     * Results 6, 7 and 8 report errors 3006, 3007 and 3008. With a listener and isContinueRead
     * set, the code waits 2 s, restarts the transaction and returns without onTransactionResult.
     * Otherwise it falls through and reports ret as a normal result.
     */
    private static void finishTransProcess(int ret){
        // 交易结束通知，ret 交易结果
        // 6/7/8 时提示错误并在允许继续读卡时重新开始交易
        if(ret == 6){
            // Without a listener, neither the error nor the restart happens and the final report
            // below is skipped too, so only the log line runs.
            if(onPBOCListener != null) {
                try {
                    onPBOCListener.onError(3006, "try another interface".getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(isContinueRead) {
                    try {
                        // An interrupt during this pause, such as one from releaseEmv, is caught
                        // and printed, and the restart below still runs.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Restarts on the calling thread and returns, so no onTransactionResult is
                    // sent for this attempt.
                    PbocService.getInstance().reStarTransfer();
                    return;
                }
            }

        }else if(ret == 7){
            if(onPBOCListener != null) {
                try {
                    onPBOCListener.onError(3007, "please try again".getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(isContinueRead) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PbocService.getInstance().reStarTransfer();
                    return;
                }
            }

        } else if(ret == 8){
            if(onPBOCListener != null) {
                try {
                    onPBOCListener.onError(3008, "please try another pay".getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(isContinueRead) {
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
        // Every other ret, and 6 to 8 when isContinueRead is false, is reported here. The result
        // carries the same card fields as the online request, minus field 55.
        if(onPBOCListener != null) {
            Intent intent = new Intent();
            OutputQPBOCResult arkqpbocOutputData = new OutputQPBOCResult(intent);
            // Same PAN derivation as in onOnlineProcess: all F removed from the PAN tag, or else
            // the track 2 prefix before the first D.
            byte b[] = getInstance().getTagRecord(PayPassTags.TAG_PAN);
            if (b != null) {
                String pan = BytesUtil.bytes2HexString(b).replace("F", "");
                arkqpbocOutputData.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
                arkqpbocOutputData.setPAN(pan);
            } else {
                b = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);
                if (b != null) {
                    String pan = BytesUtil.bytes2HexString(b);
                    int pos = pan.indexOf("D", 0);
                    if (pos > 0) {
                        pan = pan.substring(0, pos);
                        arkqpbocOutputData.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
                        arkqpbocOutputData.setPAN(pan);
                    }

                }

            }
            byte[] panSeqNumber = getInstance().getTagRecord(PayPassTags.TAG_PAN_SEQU_NUMBER);
            if (panSeqNumber != null) {
                arkqpbocOutputData.setCardSeqNum(BytesUtil.bytes2HexString(panSeqNumber));
            }

            b = getInstance().getTagRecord(PayPassTags.TAG_CRYPTOGRAM);
            if (b != null) {
                arkqpbocOutputData.setTCData(ByteFuncUtil.ByteArrToHex(b));
            }
            b = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);
            if (b != null) {
                arkqpbocOutputData.setTrack(BytesUtil.bytes2HexString(b));
            }
            arkqpbocOutputData.setECBalance(mBalance);

            byte[] cvm = getInstance().getTagRecord(PayPassTags.TAG_CVM_RESULTS);
            if(cvm != null){
                // Same CVM mapping as in onOnlineProcess: the low six bits are kept and 0x3F is
                // reported as 0.
                byte cvm_code = (byte) (cvm[0] & 0x3f);
                if(cvm_code == 0x3f){
                    arkqpbocOutputData.setCvmCode((byte)0);
                }else {
                    arkqpbocOutputData.setCvmCode(cvm_code);
                }
                LogEmvUtil.d(EmvKernelApi.class, "cvm value" + ByteFuncUtil.Byte2Hex(cvm_code));
            }
            byte[] bDate = getInstance().getTagRecord(PayPassTags.TAG_TRANSACTION_DATE);
            if(bDate != null){
                arkqpbocOutputData.setDate(BytesUtil.bytes2HexString(bDate));
            }
            byte[] bExpiredDate = getInstance().getTagRecord(PayPassTags.TAG_APP_EXPIRATION_DATE);
            if(bExpiredDate != null){
                arkqpbocOutputData.setExpiredDate(BytesUtil.bytes2HexString(bExpiredDate));
            }

            try {
                onPBOCListener.onTransactionResult(ret, arkqpbocOutputData.getIntent());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        LogEmvUtil.e(TAG,"PayWaveApi_finishTransProcess..." + ret);
    }



    /**
     * Empty; no step runs here when the kernel finishes.
     */
    private static void onFinishEmvProcess(){
    }



    /**
     * Built during class initialization, after the static block has loaded the native library.
     */
    private static AmexPayApi payWaveApi = new AmexPayApi();
    public static AmexPayApi getInstance() {
        return payWaveApi;
    }
    public native int addDRLParams(byte[] rdlParam);

    public native int loadCapk(byte[] param);

    public native int loadContactlessAid(byte[] aidParam);

    /**
     * Takes tag bytes such as the PayPassTags constants. Callers in this class treat a null result
     * as the tag being absent.
     */
    public native byte[] getTagRecord(byte[] data);

    public native byte[] getTlvTerminalParam();

    /**
     * -1 means no custom type. setCustomTransType sets it, and releaseCustomTransType, also run by
     * releaseEmv, puts -1 back.
     */
    private static int customTransType = -1;

    public static void setCustomTransType(int Type){
        customTransType = Type;
    }

    public static int getCustomTransType() {
        return customTransType;
    }
    public static void releaseCustomTransType(){
        AmexPayApi.customTransType = -1;
    }

    /**
     * The thread that releaseEmv interrupts; until it is set, releaseEmv does nothing at all.
     */
    public static void setRunThread(Thread thread){
        mThread = thread;

    }
    /**
     * Releases every holder with ret -1 before interrupting, so callbacks blocked in wait return
     * instead of running to their timeout. With mThread null nothing is released, and waiting
     * callbacks keep waiting.
     */
    public static void releaseEmv(){
        if(mThread != null) {
            releaseCustomTransType();
            releaseTransactionAmount();
            releaseApplicationSelect();
            _setTimeOutPinPad();
            releaseConfirmCertInfo();
            releaseConfirmCardInfo();
            releaseConfirmSignature();
            releaseOnlineProcessResult();
            mThread.interrupt();
            mThread = null;
            // Clears the balance so it does not carry into the next transaction's results.
            mBalance = "";
        }
    }
   /**
    * Written by onShowString for id 3, read by onOnlineProcess and finishTransProcess, and reset
    * by releaseEmv.
    */
   private static String mBalance;

    /**
     * Empty until createAidFiles runs; until then, file names are resolved against the process
     * working directory.
     */
    private static String filePath = "";
    public static String getFilePath() {return filePath;}
    /**
     * A missing or empty TERM.INFO gives a default PosEmvParam. Otherwise the bytes are
     * unmarshalled into a Parcel and read into a new PosEmvParam, and any exception on the way
     * goes to the caller.
     */
    public static PosEmvParam getPosTermPara() throws Exception {
        File file = new File(filePath + "TERM.INFO");
        if (!file.exists()) {
            return new PosEmvParam();
        } else {

            byte[] termParamData = ByteFuncUtil.readFileBytes(file.getPath());

            if (termParamData != null && termParamData.length > 0) {
                Parcel termPara = ParcelableUtil.unmarshall(termParamData);
                PosEmvParam emvBasePara = new PosEmvParam();
                emvBasePara.readFromParcel(termPara);
                return emvBasePara;
            } else {
                return new PosEmvParam();
            }
        }
    }

    /**
     * Example: rootPath "/data/x" gives filePath "/data/x/emvLog/amex/". File.mkdir creates only
     * the last directory and its result is ignored, so rootPath/emvLog must already exist for the
     * folder to appear.
     */
    public static void createAidFiles(String rootPath){
        filePath = rootPath + "/emvLog/amex/";
        File f = new File(filePath);
        if(!f.exists()){
            f.mkdir();
        }
    }
    /**
     * Keeps a serialized map in filePath + name, keyed by the decimal hashCode of str. An existing
     * entry with the same key stops the method without writing; otherwise the entry is added and
     * the whole map is written back.
     */
    @SuppressWarnings("unchecked")
    private static void writeAid( String str,  String name){
        ObjectInputStream onIn = null;
        ObjectOutputStream out = null;
        FileOutputStream fileOut = null;
        FileInputStream fileIn=null;
        File f = new File(filePath + name);
        Map<String,String> map_aid = null;
        String aid = str;
        // Every exception below is printed and swallowed, so the caller gets no signal that the
        // write did not happen.
        try {
            if(f.exists()){
                fileIn =new FileInputStream(filePath +name);
                onIn =new ObjectInputStream(fileIn);
                map_aid = (Map<String, String>) onIn.readObject();
                LogEmvUtil.d("",map_aid.toString());
                fileIn.close();
                onIn.close();
            }
            if(map_aid == null){
                map_aid = new HashMap<>();
            }
            Set<String> ii = map_aid.keySet();
            for(String inner : ii){
                // Matching is by hash only, so two different strings with equal hashCode count as
                // the same. "Aa" and "BB" both give 2112, and the second one is not stored. As
                // another example, "ab" is stored under "3105" (97 × 31 + 98).
                if(inner.equals(aid.hashCode()+"")){
                    LogEmvUtil.d("", "same aid" + aid);
                    // Returning here still runs the finally block below.
                    return;
                }
            }
            map_aid.put(aid.hashCode()+"", aid);
            fileOut= new FileOutputStream(filePath + name);
            out= new ObjectOutputStream(fileOut);
            out.writeObject(map_aid);
            out.close();
            fileOut.close();
            LogEmvUtil.d("", "successful");
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(ClassNotFoundException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            try {
                if(fileIn != null) {
                    fileIn.close();
                }
                if(onIn != null) {
                    onIn.close();
                }

                if(fileOut != null) {
                    fileOut.close();
                }
                if(out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Converts the hex text to bytes. Returns -1 when the conversion gives null, otherwise the
     * native result.
     */
    public static int amexAdd_DRL_params(String rdlData){
        byte[] drlparam = ByteFuncUtil.HexToByteArr(rdlData);
        if(drlparam != null) {
            return AmexPayApi.getInstance().addDRLParams(drlparam);
        }
        return -1;
    }
    /**
     * Reads the map written by writeAid and returns its values. For a file name containing "AIDS",
     * each value is parsed as TLV, missing terminal tags are filled in, tags are reordered, and
     * DF8107, DF8108 and DF8109 are appended when absent. Values from other files are returned
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    private static List<String> readFileSaveList( String fileName) throws  IOException{
        FileInputStream in =null;
        ObjectInputStream onIn = null ;
        Map<String, String> aids = null;
        List<String> listAids = new ArrayList<String>();
        try {
            in =new FileInputStream(filePath + fileName);
            onIn =new ObjectInputStream(in);
            // Values come out in the map's iteration order; for the HashMap that writeAid writes,
            // this is not the order of insertion.
            aids = (Map<String, String>) onIn.readObject();
            LogEmvUtil.d("",aids.toString());
            in.close();
            onIn.close();
            // Loaded once per file, not per entry.
            PosEmvParam emvBasePara = null;
            try {
                // If this throws, the default parameters fill the missing tags below.
                emvBasePara = AmexPayApi.getPosTermPara();

            } catch (Exception e) {
                e.printStackTrace();
                emvBasePara = new PosEmvParam();
            }

            for(String tag : aids.values()){
                String aid = tag;
                // The check is case-sensitive and repeated for each entry, though it depends only
                // on fileName.
                if(!TextUtils.isEmpty(fileName) && fileName.contains("AIDS")) {

                    // The stored hex text becomes bytes for the BER-TLV parser.
                    byte[] aidData = BCDHelper.StrToBCD(aid);
                    BerTlvParser parser = new BerTlvParser();
                    BerTlvs aidTlvs = parser.parse(aidData);

                    // Each missing tag gets a value: 9F33 from Capability, 9F66 a fixed value,
                    // 9F35 from TerminalType and 5F36 from TransCurrExp.
                    if (aidTlvs.find(new BerTag("9F33")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F33");
                        aidTlvs.getList().add(new BerTlv(new BerTag("9F33"), emvBasePara.Capability));
                    }
                    if (aidTlvs.find(new BerTag("9F66")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F66");
                        aidTlvs.getList().add(new BerTlv(new BerTag("9F66"), BytesUtil.hexString2Bytes("36A04000")));
                    }
                    if (aidTlvs.find(new BerTag("9F1A")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F1A");
                        // 9F1A, like 5F2A and 9F3C, is added only when the terminal value is
                        // exactly 2 bytes; otherwise the tag stays absent.
                        if (emvBasePara.CountryCode == null || emvBasePara.CountryCode.length != 2) {
                        } else {
                            aidTlvs.getList().add(new BerTlv(new BerTag("9F1A"), emvBasePara.CountryCode));
                        }
                    }
                    if (aidTlvs.find(new BerTag("5F2A")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 5F2A");
                        if (emvBasePara.TransCurrCode == null || emvBasePara.TransCurrCode.length != 2) {
                        } else {
                            aidTlvs.getList().add(new BerTlv(new BerTag("5F2A"), emvBasePara.TransCurrCode));
                        }
                    }
                    if (aidTlvs.find(new BerTag("9F35")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F35");
                        aidTlvs.getList().add(new BerTlv(new BerTag("9F35"), new byte[]{emvBasePara.TerminalType}));
                    }
                    if (PbocService.isIsQPBOCForceOnline()) {
                        // 9F35 is certain to exist here, because the step above adds it when
                        // missing, so find cannot return null.
                        aidTlvs.find(new BerTag("9F35")).getBytesValue()[0] = 0x21;
                    }
                    if (aidTlvs.find(new BerTag("5F36")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 5F36");
                        aidTlvs.getList().add(new BerTlv(new BerTag("5F36"), new byte[]{emvBasePara.TransCurrExp}));
                    }
                    if (aidTlvs.find(new BerTag("9F3C")) == null) {
                        LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F3C");
                        if (emvBasePara.ReferCurrCode == null || emvBasePara.ReferCurrCode.length != 2) {
                        } else {
                            aidTlvs.getList().add(new BerTlv(new BerTag("9F3C"), emvBasePara.ReferCurrCode));
                        }
                    }
                    // Tags other than the listed ones keep their order and go first, then 9F33,
                    // 9F35, 9F1A and 5F2A, then DF8107 to DF8109. 5F36 is dropped, even one added
                    // above. Example: 9F06, 5F36, 9F33, DF8108, 9F1A becomes 9F06, 9F33, 9F1A,
                    // DF8108.
                    List<BerTlv> p1Tlvs = new ArrayList<BerTlv>();
                    List<BerTlv> df79Tlvs = new ArrayList<BerTlv>();
                    List<BerTlv> otherTlvs = new ArrayList<BerTlv>();
                    for (BerTlv aidTlv : aidTlvs.getList()) {

                        LogEmvUtil.e(TAG, "AID_HEX:" + aidTlv.getTag().getTagString());
                        if (aidTlv.getTag().getTagString().equals("9F33") ||
                                aidTlv.getTag().getTagString().equals("9F35") ||
                                aidTlv.getTag().getTagString().equals("9F1A") ||
                                aidTlv.getTag().getTagString().equals("5F2A")

                        ) {
                            p1Tlvs.add(aidTlv);
                            LogEmvUtil.e(TAG, "AID_PARAM:" + aidTlv.getTag().getTagString());
                        } else if (aidTlv.getTag().getTagString().equals("5F36")) {

                        } else if (aidTlv.getTag().getTagString().equals("DF8107") ||
                                aidTlv.getTag().getTagString().equals("DF8108") ||
                                aidTlv.getTag().getTagString().equals("DF8109")
                        ) {
                            df79Tlvs.add(aidTlv);
                        } else {
                            otherTlvs.add(aidTlv);
                        }

                    }
                    otherTlvs.addAll(p1Tlvs);
                    otherTlvs.addAll(df79Tlvs);
                    aidTlvs = new BerTlvs(otherTlvs);
                    BerTlvBuilder builder = new BerTlvBuilder(aidTlvs);
                    // The rebuilt TLV list is encoded back to hex text.
                    aid = ByteFuncUtil.ByteArrToHex(builder.buildArray());
                    LogEmvUtil.e(TAG, "AID_READ:" + ByteFuncUtil.ByteArrToHex(builder.buildArray()));
                    // Each missing tag is appended as a TLV with length 1 and value 01. The test
                    // is a substring search over the whole hex text.
                    if (!aid.contains("DF8107")) {
                        aid = aid + "DF81070101";
                    }
                    if (!aid.contains("DF8108")) {
                        aid = aid + "DF81080101";
                    }
                    if (!aid.contains("DF8109")) {
                        aid = aid + "DF81090101";
                    }
                }
                // For files whose name lacks "AIDS", the stored value is added as read.
                listAids.add(aid);
                LogEmvUtil.d("paywave",aid);
            }


        } catch (FileNotFoundException e) {
            // Each caught failure closes the streams and returns the list built so far, which may
            // be empty. An IOException from those closes reaches the caller.
            if(in != null){
                in.close();
            }
            if(onIn != null){
                onIn.close();
            }
            e.printStackTrace();

        } catch(IOException e){
            if(in != null){
                in.close();
            }
            if(onIn != null){
                onIn.close();
            }
            e.printStackTrace();

        }catch(ClassNotFoundException e){
            if(in != null){
                in.close();
            }
            if(onIn != null){
                onIn.close();
            }
            e.printStackTrace();
        }
        return listAids;
    }
}
