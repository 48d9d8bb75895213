/*
 * Bridges a native EMV kernel library, loaded when the class initializes, and an app-side
 * OnPBOCListener. Private static hooks such as onWaitInputAmount, onSelectApplication,
 * onConfirmCardInfo and onOnlineProcess tell the listener what is needed and then block on a
 * shared holder object until the app calls the matching public underscore setter, the PbocService
 * remaining time runs out, or releaseEmv resets the holder and wakes the waiter. Card data for the
 * listener is read tag by tag through the native getTagRecord and packed into Intents. AID lists,
 * terminal parameters and issuer script results are stored as files under filePath, which
 * createAidFiles sets; until it runs, those names resolve against the process working directory.
 * All state is static, so one transaction at a time shares it.
 */
package com.lorreria.pos.emvkernel;

import android.content.Intent;
import android.os.Parcel;

import com.lorreria.pos.emvkernel.define.OutputCardInfoData;
import com.lorreria.pos.emvkernel.define.OutputECBalance;
import com.lorreria.pos.emvkernel.define.OutputQPBOCResult;
import com.lorreria.pos.emvkernel.emvcore.ParcelableUtil;
import com.lorreria.pos.emvkernel.emvcore.PosEmvParam;
import com.lorreria.pos.emvkernel.paypass.callback.PayPassTags;
import com.lorreria.pos.emvkernel.pboc.CardReader;
import com.lorreria.pos.emvkernel.pboc.KernelType;
import com.lorreria.pos.emvkernel.pboc.OnPBOCListener;
import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;
import com.lorreria.pos.emvkernel.utils.BytesUtil;
import com.lorreria.pos.emvkernel.utils.DoCardInfoHelper;
import com.lorreria.pos.emvkernel.utils.LogEmvUtil;
import com.lorreria.pos.emvkernel.utils.Timestamp;
import com.lorreria.pos.sdk.security.PosSecurityManager;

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

/**
 * Apart from the native instance methods reached through getInstance, every field and hook here is
 * static and shared by all callers and threads.
 */
public class EmvKernelApi {
    public static final String PAY_PASS_CUSTOM_AID = "PAY_PASS_CUSTOM_AID.list";
    public static final String PAY_WAVE_CUSTOM_AID = "PAY_WAVE_CUSTOM_AID.list";
    private static String TAG = EmvKernelApi.class.getSimpleName();
    /**
     * Holds the application-selection answer: ret 1 with the chosen index in iContent after
     * _setApplicationId, ret -1 after a release. A new holder is created at each
     * onSelectApplication.
     */
    static ReConfirmInfo getReConfirmCardObj = new ReConfirmInfo();
    private static PosSecurityManager securityManager = new PosSecurityManager();
    private static EmvKernelApi emvKernelApi = new EmvKernelApi();
    /**
     * May be null. Every notification checks for it, but the waits that follow still happen, so
     * with no listener each step blocks until its timeout or a setter.
     */
    private static OnPBOCListener onPBOCListener;//Kernel main service interface, any interface implemented through the main service.
    /**
     * Amount holder, never replaced: ret 1 after an amount setter and -1 after
     * releaseTransactionAmount.
     */
    private static ReAmountInfo reAmountInfo = new ReAmountInfo();
    /**
     * PIN holder, replaced at each PIN request: ret 1 confirmed, 2 cancelled, -1 timed out or
     * released.
     */
    private static RePinpadInfo rePinpadInfoObj = new RePinpadInfo();
    /**
     * Card-confirmation holder, never replaced: ret 0 means confirmed, -1 means declined, released
     * or not yet answered.
     */
    private static ReConfirmInfo reConfirmCardObj = new ReConfirmInfo();
    /**
     * Online-result holder, never replaced: ret 0 once _setOnlineProcessResult has stored the host
     * response.
     */
    private static ReOnProcess reOnProcessObj = new ReOnProcess();
    /**
     * Signature holder: ret 0 after _setConfirmSignature, -1 after release.
     */
    private static ReConfirmInfo reSignatureObj = new ReConfirmInfo();
    private static ReConfirmInfo reSetTransType = new ReConfirmInfo();
    private static ReConfirmInfo reConfirmCertInfoObj;
    private static ReConfirmInfo reSaveScriptObj;
    /**
     * Compared with CardReader.PICC to decide whether the card details are confirmed before a PIN
     * prompt.
     */
    private static int cardType;
    /**
     * Thread registered by setRunThread. releaseEmv interrupts it and only releases the holders
     * while it is set.
     */
    private static Thread mThread;
    /**
     * Last balance text received with message id 3 in onShowString. releaseEmv clears it.
     */
    private static String mBalance;
    /**
     * Value returned to the kernel from onFindSelectAid; -1 unless setCustomTransType has been
     * called since the last release.
     */
    private static int customTransType = -1;
    /**
     * Empty until createAidFiles runs. It then ends in a slash, so file names are appended to it
     * directly.
     */
    private static String filePath = "";
    /**
     * Set once a PIN has been requested and reset by releaseEmv. It decides whether
     * onOnlineProcess forces a PIN and whether getEmvTagData rewrites tags 95 and 9F34.
     */
    private static boolean isConfirmPwd = false;

    static {
        // Must succeed before any native method is used. If the library is missing, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("emvkernel");
    }

    /**
     * Request a user to enter an amount service.
     *
     * @return Dialog Interface
     */
    private static ReAmountInfo onWaitInputAmount() {
        // Notifies the listener first, then blocks until an amount setter, a release or the
        // timeout.
        LogEmvUtil.d(TAG, "onWaitInputAmount...");
        try {
            if (onPBOCListener != null) {
                onPBOCListener.onRequestAmount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Waits only while ret is -1. ret is not reset here, so an earlier amount that was never
        // released makes this call return at once with the old amount.
        synchronized (reAmountInfo) {
            try {
                if (reAmountInfo.ret == -1) {
                    // This wait multiplies the remaining time by 1000, so a remaining time of 60
                    // gives 60000 ms. The other hooks pass the remaining time to wait unchanged.
                    reAmountInfo.wait(PbocService.getInstance().getRemainTime() * 1000L);//wait for user operation
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The caller gets ret 1 with the amount, or ret -1 if the wait timed out or was released.
        return reAmountInfo;
    }

    /**
     * Set the transaction amount (intent-level call), execute this interface must have triggered the event {@link EmvKernelApi}}.
     * onWaitInputAmount user enters the amount, callback.
     *
     * @param amount transaction amount
     */
    public static void _setTransactionAmount(String amount) {
        if (reAmountInfo != null) {
            synchronized (reAmountInfo) {
                // ret 1 is what marks the amount as supplied. The other amount is fixed to "0"
                // here, unlike the refund setter.
                reAmountInfo.setRet(1);
                reAmountInfo.setAmount(amount);
                reAmountInfo.setOtherAmount("0");
                // Wakes onWaitInputAmount if it is blocked. If it has not started waiting yet, it
                // will find ret 1 and skip the wait.
                reAmountInfo.notifyAll();
            }
        }
    }

    /**
     * Set the refund amount (intent-level call), execute this interface must have triggered this event in {@link EmvKernelApi}}.
     * onWaitInputAmount user enters the amount, callback.
     *
     * @param amount      refund amount
     * @param otherAmount refund cashback amount
     */
    public static void _setRefundTransactionAmount(String amount, String otherAmount) {
        if (reAmountInfo != null) {
            synchronized (reAmountInfo) {
                reAmountInfo.setRet(1);
                reAmountInfo.setAmount(amount);
                // Both amounts are stored as given, with no format checks.
                reAmountInfo.setOtherAmount(otherAmount);
                reAmountInfo.notifyAll();
            }
        }
    }

    /**
     * Free up the dialog layer to enter object information, kernel execution error link release is unlocked, program cancellation or the end of execution, unlock the program.
     */
    private static void releaseTransactionAmount() {
        if (reAmountInfo != null) {
            synchronized (reAmountInfo) {
                reAmountInfo.setRet(-1);            //-1 is the setting of unsuccessful
                reAmountInfo.notifyAll();
            }
        }
    }

    /**
     * Service is to enter an offline password.
     */
    private static RePinpadInfo onWaitInputPassword(boolean isOnlinePin, String fPin, int pinTryCount) {
        LogEmvUtil.d(TAG, "offline pin request...");
        // A fresh holder is installed before the listener is told, so a setter called from the
        // listener writes into the object this thread then waits on.
        rePinpadInfoObj = new RePinpadInfo();
        // For a contactless card (PICC) the card information is confirmed before the PIN prompt,
        // and this call blocks until that confirmation returns.
        if (cardType == CardReader.PICC) {
            onConfirmCardInfo(new String(GlobalParam.getPan()).trim(), 0);
        }
        try {
            if (onPBOCListener != null) {
                // The listener is always told offline here (false), whatever isOnlinePin says.
                // Only pinTryCount is forwarded.
                onPBOCListener.onRequestInputPIN(false, pinTryCount);
            }
            // Set only when the listener call does not throw. It is also set when there is no
            // listener.
            isConfirmPwd = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (rePinpadInfoObj) {
            try {
                // Blocks until one of the PIN setters or releaseEmv notifies it, or until the
                // remaining time in milliseconds passes.
                if (rePinpadInfoObj.ret == -1) {
                    rePinpadInfoObj.wait(PbocService.getInstance().getRemainTime());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // ret 1 carries the PIN in the holder's password, ret 2 is a cancel, and -1 is a timeout
        // or release.
        return rePinpadInfoObj;
    }

    /**
     * Service to enter a password (internal state)
     */
    private static RePinpadInfo onWaitPinBlockInputPassword(boolean isOnlinePin, String fPin, String pinLabel, byte pinMaxLen, byte minLen, int pinTryCount) {
        if (cardType == CardReader.PICC) {
            onConfirmCardInfo(new String(GlobalParam.getPan()).trim(), 0);
        }
        // Unlike the offline path, card confirmation for a PICC card happens before the holder is
        // replaced, so a PIN result that arrives during that confirmation goes to the old holder.
        rePinpadInfoObj = new RePinpadInfo();
        LogEmvUtil.e(TAG, "online pin request......");

        try {
            if (onPBOCListener != null) {
                // Same as the offline path, except the listener is told an online PIN is needed.
                onPBOCListener.onRequestInputPIN(true, pinTryCount);
            }
            isConfirmPwd = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (rePinpadInfoObj) {
            try {
                if (rePinpadInfoObj.ret == -1) {
                    rePinpadInfoObj.wait(PbocService.getInstance().getRemainTime());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return rePinpadInfoObj;
    }

    /**
     * Set password confirmation (intent call), event using {@link EmvKernelApi}}
     * onWaitInputPassword Prompt the user to enter a password, the method callback.
     *
     * @param password input password
     */
    public static void _setConfirmPinPad(byte[] password) {
        if (rePinpadInfoObj != null) {
            synchronized (rePinpadInfoObj) {
                // The PIN bytes become a String in the platform default charset.
                rePinpadInfoObj.setPassword(new String(password));
                // ret 1 with type 1 is the only result that onOnlineProcess accepts as a PIN
                // entry.
                rePinpadInfoObj.setRet(1);
                rePinpadInfoObj.setType(1);
                rePinpadInfoObj.notifyAll();
            }
        }
    }

    /**
     * Cancellation of the password (intent call), event using {@link EmvKernelApi}}
     * onWaitPinBlockInputPassword, onWaitPinInputPassword Prompt users to enter a password, the method callback.
     */
    public static void _setCancelPinPad() {
        if (rePinpadInfoObj != null) {
            synchronized (rePinpadInfoObj) {
                rePinpadInfoObj.setPassword("");
                // Cancel is ret 2 with type 3. onOnlineProcess treats any ret other than 1 as a
                // failed PIN step.
                rePinpadInfoObj.setRet(2);
                rePinpadInfoObj.setType(3);
                rePinpadInfoObj.notifyAll();
            }
        }
    }

    /**
     * Timed out input of password (intent call), event using {@link EmvKernelApi}}
     * onWaitPinBlockInputPassword, onWaitPinInputPassword Prompt users to enter a password, the method callback.
     */
    public static void _setTimeOutPinPad() {
        if (rePinpadInfoObj != null) {
            synchronized (rePinpadInfoObj) {
                rePinpadInfoObj.setPassword("");
                // Timeout uses ret -1, the same value as "no answer", and releaseEmv calls this to
                // unblock a waiting PIN request.
                rePinpadInfoObj.setRet(-1);
                rePinpadInfoObj.setType(3);
                rePinpadInfoObj.notifyAll();
            }
        }
    }

    /**
     * callback security validation
     */

    private static int onShowID() {
        LogEmvUtil.e(TAG, "onShowID...");
        // Always reports 0 to the kernel.
        return 0;
    }

    /**
     * Always returns false, so no issuer CA is treated as revoked here.
     */
    private static boolean onIssuerCARevoked() {
        LogEmvUtil.e(TAG, "onIssuerCARevoked...");

        return false;
    }

    /**
     * Always returns false for any PAN, so no card is rejected by a blacklist here.
     */
    private static boolean onIsCardInBlackList(String pan, int length) {
        LogEmvUtil.e(TAG, "onIsCardInBlackList...");
        return false;
    }

    /**
     * Always reports 0.
     */
    private static int onPromptEnterPIN() {
        LogEmvUtil.e(TAG, "onPromptEnterPIN...");
        return 0;
    }

    /**
     * callback security validation
     */

    private static int onShowPINCount(int leftCount) {
        LogEmvUtil.e(TAG, "onShowPINCount...");
        // Any non-zero remaining count is reported to the listener as error -1001 with an empty
        // payload. Zero reports nothing. Either way it returns 0.
        if (leftCount != 0) {
            if (onPBOCListener != null) {
                try {
                    onPBOCListener.onError(-1001, new byte[]{});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Application select service
     *
     * @return Return the corresponding index position
     */
    private static int onSelectApplication(ArrayList list) {
        ArrayList<String> appLists = new ArrayList<String>();
        LogEmvUtil.e(TAG, "onSelectApplication...");
        // A new holder for each selection, installed before the listener is notified so
        // _setApplicationId fills the one being waited on.
        getReConfirmCardObj = new ReConfirmInfo();
        // The kernel's raw list is cast to String elements and each name is trimmed before it
        // reaches the listener.
        for (String s : (ArrayList<String>) list) {
            appLists.add(s.trim());

        }
        try {
            if (onPBOCListener != null) {
                onPBOCListener.onSelectApplication(appLists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (getReConfirmCardObj) {
            try {
                if (getReConfirmCardObj.ret == -1) {
                    getReConfirmCardObj.wait(PbocService.getInstance().getRemainTime());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The index is returned only when ret is 1. A timeout or releaseApplicationSelect gives
        // -1.
        if (getReConfirmCardObj.ret == 1) {
            return getReConfirmCardObj.iContent;
        }
        return -1;
    }

    /**
     * Set the application index (intent call), the event must have been triggered {@link EmvKernelApi},
     * use onSelectApplication to return to the card index is not user set.
     *
     * @param selectApplicationId card index value.
     */
    public static void _setApplicationId(int selectApplicationId) {
        LogEmvUtil.e(TAG, "set application id = " + selectApplicationId);
        if (getReConfirmCardObj != null) {
            synchronized (getReConfirmCardObj) {
                // Setting ret to 1 before notifying is what lets onSelectApplication accept
                // iContent.
                getReConfirmCardObj.ret = 1;
                getReConfirmCardObj.setiContent(selectApplicationId);
                getReConfirmCardObj.notifyAll();
            }
        }
    }

    /**
     * Release the application card
     */
    private static void releaseApplicationSelect() {
        if (getReConfirmCardObj != null) {
            synchronized (getReConfirmCardObj) {
                // Both ret and the index go to -1, so a waiting onSelectApplication returns -1.
                getReConfirmCardObj.ret = -1;
                getReConfirmCardObj.setiContent(-1);
                getReConfirmCardObj.notifyAll();
            }
        }
    }

    /**
     * Message display service
     */
    private static int onShowString(int messageID, String msg) {
        LogEmvUtil.e(TAG, "show message id = " + messageID + " msg:" + msg);
        if (onPBOCListener != null) {
            // Only message id 3 is handled: its text is sent to the listener as a balance. Other
            // ids are just logged.
            if (messageID == 3) {
                Intent intent = new Intent();
                OutputECBalance balance = new OutputECBalance();
                balance.setECBalance("", msg);
                // Kept for getmBalance until releaseEmv clears it.
                mBalance = msg;
                try {
                    onPBOCListener.onReadECBalance(balance.getIntent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns 0 for every message id.
        return 0;
    }

    /**
     * Request to confirm card information.
     *
     * @return User whether to confirm the dialog interface.
     */
    private static int onConfirmCardInfo(String pan, int aucResult) {
        LogEmvUtil.d(TAG, "onConfirmCardInfo request... card:" + DoCardInfoHelper.formatCardNum(pan, true) + " service :" + aucResult);
        if (onPBOCListener != null) {
            Intent intent = new Intent();
            OutputCardInfoData cardInfo = new OutputCardInfoData(intent);
            cardInfo.setPAN(pan);
            cardInfo.setAUCResult(aucResult);
            // The card holder name tag is decoded with the platform default charset. When the tag
            // is absent, no name is set.
            byte[] holdName = getInstance().getTagRecord(PayPassTags.TAG_CARD_HOLD_NAME);
            if (holdName != null) {
                LogEmvUtil.d(TAG, "holdName length:" + holdName.length);
                cardInfo.setCardHoldName(new String(holdName));
            }
            // Track 1 is read only to log its length; it is not put into the Intent.
            byte[] byteTrack1 = getInstance().getTagRecord(PayPassTags.TAG_TRACK1);
            if (byteTrack1 != null) {
                LogEmvUtil.d(TAG, "holdName length:" + byteTrack1.length);
            }
            byte[] byteTrack2 = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);
            if (byteTrack2 != null) {
                // Track 2 is decoded into text first, and the service code and expiry date are
                // both taken from that text. The raw bytes are also sent as hex.
                String track = BCDHelper.parseTrack2(byteTrack2);
                LogEmvUtil.d(TAG, "track2 length:" + track.length());
                String serviceCode = DoCardInfoHelper.getMagCardServerCode(track.getBytes());
                String expiryCode = DoCardInfoHelper.getMagCardExtDate(track.getBytes());

                cardInfo.setServiceCode(serviceCode);
                cardInfo.setExpiredDate(expiryCode);
                cardInfo.setTrack(track);
                cardInfo.setTrackHexString(ByteFuncUtil.ByteArrToHex(byteTrack2));
                LogEmvUtil.d(TAG, "serviceCode:" + serviceCode);
            }
            // The masked PAN is formatted from the same pan argument that is sent in full above.
            cardInfo.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));

            try {
                onPBOCListener.onConfirmCardInfo(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // reConfirmCardObj is never replaced. If an earlier confirmation left ret at 0, this
        // returns 0 at once without waiting for the user.
        synchronized (reConfirmCardObj) {
            try {
                if (reConfirmCardObj.ret == -1) {
                    reConfirmCardObj.wait(PbocService.getInstance().getRemainTime());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Returns 0 when the card was confirmed, or -1 on decline, timeout or release.
        return reConfirmCardObj.ret;

    }


    /**
     * Request to confirm card information.
     *
     * @return User whether to confirm the dialog interface.
     */
    private static int onConfirmCardInfoWithHoldName(String pan, int aucResult, String serviceCode, String holdName, String dateEnd, String track2, String track2HexString) {
        // Same handshake as onConfirmCardInfo, but the holder name, service code, expiry and track
        // values come in as arguments instead of from tags.
        LogEmvUtil.d(TAG, "onConfirmCardInfo request... card:" + DoCardInfoHelper.formatCardNum(pan, true) + " service :" + aucResult);
        if (onPBOCListener != null) {
            Intent intent = new Intent();
            OutputCardInfoData cardInfo = new OutputCardInfoData(intent);
            cardInfo.setPAN(pan);
            cardInfo.setAUCResult(aucResult);
            cardInfo.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
            cardInfo.setServiceCode(serviceCode);
            cardInfo.setExpiredDate(dateEnd);
            cardInfo.setTrack(track2);
            cardInfo.setTrackHexString(track2HexString);
            cardInfo.setCardHoldName(holdName);

            try {
                onPBOCListener.onConfirmCardInfo(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (reConfirmCardObj) {
            try {
                if (reConfirmCardObj.ret == -1) {
                    reConfirmCardObj.wait(PbocService.getInstance().getRemainTime());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return reConfirmCardObj.ret;

    }

    /**
     * Sets whether to confirm the execution result of card information (intent), informing the dialog box in the main service directly after the user enters the input.
     * onConfirmCardInfo, use the method to complete the execution of the callback.
     *
     * @param isOk true indicates a selected state, false indicates a state that is not selected.
     */
    public static void _setConfirmCardInfo(boolean isOk) {
        synchronized (reConfirmCardObj) {
            if (isOk) {
                // true stores 0 and false stores -1. A decline therefore wakes the waiter with the
                // same -1 that a timeout leaves.
                reConfirmCardObj.ret = 0;
            } else {
                reConfirmCardObj.ret = -1;
            }
            reConfirmCardObj.notifyAll();
        }
    }

    /**
     * Release card information
     */
    private static void releaseConfirmCardInfo() {
        if (reConfirmCardObj != null) {
            synchronized (reConfirmCardObj) {
                //When the ret value is -1, this represents a non-selected state.
                reConfirmCardObj.ret = -1;
                reConfirmCardObj.notifyAll();
            }
        }
    }

    /**
     * Request input layer, reflecting input the wrong input box, the kernel is not used. Interface reserved.
     */
    private static int onTryAgain() {
        LogEmvUtil.e(TAG, "onTryAgain...");
        return 0;
    }

    /**
     * Online processing requests user dialog interface.
     *
     * @return The interface returned to the kernel of the required parameters.
     */
    private static ReOnProcess onOnlineProcess(String trackData, byte[] tlv) {
        // May first run a forced online PIN step; it then sends the card data to the listener and
        // blocks for the host result.
        LogEmvUtil.e(TAG, "onOnlineProcess...");
        //If no PIN was entered yet and a PIN is forced, request an online PIN first.
        if (!isConfirmPwd && PbocService.isIsForcePin()) {
            // A fresh PIN holder, so a PIN setter fills the object waited on below.
            rePinpadInfoObj = new RePinpadInfo();
            LogEmvUtil.e(TAG, "online pin request......");
            try {
                // For a contactless card the details are confirmed before the PIN prompt; the
                // confirmation result is not checked.
                if (cardType == CardReader.PICC) {
                    onConfirmCardInfo(new String(GlobalParam.getPan()).trim(), 0);
                }
                if (onPBOCListener != null) {

                    // Requests an online PIN with a try count of 0.
                    onPBOCListener.onRequestInputPIN(true, 0);

                }
                isConfirmPwd = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (rePinpadInfoObj) {
                try {
                    if (rePinpadInfoObj.ret == -1) {
                        rePinpadInfoObj.wait(PbocService.getInstance().getRemainTime());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Any result other than 1 (cancel 2, timeout or release -1) ends the step here.
                // The listener never gets the online request, and the shared online holder is set
                // to -1.
                if (rePinpadInfoObj.ret != 1) {
                    reOnProcessObj.ret = -1;
                    return reOnProcessObj;
                }
            }
        }
        if (onPBOCListener != null) {
            Intent intent = new Intent();
            OutputQPBOCResult output = new OutputQPBOCResult(intent);
            // The kernel's TLV buffer is sent as hex to be used as field 55.
            output.set55Field(ByteFuncUtil.ByteArrToHex(tlv));
            byte[] pan = getInstance().getTagRecord(PayPassTags.TAG_PAN);
            if (pan != null) {
                // The PAN tag's bytes are turned into hex text, which is the digit string for
                // BCD-packed data.
                String temppan = BytesUtil.bytes2HexString(pan);
                output.setMaskedPAN(DoCardInfoHelper.formatCardNum(temppan, true));
                output.setPAN(temppan);
            }
            byte[] panSeqNum = getInstance().getTagRecord(PayPassTags.TAG_PAN_SEQU_NUMBER);
            if (panSeqNum != null) {
                output.setCardSeqNum(BytesUtil.bytes2HexString(panSeqNum));
            }
            byte[] tc = getInstance().getTagRecord(PayPassTags.TAG_CRYPTOGRAM);
            if (tc != null) {
                output.setTCData(ByteFuncUtil.ByteArrToHex(tc));
            }
            byte[] track2 = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);
            if (track2 != null) {
                output.setTrack(BytesUtil.bytes2HexString(track2));
            }
            byte[] cvm = getInstance().getTagRecord(PayPassTags.TAG_CVM_RESULTS);
            if (cvm != null) {
                // Keeps the low 6 bits of CVM Results byte 1, which is the CVM code. For example,
                // 0x42 & 0x3f = 0x02.
                byte cvmValue = (byte) (cvm[0] & 0x3f);
                output.setCvmCode(cvmValue);
                LogEmvUtil.d(EmvKernelApi.class, "cvm value" + ByteFuncUtil.Byte2Hex(cvmValue));
            }
            // Transaction date and card expiry come from GlobalParam rather than from tags,
            // trimmed of padding.
            output.setDate(new String(GlobalParam.getDate()).trim());
            output.setExpiredDate(new String(GlobalParam.getCardExpireDate()).trim());
            try {
                onPBOCListener.onAARequestOnlineProcess(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (reOnProcessObj) {
            try {
                // ret is not reset first, so a result left from an earlier transaction that was
                // never released is returned without waiting.
                if (reOnProcessObj.ret == -1) {
                    reOnProcessObj.wait(PbocService.getInstance().getRemainTime());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // ret 0 with response code, auth code and field 55, or ret -1 after a timeout, release or
        // failed forced PIN.
        return reOnProcessObj;
    }

    /**
     * Set the results returned online after processing.
     *
     * @param respCode Return code
     * @param authCode Authorization code
     * @param field55  55 field
     */
    public static void _setOnlineProcessResult(String respCode, String authCode, byte[] field55) {
        if (reOnProcessObj != null) {
            synchronized (reOnProcessObj) {
                // ret 0 is what tells the waiting onOnlineProcess that a host answer is present.
                reOnProcessObj.ret = 0;
                reOnProcessObj.setRspCode(respCode);
                reOnProcessObj.setAuthCode(authCode);
                // The field 55 array is stored as passed.
                reOnProcessObj.setAuthData(field55);
                reOnProcessObj.notifyAll();
            }
        }
    }

    /**
     * Release the results online
     */
    private static void releaseOnlineProcessResult() {
        if (reOnProcessObj != null) {
            synchronized (reOnProcessObj) {
                //When ret -1, it represents a non-selected state.
                reOnProcessObj.ret = -1;
                reOnProcessObj.notifyAll();
            }
        }
    }

    /**
     * Request to sign.
     */
    private static void onRequestSignature() {
        LogEmvUtil.e(TAG, "onRequestSignature...");
        if (onPBOCListener != null) {
            try {
                onPBOCListener.onRequestSinature();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nothing is returned to the kernel. This only blocks until _setConfirmSignature, release
        // or timeout.
        synchronized (reSignatureObj) {
            try {
                if (reSignatureObj.ret == -1) {
                    reSignatureObj.wait(PbocService.getInstance().getRemainTime());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set the sign (intent call), the trigger event must have {@link EmvKernelApi}},
     * use onRequestSignature after the user chose to sign, choose sign after triggering the callback.
     */
    public static void _setConfirmSignature() {
        if (reSignatureObj != null) {
            synchronized (reSignatureObj) {
                // ret 0 marks the signature as given, which ends the wait in onRequestSignature.
                reSignatureObj.ret = 0;
                reSignatureObj.notifyAll();
            }
        }
    }

    /**
     * Release the signature.
     */
    private static void releaseConfirmSignature() {
        if (reSignatureObj != null) {
            synchronized (reSignatureObj) {
                reSignatureObj.ret = -1;
                reSignatureObj.notifyAll();
            }
        }
    }

    /**
     * Notification user Kernel configuration information completion confirmation.
     */
    private static void onConfirmCertInfo(String certType, String certInfo) {
        // Unlike the other confirmation hooks, this only forwards the certificate data and does
        // not wait for an answer.
        LogEmvUtil.e(TAG, "onConfirmCertInfo...");
        if (onPBOCListener != null) {
            Intent intent = new Intent();
            try {
                onPBOCListener.onConfirmCertInfo(certType, certInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set whether to confirm the execution result (intent) of the configuration information. Inform the dialog after the user inputs the input to complete the execution, according to the method
     * onConfirmCertInfo complete callback execution.
     */
    public static void _setConfirmCertInfo() {
        // Acts only when reConfirmCertInfoObj is non-null.
        if (reConfirmCertInfoObj != null) {
            synchronized (reConfirmCertInfoObj) {
                reConfirmCertInfoObj.ret = 0;
                reConfirmCertInfoObj.notifyAll();
            }
        }
    }

    /**
     * Release the certificate information confirmation.
     */
    private static void releaseConfirmCertInfo() {
        if (reConfirmCertInfoObj != null) {
            synchronized (reConfirmCertInfoObj) {
                //ret 为-1时 被访问，代表为未选中状态。
                reConfirmCertInfoObj.ret = -1;
                reConfirmCertInfoObj.notifyAll();
            }
        }
    }

    /**** Saves the issuer script result to a file *****/

    private static int onSaveScriptResult(byte[] script) throws IOException {
        LogEmvUtil.e(TAG, "onSaveScriptResult...");
        // Written as "script" inside filePath. If createAidFiles has not run, that is a relative
        // path; if the folder is missing, createNewFile throws IOException to the caller.
        File scriptFile = new File(filePath + "script");
        if (!scriptFile.exists()) {
            scriptFile.createNewFile();
        }
        if (script != null) {
            // A null script leaves the file as it was, or empty if it was just created.
            ByteFuncUtil.saveByte(script, scriptFile.getPath());
        }
        // Returns 0 whenever no exception is thrown.
        return 0;
    }

    private static int onChoiceIssuerDecision() {
        LogEmvUtil.e(TAG, "onChoiceIssuerDecision...");
        // Always reports 0 to the kernel.
        return 0;
    }

    private static int UpdateRecordField(int fieldId, byte[] data) {
        // Only field id 0 is stored, into GlobalParam. Any other id is ignored and still returns
        // 0.
        if (fieldId == 0) {
            GlobalParam.setGobleData(data);
        }
        return 0;
    }

    /**
     * Builds the result from its arguments instead of reading tags, for flows where only PAN,
     * track 2 and expiry are known.
     */
    private static void finishTransProcessReadCard(int ret, String pan, String track2, String cardValidity) {
        if (onPBOCListener != null) {
            Intent intent = new Intent();
            OutputQPBOCResult output = new OutputQPBOCResult(intent);
            output.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
            output.setPAN(pan);
            output.setTrack(track2);
            // The date is the current timestamp here, whereas finishTransProcess uses the date
            // held in GlobalParam.
            output.setDate(Timestamp.GetTimesTamp());
            output.setExpiredDate(cardValidity);
            try {
                onPBOCListener.onTransactionResult(ret, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogEmvUtil.e(TAG, "finishTransProcess..." + ret);
    }

    /**
     * Transaction completion notification service
     */
    private static void finishTransProcess(int ret) {
        // Gathers PAN, sequence number, cryptogram, track 2 and CVM code from the kernel's tags,
        // each only if present, and reports them with the result code.
        if (onPBOCListener != null) {
            Intent intent = new Intent();
            OutputQPBOCResult output = new OutputQPBOCResult(intent);
            byte[] pan = getInstance().getTagRecord(PayPassTags.TAG_PAN);
            if (pan != null) {
                String temppan = BytesUtil.bytes2HexString(pan);
                output.setMaskedPAN(DoCardInfoHelper.formatCardNum(temppan, true));
                output.setPAN(temppan);
            }
            byte[] panSeqNum = getInstance().getTagRecord(PayPassTags.TAG_PAN_SEQU_NUMBER);
            if (panSeqNum != null) {
                output.setCardSeqNum(BytesUtil.bytes2HexString(panSeqNum));
            }
            byte[] tc = getInstance().getTagRecord(PayPassTags.TAG_CRYPTOGRAM);
            if (tc != null) {
                output.setTCData(ByteFuncUtil.ByteArrToHex(tc));
            }
            byte[] track2 = getInstance().getTagRecord(PayPassTags.TAG_TRACK2);
            if (track2 != null) {
                output.setTrack(BytesUtil.bytes2HexString(track2));
            }
            byte[] cvm = getInstance().getTagRecord(PayPassTags.TAG_CVM_RESULTS);
            if (cvm != null) {
                // Same CVM masking as in onOnlineProcess: 0x42 becomes 0x02.
                byte cvmValue = (byte) (cvm[0] & 0x3f);
                output.setCvmCode(cvmValue);
                LogEmvUtil.d(EmvKernelApi.class, "cvm value" + ByteFuncUtil.Byte2Hex(cvmValue));
            }
            output.setDate(new String(GlobalParam.getDate()).trim());
            output.setExpiredDate(new String(GlobalParam.getCardExpireDate()).trim());
            try {
                // The listener gets the kernel's ret code unchanged together with the Intent.
                onPBOCListener.onTransactionResult(ret, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogEmvUtil.e(TAG, "finishTransProcess..." + ret);
    }

    /**
     * Called by the kernel when the EMV process finishes.
     */
    private static void onFinishEmvProcess() {
    }

    private static int onFindSelectAid(String aid) {
        // Tells the listener which AID was selected. No wait follows.
        LogEmvUtil.e(TAG, "onFindSelectAid...Aid:" + aid);
        if (onPBOCListener != null) {
            try {
                onPBOCListener.onFindSelectAid(aid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Read after the listener returns, so setCustomTransType must be called before or during
        // onFindSelectAid to affect the value the kernel gets.
        return customTransType;
    }

    private static void releaseOnFindSelectAid() {
        // Resets reSetTransType and wakes anything waiting on it.
        if (reSetTransType != null) {
            synchronized (reSetTransType) {
                //ret-1 is the selected state of unconfirmed selection.
                reSetTransType.ret = -1;
                reSetTransType.notifyAll();
            }
        }
    }

    /**
     * 动态参数,有些费率需要通过不同的交易类型来判断.<br>
     * 没有这个需求可以忽略.
     *
     * @param customTransType 自定义交易类型
     */
    public static void setCustomTransType(int customTransType) {
        // Stays in force for later transactions until releaseCustomTransType or releaseEmv resets
        // it to -1.
        EmvKernelApi.customTransType = customTransType;
    }

    public static void releaseCustomTransType() {
        // -1 is the value onFindSelectAid returns when no custom type is set.
        EmvKernelApi.customTransType = -1;
    }

    /**
     * Must be called before releaseEmv for that release to reset the holders and interrupt the
     * thread.
     */
    public static void setRunThread(Thread mRunThread) {
        mThread = mRunThread;
    }

    /**
     * Release the current process and dialog boxes and pass the information of the instance.
     * <p/>
     * Release interface
     */
    public static void releaseEmv() {
        // The PIN flag is always reset, even when no thread is registered.
        isConfirmPwd = false;
        // Without a registered thread, none of the holders are reset and no waiter is woken.
        if (mThread != null) {
            releaseCustomTransType();
            releaseTransactionAmount();
            releaseApplicationSelect();
            releaseOnFindSelectAid();
            // The PIN timeout setter doubles as the release for the PIN holder: ret -1 with an
            // empty password.
            _setTimeOutPinPad();
            releaseConfirmCertInfo();
            releaseConfirmCardInfo();
            releaseConfirmSignature();
            releaseOnlineProcessResult();
            // The holders are released first so blocked waits return. The interrupt then ends any
            // wait still pending; the hooks catch InterruptedException and return their holder.
            mThread.interrupt();
            mThread = null;
            mBalance = "";
        }
    }

    /**
     * 可以用来获取所有TAG需加修改强制使用明文发送
     *
     * @param tag Tag value
     */
    public byte[] getEmvTagData(byte[] tag) {
        // Tags are rewritten only when a PIN has been requested in this transaction and
        // PbocService forces a PIN. Otherwise the stored value is returned unchanged.
        if (isConfirmPwd && PbocService.isIsForcePin()) {
            //Check to see if it needs to be modified.
            //The corresponding change identification of the PIN TAG
            if (tag != null && tag.length == 1) {
                // Tag 95 is the EMV TVR. Setting bit 0x04 of byte 3 (ret[2]) marks "online PIN
                // entered".
                if (tag[0] == ((byte) 0x95)) {
                    byte[] ret = getTagRecord(tag);
                    if (ret != null && ret.length >= 3) {
                        ret[2] |= 4;
                    }
                    return ret;
                }
            } else if (tag[0] == ((byte) 0x9F) && tag[1] == ((byte) 0x34)) {
                byte[] ret = getTagRecord(tag);
                // Values shorter than 3 bytes are returned unchanged. Otherwise byte 1 becomes
                // 0x42, which is CVM code 0x02 (enciphered PIN verified online) with the 0x40 bit
                // set, and byte 2 becomes 0x00.
                if (ret != null && ret.length >= 3) {
                    //强制指定明文
                    ret[0] = 0x42;
                    ret[1] = 0x00;
                }
                return ret;
            }
        }
        // Used for every other tag and whenever no PIN rewrite applies.
        return getTagRecord(tag);
    }

    public static String getmBalance() {
        // Empty after releaseEmv and null before any balance message.
        return mBalance;
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * Writes the static field through the instance, so the value applies to every caller.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Hands AID configuration bytes to the native kernel; the meaning of the returned int is set
     * by the native library.
     */
    public native int loadAid(byte[] data);

    public native int loadContactAid(byte[] data);

    public native int loadContactlessAid(byte[] data);

    public native int loadCapk(byte[] data);

    /**
     * Starts the native EMV flow. During it the private hooks above are the points where the flow
     * waits for the app.
     */
    public native String startEmvProcess(int flag, int cardType, String timeout, String atr, int atrLen, String pdol);

    public native byte[] readTagValue(byte[] tag, int tagLen, int type);

    public native byte[] getCardInfo(int type);//card type

    public native byte[] readRidFromDDF();

    public native byte[] readPPSEData();

    public native byte[] testEmvApi();

    /**
     * Callers here treat a null return as "tag not present".
     */
    public native byte[] getTagRecord(byte[] tag);


    /**
     * Only logs the type and data as hex. It always returns an empty array.
     */
    private static byte[] onCallBackEmvKernel(int type, byte[] returnData, int length) {
        String hex = ByteFuncUtil.ByteArrToHex(returnData);
        LogEmvUtil.d(TAG, "TYPE = " + type + "  onCallBackEmvKernel:" + hex + "  retLen = " + length);
        return new byte[]{};
    }

    /**
     * Returns the single instance created when the class loads.
     */
    public static EmvKernelApi getInstance() {
        return emvKernelApi;
    }

    /**
     * Replaces any earlier listener. Passing null turns off notifications, but the waits still
     * happen.
     */
    public static void setOnPBOCListener(OnPBOCListener listener) {
        onPBOCListener = listener;
    }

    /**
     * Gets the terminal configuration information.
     *
     * @return terminal parameters, or default parameters if none are stored
     * @throws Exception if the stored parameters cannot be read
     */
    public static PosEmvParam getPosTermPara() throws Exception {
        // Terminal parameters live in TERM.INFO under filePath.
        File file = new File(filePath + "TERM.INFO");
        PosEmvParam param = null;
        // A missing file yields default parameters instead of an error.
        if (!file.exists()) {
            return new PosEmvParam();
        }
        byte[] tempBytes = ByteFuncUtil.readFileBytes(file.getPath());
        if (tempBytes != null && tempBytes.length > 0) {
            // The file holds a marshalled Parcel, which is rebuilt and read back into a new
            // PosEmvParam.
            Parcel parcel = ParcelableUtil.unmarshall(tempBytes);
            param = new PosEmvParam();
            param.readFromParcel(parcel);
            return param;
        }
        // An empty or unreadable-as-bytes file also yields defaults.
        return new PosEmvParam();
    }

    public static String getFilePath() {
        return filePath;
    }

    /**
     * Init file path
     *
     * @param filePath file path
     */
    public static void createAidFiles(String filePath) {
        // For "/data/pos" this gives filePath "/data/pos/emvLog/".
        EmvKernelApi.filePath = filePath + "/emvLog/";
        File file = new File(filePath + "/emvLog");
        if (!file.exists()) {
            // mkdir creates only the last folder, so the given parent must already exist. Its
            // result is not checked.
            file.mkdir ();
        }
        try {
            // Creates empty contact and contactless AID list files if they are absent. An
            // IOException is only logged.
            File contact_file = new File(filePath + "/emvLog/CONTACT_AID.list");
            if (!contact_file.exists()) {
                contact_file.createNewFile();
            }
            File contactless_file = new File(filePath + "/emvLog/CONTACTLESS_AID.list");
            if (!contactless_file.exists()) {
                contactless_file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Add Aid to the aid list
     *
     * @param kernelType kernel the aid belongs to
     * @param aid        aid to add
     */
    @SuppressWarnings("unchecked")
    public static void addContactlessKernelAid(KernelType kernelType, String aid) {
        // The enum name is used both as the key in the stored map and as the file name, so each
        // kernel gets its own file.
        addContactlessKernelAid(kernelType.name(), aid, kernelType.name());
    }

    /**
     * Add Aid to the aid list
     *
     * @param kernelType kernel the aid belongs to
     * @param aid        aid to add
     * @param fileName   name of the list file
     */
    @SuppressWarnings("unchecked")
    private static void addContactlessKernelAid(String kernelType, String aid, String fileName) {
        // Reads the existing map if the file exists, adds the AID, and rewrites the whole file.
        FileInputStream fi = null;
        ObjectInputStream oi = null;
        FileOutputStream fo = null;
        ObjectOutputStream oo = null;
        try {
            Map<String, Object> lists = null;
            // The file holds a serialized Map from kernel name to a map of AIDs.
            if (new File(filePath + fileName).exists()) {
                fi = new FileInputStream(filePath + fileName);
                oi = new ObjectInputStream(fi);
                lists = (Map<String, Object>) oi.readObject();
                System.out.println(lists.toString());
                fi.close();
                oi.close();
            }
            if (lists == null) {
                lists = new HashMap<>();
            }
            // The inner map is created when this kernel has no entry yet.
            Map<String, Object> list = (Map<String, Object>) lists.get(kernelType);
            if (list == null) {
                list = new HashMap<String, Object>();
                // The key is the AID's String hashCode as text, so adding the same AID again only
                // overwrites its own entry. Two different AIDs with equal hash codes would share
                // one entry.
                list.put(aid.hashCode() + "", aid);
            } else {
                list.put(aid.hashCode() + "", aid);
            }
            lists.put(kernelType, list);
            // The file is truncated and the complete map is written back.
            fo = new FileOutputStream(filePath + fileName);
            oo = new ObjectOutputStream(fo);
            oo.writeObject(lists);
            oo.close();
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whatever is still open. Closing a stream that was already closed above has no
            // effect.
            try {
                if (fi != null) {
                    fi.close();
                }
                if (oi != null) {
                    oi.close();
                }
                if (fo != null) {
                    fo.close();
                }
                if (oo != null) {
                    oo.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any IOException becomes an empty list.
     */
    public static List<String> readContactlessKernelAid(KernelType kernelType) {
        try {
            return readContactlessKernelAid(kernelType.name(), kernelType.name());
        } catch (IOException e) {
            List<String> list = new ArrayList<>();
            return list;
        }
    }

    /**
     * Returns every AID stored for a kernel, or an empty list when the file, the map or the kernel
     * entry is missing.
     */
    @SuppressWarnings("unchecked")
    private static List<String> readContactlessKernelAid(String kernelType, String fileName) throws IOException {
        FileInputStream fi = null;
        ObjectInputStream oi = null;
        List<String> list = new ArrayList<>();
        try {
            // A missing file is not an error: the result is just empty.
            if (!new File(filePath + fileName).exists()) {
                return list;
            }
            fi = new FileInputStream(filePath + fileName);
            oi = new ObjectInputStream(fi);
            Map<String, Object> lists = (Map<String, Object>) oi.readObject();
            fi.close();
            oi.close();
            if (lists == null) {
                return new ArrayList<>();
            }
            Map<String, Object> list1 = (Map<String, Object>) lists.get(kernelType);
            if (list1 == null) {
                return new ArrayList<>();
            }
            // The order follows HashMap iteration, not the order in which the AIDs were added.
            for (Map.Entry<String, Object> entry : list1.entrySet()) {
                list.add((String) entry.getValue());
            }
        } catch (FileNotFoundException e) {
            if (fi != null) {
                fi.close();
            }
            if (oi != null) {
                oi.close();
            }
            e.printStackTrace();
            return list;
        } catch (IOException e) {
            if (fi != null) {
                fi.close();
            }
            if (oi != null) {
                oi.close();
            }
            e.printStackTrace();
            return list;
        } catch (ClassNotFoundException e) {
            if (fi != null) {
                fi.close();
            }
            if (oi != null) {
                oi.close();
            }
            e.printStackTrace();
            return list;
        }
        // Holds every stored AID value for the kernel.
        return list;
    }
}
