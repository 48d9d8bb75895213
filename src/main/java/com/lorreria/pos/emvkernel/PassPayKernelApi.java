/*
 * Runs contactless transactions through the native PayPassCore kernel and turns its results into
 * listener callbacks plus an OutputQPBOCResult carrying a hex TLV string for field 55.
 * startTransfer stores the amounts, bumps the shared transaction sequence, re-initialises the
 * kernel, loads the stored AID record whose 9F06 matches the requested AID, picks the kernel
 * transaction-type byte and opens the contactless reader. checkPiccCard then waits for a card,
 * runs PayPassLib_TxnProc and sends the outcome to displayTransResult or to the error path.
 * getTagData is the main way tag values are read, with local overrides for some tags. AID records
 * live in a serialized map file under the static filePath; writeAid adds to it, and
 * readFileSaveList patches records with terminal defaults as it reads them back.
 */
package com.lorreria.pos.emvkernel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pos.paypasscore.PayPassCore;
import com.lorreria.pos.emvkernel.define.OutputQPBOCResult;
import com.lorreria.pos.emvkernel.emvcore.PosEmvParam;
import com.lorreria.pos.emvkernel.paypass.callback.PayPassCoreCallBackImpl;
import com.lorreria.pos.emvkernel.paypass.callback.PayPassTags;
import com.lorreria.pos.emvkernel.pboc.OnPBOCListener;
import com.lorreria.pos.emvkernel.pboc.TransType;
import com.lorreria.pos.emvkernel.utils.AppUtil;
import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;
import com.lorreria.pos.emvkernel.utils.BytesUtil;
import com.lorreria.pos.emvkernel.utils.DoCardInfoHelper;
import com.lorreria.pos.emvkernel.utils.LogEmvUtil;
import com.lorreria.pos.emvkernel.utils.SimpleUtil;
import com.lorreria.pos.emvkernel.utils.StringUtils;
import com.lorreria.pos.emvkernel.utils.tlv.BerTag;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlv;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvBuilder;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvParser;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvs;
import com.lorreria.pos.sdk.card.PosCardManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The constructor registers each new object as the static instance, and getTagData and getPan
 * reach the kernel through getInstance(), so the most recently constructed object's core answers
 * tag reads.
 */
public class PassPayKernelApi {
    /**
     * Because this name contains "AIDS", readFileSaveList and readFileAidNameList parse its
     * records as TLV instead of returning the stored strings unchanged.
     */
    public static final String PAY_PASS_AID_FILE = "PayPass_AIDS.list";
    private static PassPayKernelApi instance;
    private Context context;
    /**
     * Static, so one directory is shared by all instances and static helpers; it holds the
     * kernel's init path and the AID file, and it ends with "/emvLog/" so file names can be
     * appended directly.
     */
    private static String filePath = "";
    /**
     * When true, the three card-redirect outcomes in checkPiccCard wait two seconds and restart
     * the transaction through PbocService instead of reporting a result.
     */
    public static boolean isContinueRead = true;
    /**
     * -1 means unset; any other value makes getTagData answer tag 9C from here instead of asking
     * the kernel, so -1 itself cannot be used as an override.
     */
    private static int customTransType = -1;
    private OnPBOCListener onPBOCListener;
    private PayPassCore mPayPassCore = null;
    private PosCardManager cardManager = new PosCardManager();
    PayPassCoreCallBackImpl mPayPassCoreCallBackImpl;
    private byte[] clType = new byte[2];

    /**
     * Amounts come from SimpleUtil.atoi on the caller's strings and are passed unchanged to
     * PayPassLib_TxnProc as the authorised and cash-back amounts.
     */
    private int mAuthAmt = 0;
    private int mCashBackAmt = 0;
    String mTradTime;
    /**
     * True only while tranProcess runs inside checkPiccCard; it is cleared again right after the
     * reader field is switched off.
     */
    private boolean mbTranStat = false;
    /**
     * Holds the transaction-type byte given to the kernel. startTransfer first stores the caller's
     * enum ordinal here and then overwrites it with a kernel code such as 0x00, 0x01, 0x09, 0x20,
     * 0x21 or 0x31.
     */
    int mTransType = 0;

    // kernel return code -> result code reported to the listener
    private int[][] emv_errorTable = {
            {-11, -1},
            {-7, -2},
            {-6, -29},
            {-5, -6},
            {-3, -7},
            {-2, -3},
            {-25, -1},
            {1, 1},
    };

    public PayPassCore getmPayPassCore() {
        return mPayPassCore;
    }

    public static PassPayKernelApi getInstance() {
        return instance;
    }

    /**
     * Registers itself as the shared instance, builds a fresh callback object and kernel, clears
     * the kernel parameters and initialises the kernel with the log directory as a byte path plus
     * its length.
     */
    public PassPayKernelApi(Context mContext) {
        context = mContext;
        instance = this;


        // get path of file system
        String paypass = context.getFilesDir().getPath();
        // The default path is set only when filePath is still empty, so a directory set earlier by
        // createAidFiles is kept.
        if (TextUtils.isEmpty(filePath)) {
            filePath = paypass + "/emvLog/";
        }
        LogEmvUtil.d("", "Ready to invoke PayPassCoreCallBackImpl");
        mPayPassCoreCallBackImpl = new PayPassCoreCallBackImpl();
        mPayPassCore = new PayPassCore();
        mPayPassCore.PayPassLib_CleanParamSetting();
        LogEmvUtil.d(this.getClass(), "paypass path:" + paypass);

        // The return code is only logged; startTransfer calls PayPassLib_InitCore again before
        // every transaction anyway.
        int iRet = mPayPassCore.PayPassLib_InitCore(mPayPassCoreCallBackImpl, filePath.getBytes(), filePath.length());
        LogEmvUtil.d("", "PayPassLib_InitCore iRet: " + iRet);
    }

    /**
     * Replaces both the callback object and the kernel object with new ones, so parameters loaded
     * into the old kernel are gone and the next startTransfer reloads them; unlike the constructor
     * it does not re-register the static instance.
     */
    public void initProcessAgain() {
        // get path of file system
        String paypass = context.getFilesDir().getPath();
        if (TextUtils.isEmpty(filePath)) {
            filePath = paypass + "/emvLog/";
        }
        LogEmvUtil.d("", "Ready to invoke PayPassCoreCallBackImpl");
        mPayPassCoreCallBackImpl = new PayPassCoreCallBackImpl();
        mPayPassCore = new PayPassCore();
        mPayPassCore.PayPassLib_CleanParamSetting();
        LogEmvUtil.d(this.getClass(), "paypass path:" + paypass);

        mPayPassCore.PayPassLib_InitCore(mPayPassCoreCallBackImpl, filePath.getBytes(), filePath.length());
    }

    public void setOnPBOCListener(OnPBOCListener onPBOCListener) {
        this.onPBOCListener = onPBOCListener;
    }

    public OnPBOCListener getOnPBOCListener() {
        return onPBOCListener;
    }

    /**
     * Reads the sequence counter from PbocService and writes it back incremented by one;
     * getTagData later turns that same counter into 4-byte BCD for tag 9F41.
     */
    void increaseTransSeq() {
        int wTransSeq;
        wTransSeq = PbocService.getTransSeq();
        PbocService.updateTransSeq(++wTransSeq);
    }

    /**
     * @param nTransType 交易类型
     * @param strAmount 交易金额
     * @param strOtherAmount 其他金额，用于返现
     * @param strSale_date 交易时间
     * @param iApp_indexed 应用AID
     */
    public void startTransfer(int nTransType, int nQPBOCAmount, String strAmount,
                               String strOtherAmount, int nOnlineOnSale, String strSale_date, String iApp_indexed) {
        // Order matters here: the amounts are saved first, then the callback's transaction state
        // is reset, the sequence is bumped, the kernel is re-initialised and cleared, the matching
        // AID record is loaded, the type byte is chosen, and only then does initData open the
        // reader and run the transaction. A failure while loading the AID is printed and
        // swallowed, so the transaction still goes ahead with whatever parameters the kernel
        // already holds.
        mAuthAmt = SimpleUtil.atoi(strAmount);
        mCashBackAmt = SimpleUtil.atoi(strOtherAmount);
        mTradTime = strSale_date;
        mTransType = nTransType;

        // Resets the callback class's static per-transaction state before any kernel call can
        // reach the callbacks.
        PayPassCoreCallBackImpl.startTrans();
        increaseTransSeq();
        // Re-initialising for every transaction gives each run a freshly started kernel; the
        // trailing comment asks that this call stay.
        int ret = mPayPassCore.PayPassLib_InitCore(mPayPassCoreCallBackImpl, filePath.getBytes(), filePath.length());//not remove
        LogEmvUtil.d("", "Ready to invoke PayPassLib_InitCore = " + ret);
        try {
            // Fetched for its side effects only, since the returned value is discarded;
            // readFileSaveList fetches terminal parameters again through PayWaveApi.
            EmvKernelApi.getPosTermPara();

            // Clearing the parameter setting before the AID loop means only the matching record's
            // tags are set for this transaction.
            mPayPassCore.PayPassLib_CleanParamSetting();
            LogEmvUtil.d(this.getClass(), "PayPass rid:" + iApp_indexed);
            // Each string is a hex TLV record already patched with terminal defaults and renamed
            // to kernel tags by readFileSaveList; an empty list means no AID parameters get set.
            List<String> aidList = readFileSaveList(PAY_PASS_AID_FILE);

            // Only the first 14 hex characters of the requested AID are compared, so a
            // 16-character AID keeps its first 14 and matches any stored record sharing that
            // prefix.
            if (iApp_indexed.length() >= 14) {
                iApp_indexed = iApp_indexed.substring(0, 14);
            }

            LogEmvUtil.d(this.getClass(), " rid:" + iApp_indexed);
            // Walks the records in the map's value order and stops at the first one whose 9F06
            // matches.
            for (String aidName : aidList) {
                LogEmvUtil.d(this.getClass(), "load aid:" + aidName);
                BerTlvParser parser = new BerTlvParser();
                byte[] tlv_aid = BCDHelper.StrToBCD(aidName);
                BerTlvs tlvs = parser.parse(tlv_aid);
                BerTlv berTlv = tlvs.find(new BerTag("9F06"));

                // Compares the record's 9F06 hex value with the trimmed requested AID, passing 14
                // as the length.
                if (StringUtils.compareLen(berTlv.getHexValue(), iApp_indexed, 14)) {
                    for (BerTlv tlv : tlvs.getList()) {
                        LogEmvUtil.d(this.getClass(),"TAG SET:"+tlv.getHexValue());
                        // 9F06 and 9F08 are used to pick the record and are never sent to the
                        // kernel.
                        if(tlv.getTag().getTagString().equals("9F06")||tlv.getTag().getTagString().equals("9F08"))
                        {
                            continue;
                        }
                        else if(tlv.getTag().getTagString().equals("DF8121"))
                        {
                            // With forced AAC enabled in PbocService, the top bit of the fourth
                            // byte of DF8121 is set in the parsed value before it is passed on.
                            // For example 00 00 00 00 00 becomes 00 00 00 80 00, while values
                            // shorter than four bytes are left alone.
                            if(PbocService.isIsForceAAC())
                            {
                                if(tlv.getBytesValue()!=null&&tlv.getBytesValue().length>=4)
                                {
                                    tlv.theValue[3]|=(1<<7);
                                }
                            }
                        }

                        // Tag bytes and value bytes go to the kernel with their lengths cast to a
                        // byte, so this relies on each tag and value being at most 127 bytes long
                        // to keep a positive length.
                        mPayPassCore.PayPassLib_SetTLVData(tlv.getTag().bytes, (byte)tlv.getTag().bytes.length, tlv.getBytesValue(), (byte)tlv.getBytesValue().length);
                    }
                    // Once the first matching record has been loaded, the loop stops, so later
                    // matching records are ignored.
                    break;
                } else {
                    LogEmvUtil.d(this.getClass(), "PayPass aidName:" + berTlv.getHexValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first chain folds the sale types to code 0x00 and turns quick-pay and contact EC
        // sale into TT_EC_SALE; the second chain then sets the final kernel code from nTransType.
        // For example TT_QUICK_PAY becomes TT_EC_SALE, falls to the default 0x00 and then takes
        // the setOffLine branch.
        if (nTransType == TransType.TT_QPS_SALE.ordinal() || nTransType == TransType.TT_IC_SALE.ordinal() || nTransType == TransType.TT_ONLINE_SALE.ordinal()) {
            mTransType = 0x00;
        } else if (nTransType == TransType.TT_QUICK_PAY.ordinal() || nTransType == TransType.TT_CONTACT_ECSALE.ordinal()) {
            nTransType = TransType.TT_EC_SALE.ordinal();
        } else if (nTransType == TransType.TT_INQ_BALANCE.ordinal()) {
        }

        // Final code per type: cash 0x01, purchase with cashback 0x09, balance inquiries 0x31,
        // refund 0x20, deposits 0x21, anything else 0x00. TT_REFUND, for instance, ends with 0x20
        // and the setForceONLine branch.
        if (nTransType == TransType.TT_CASH.ordinal()) {
            mTransType = 0x01;
        } else if (nTransType == TransType.TT_PURCHASE_WITH_CASHBACK.ordinal()) {
            mTransType = 0x09;
        } else if (nTransType == TransType.TT_INQ_BALANCE.ordinal() || nTransType == TransType.TT_EC_QUERYBANLACE.ordinal()) {
            mTransType = 0x31;
        } else if (nTransType == TransType.TT_REFUND.ordinal()) {
            mTransType = 0x20;
        } else if (nTransType == TransType.TT_DEPOSITS.ordinal()) {
            mTransType = 0x21;
        } else {
            mTransType = 0x00;
        }

        // TT_EC_SALE forces code 0x00 here, even if an earlier branch set something else.
        if (nTransType == TransType.TT_EC_SALE.ordinal()) {
            mTransType = 0x00;
            setOffLine();

        } else {
            setForceONLine();
        }

        LogEmvUtil.d(this.getClass(), "trans type ："+mTransType);
        // Runs card detection and the whole kernel transaction synchronously on the caller's
        // thread, so startTransfer returns only after the result callbacks have fired.
        initData();
    }

    private void setForceONLine() {
    }

    private void setOffLine() {
    }

    /**
     * The contactless field has to be opened before checkPiccCard polls for a card.
     */
    private void initData() {
        cardManager.Card_picc_open();
        checkPiccCard();
    }

    /**
     * Polls for a card, runs the kernel and reports exactly one outcome: a success path through
     * displayTransResult, an onError followed by a restart for three card-redirect values of
     * DF8116, or onTransactionResult with a mapped error code. When no card is found, it reports
     * -1 with an empty Intent.
     */
    private void checkPiccCard() {
        boolean isDetectCard = false;
        int count = 10;
        // Tries detection up to 10 times with no pause between tries; the first return code of 0
        // ends the loop.
        while (count-- > 0) {
            byte ret = cardManager.Card_picc_detect_uid().getRet();
            clType[0] = 0x41;
            if (ret == 0) {
                isDetectCard = true;
                break;
            }
        }
        if (isDetectCard) {
            mbTranStat = true;
            // tranProcess blocks until the kernel finishes, and the field is switched off
            // afterwards whatever the result.
            int ret = tranProcess();
            LogEmvUtil.d("", "tranProcess: " + ret);
            cardManager.Card_picc_field_off();
            mbTranStat = false;
            // A return of 0 means the kernel finished its flow; the actual approve, decline or
            // online outcome is read in displayTransResult.
            if (ret == 0) {
                displayTransResult();
            } else {
                if (onPBOCListener != null) {
                    // On failure, the first byte of the kernel's DF8116 value chooses among the
                    // three redirect messages below. Any other byte, or a missing tag, goes
                    // straight on to the generic result report.
                    byte[] value = getTagData(BytesUtil.hexString2Bytes("DF8116"));
                    if (value != null) {
                        LogEmvUtil.e(this.getClass(), "DF8116:" + BytesUtil.bytes2HexString(value));
                        // Each of the three cases closes the reader and raises onError with its
                        // own code (3002, 3003 or 3004) and message. If isContinueRead is set, it
                        // waits two seconds, restarts the transaction and returns without calling
                        // onTransactionResult; otherwise it breaks and still reports through
                        // onTransactionResult below.
                        switch (value[0]) {
                            case 32:
                                cardManager.Card_picc_close();
                                if (onPBOCListener != null) {
                                    try {
                                        onPBOCListener.onError(3002, "Refer to your payment device for further Instructions".getBytes());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (isContinueRead) {
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // reStarTransfer is reached from inside this call, so the
                                        // restarted transaction runs nested on the same stack
                                        // before this method returns.
                                        PbocService.getInstance().reStarTransfer();
                                        return;
                                    }
                                }
                                break;
                            case 29:
                                cardManager.Card_picc_close();
                                if (onPBOCListener != null) {
                                    try {
                                        onPBOCListener.onError(3003, "Please use chip card".getBytes());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (isContinueRead) {
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // The "use chip card" case changes PbocService's
                                        // card-check settings before restarting, passing the
                                        // reader's current timeout along unchanged.
                                        PbocService.getInstance().setNeedCheckCardType(false, true, false, PbocService.getInstance().cardReader.getTimeout());
                                        PbocService.getInstance().reStarTransfer();
                                        return;
                                    }
                                }
                                break;
                            case 28:
                                cardManager.Card_picc_close();
                                if (onPBOCListener != null) {
                                    try {
                                        onPBOCListener.onError(3004, "please use other card".getBytes());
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
                                break;

                        }
                    }
                    // Even after a failure the tag bundle is built, so the listener gets whatever
                    // tags the kernel still holds, and missing ones are left out.
                    OutputQPBOCResult outputResult = getDE55FromMcc();
                    try {
                        // Maps the kernel return through emv_errorTable; for example -7 is
                        // reported as -2, and an unlisted value such as -8 also becomes -2.
                        int code = getErrorCode(ret);
                        onPBOCListener.onTransactionResult(code, outputResult.getIntent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs whether or not a listener is set, and only writes to the log.
                displayErrorInfo(ret);
            }
        } else {
            try {
                if (onPBOCListener != null) {
                    // No card was detected within the ten tries, so -1 is reported with an empty
                    // Intent and no tag data.
                    onPBOCListener.onTransactionResult(-1, new Intent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the kernel with the type byte and amounts set by startTransfer; the kernel reaches
     * PayPassCoreCallBackImpl during this call, and its return code decides the path taken in
     * checkPiccCard.
     */
    private int tranProcess() {
        // This array is only printed and is never passed to the kernel.
        int[] contactlessKernelType = new int[]{0x00};
        System.out.println("tranProcess---EntryPoint_GetKernelType======" + "-1" + "kernelType===" + contactlessKernelType[0]);
        LogEmvUtil.d(this.getClass(),"mAuthAmt:" + mAuthAmt + " mCashBackAmt:" + mCashBackAmt);
        int i = mPayPassCore.PayPassLib_TxnProc((byte) mTransType, mAuthAmt, mCashBackAmt);
        System.out.println("tranProcess---PayPassLib_TxnProc======" + i);
        return i;
    }

    public void releaseProcess() {
    }

    /**
     * Only logs a text for the kernel return code. Codes with a case but no text, such as -4, -6,
     * -9, -25 and -37, keep "Trans Error", and codes with no case log "Unknow Err".
     */
    private void displayErrorInfo(int errRet) {

        LogEmvUtil.e(PassPayKernelApi.class, "errRet = " + errRet);
        String result = "Trans Error";
        switch (errRet) {
            case -1:
            case -2:
                result = "Card Read Error";
                break;
            case -3:
                result = "Card Blocked";
                break;
            case -4:
            case -6:
            case -9:
                break;
            case -5:
                result = "App Blocked";
                break;
            case -7:
                result = "Trans Canceled";
                break;
            case -8:
                result = "Time  Out";
                break;
            case -10:
                result = "Not Accepted";
                break;
            case -11:
                result = "Trans Declined";
                break;
            case -19:
                result = "No trans log! ";
                break;
            case -20:
                result = " All Log Readed!";
                break;
            case -23:
                result = "Use Contact Mode";
                break;
            case -25:
                break;
            case -30:
                result = "PARAM ERR";
                break;
            case -37:
                break;
            default:
                result = "Unknow Err";
                break;
        }

        LogEmvUtil.e(PassPayKernelApi.class, result);
    }

    /**
     * Builds the result for the listener: up to 22 tags are read through getTagData and appended
     * as TLV in list order to form the field-55 hex string, and then PAN, card sequence number,
     * cryptogram, track 2, date, expiry date and CVM code are set as separate fields. Each call
     * reads the kernel again, so it reflects the kernel's state at that moment.
     */
    public OutputQPBOCResult getDE55FromMcc() {
        // Fixed 2024-byte buffer; TLVAppend writes each tag after the previous one and returns the
        // new end offset, which must stay within this size.
        byte[] out_data = new byte[2024];
        int length = 0;
        int i;

        List<byte[]> tagList = new ArrayList<>();
        tagList.add(PayPassTags.TAG_CRYPTOGRAM);               // 9F26 TAG_CRYPTOGRAM
        tagList.add(PayPassTags.TAG_CRYPTOGRAM_INFO_DATA);     // 9F27 TAG_CRYPTOGRAM_INFO_DATA
        tagList.add(PayPassTags.TAG_ISSUER_APP_DATA);          // 9F10 TAG_ISSUER_APP_DATA
        tagList.add(PayPassTags.TAG_UNPREDICTABLE_NUMBER);     // 9F37 TAG_UNPREDICTABLE_NUMBER
        tagList.add(PayPassTags.TAG_ATC);                      // 9F36 TAG_ATC
        tagList.add(PayPassTags.TAG_TVR);                      // 95 TAG_TVR
        tagList.add(PayPassTags.TAG_TRANSACTION_DATE);         // 9A TAG_TRANSACTION_DATE
        tagList.add(PayPassTags.TAG_TRANSACTION_TYPE);         // 9C TAG_TRANSACTION_TYPE
        tagList.add(PayPassTags.TAG_AMOUNT);                   // 9F02 TAG_AMOUNT
        tagList.add(PayPassTags.TAG_TRANS_CURRENCY_CODE);      // 5F2A TAG_TRANS_CURRENCY_CODE
        tagList.add(PayPassTags.TAG_AIP);                      // 82 TAG_AIP
        tagList.add(PayPassTags.TAG_TERM_COUNTRY_CODE);        // 9F1A TAG_TERM_COUNTRY_CODE
        tagList.add(PayPassTags.TAG_AMOUNT_OTHER);             // 9F03 TAG_AMOUNT_OTHER
        tagList.add(PayPassTags.TAG_TERMINAL_CAPABILITIES);    // 9F33 TAG_TERMINAL_CAPABILITIES
        tagList.add(PayPassTags.TAG_CVM_RESULTS);              // 9F34 TAG_CVM_RESULTS
        tagList.add(PayPassTags.TAG_TERMINAL_TYPE);            // 9F35 TAG_TERMINAL_TYPE
        tagList.add(PayPassTags.TAG_IFD_SERIAL_NUMBER);        // 9F1E TAG_IFD_SERIAL_NUMBER
        tagList.add(PayPassTags.TAG_DF_NAME);                  // 84 TAG_DF_NAME
        tagList.add(PayPassTags.TAG_APP_VERSION_NUMBER);       // 9F09 TAG_APP_VERSION_NUMBER
        tagList.add(PayPassTags.TAG_TRANS_SEQ_COUNTER);        // 9F41 TAG_TRANS_SEQ_COUNTER
        // These two tags are given as raw bytes and go through the same getTagData lookup as the
        // named ones.
        tagList.add(new byte[]{(byte) 0x9f, (byte) 0x42});
        tagList.add(new byte[]{(byte) 0x9f, (byte) 0x5b});

        // A tag the kernel cannot supply is logged and skipped, so the output holds only the tags
        // that were found, still in list order.
        for (i = 0; i < tagList.size(); i++) {
            byte[] tagName = tagList.get(i);
            byte[] tagValue = getTagData(tagName);
            if (tagValue != null) {
                LogEmvUtil.e(PayPassCoreCallBackImpl.class, "get tag name:" + BytesUtil.bytes2HexString(tagName) + " length:" + tagValue.length);
                // Because the list asks getTagData for 9F41, 9F34, 95 and 9C, the field-55 bytes
                // carry the local sequence number and any forced-PIN CVM or TVR changes and custom
                // type instead of raw kernel values.
                length = AppUtil.TLVAppend(tagName, tagValue, 0, out_data, length, tagValue.length);
            } else {
                LogEmvUtil.e(PayPassCoreCallBackImpl.class, "error tag:" + BytesUtil.bytes2HexString(tagName));
            }
        }
        Intent intent = new Intent();
        OutputQPBOCResult outputResult = new OutputQPBOCResult(intent);
        // Only the first length bytes are turned into hex, so the unused tail of the buffer is
        // left out.
        String field55 = BytesUtil.bytearrayToHexString(out_data, length);
        outputResult.set55Field(field55);

        // TAG_PAN is answered by getPan when it is tag 5A, which may already fall back to track 2;
        // the branch below repeats that fallback here.
        byte[] tagValue = getTagData(PayPassTags.TAG_PAN);
        if (tagValue != null) {
            LogEmvUtil.e(PayPassCoreCallBackImpl.class, "get tag name:" + BytesUtil.bytes2HexString(PayPassTags.TAG_PAN) + " length:" + tagValue.length);
            String pan = BytesUtil.bytes2HexString(tagValue);
            outputResult.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
            outputResult.setPAN(pan);
        } else {
            // Here the PAN is the hex text before the first "D" of 9F6B, kept without the "F"
            // padding that getPan adds to odd lengths. A D at position 0, or no D at all, leaves
            // the PAN unset.
            tagValue = getTagData(BytesUtil.hexString2Bytes("9F6B"));
            if (tagValue != null) {
                String track2 = BytesUtil.bytes2HexString(tagValue);
                int iPos = track2.indexOf("D", 0);
                if (iPos > 0) {
                    String pan = track2.substring(0, iPos);
                    outputResult.setMaskedPAN(DoCardInfoHelper.formatCardNum(pan, true));
                    outputResult.setPAN(pan);
                }
            }
        }

        tagValue = getTagData(PayPassTags.TAG_PAN_SEQU_NUMBER);
        if (tagValue != null) {
            String cardSeqNum = BytesUtil.bytes2HexString(tagValue);
            outputResult.setCardSeqNum(cardSeqNum);
        }

        // The cryptogram goes to both field 55 and its own TC field, formatted here through
        // ByteFuncUtil.
        tagValue = getTagData(PayPassTags.TAG_CRYPTOGRAM);
        if (tagValue != null) {
            String TC = ByteFuncUtil.ByteArrToHex(tagValue);
            outputResult.setTCData(TC);
        }
        tagValue = getTagData(PayPassTags.TAG_TRACK2);
        if (tagValue != null) {
            String track2 = BytesUtil.bytes2HexString(tagValue);
            outputResult.setTrack(track2);
        }

        tagValue = getTagData(PayPassTags.TAG_TRANSACTION_DATE);
        if (tagValue != null) {
            String date = BytesUtil.bytes2HexString(tagValue);
            outputResult.setDate(date);
        }

        tagValue = getTagData(PayPassTags.TAG_APP_EXPIRATION_DATE);
        if (tagValue != null) {
            String expiredDate = BytesUtil.bytes2HexString(tagValue);
            outputResult.setExpiredDate(expiredDate);
        }

        tagValue = getTagData(PayPassTags.TAG_CVM_RESULTS);
        if(tagValue != null)
        {
            // Keeps only the low six bits of the first CVM result byte; for example 0x42 gives
            // 0x02 and 0x5E gives 0x1E. The value comes through getTagData, so the forced-PIN and
            // empty-PIN changes apply.
            int cvmCode = 0x3f & tagValue[0];
            outputResult.setCvmCode((byte) cvmCode);
            LogEmvUtil.d(getClass(), "cvm value" + ByteFuncUtil.ByteArrToHex(tagValue));
        }
        return outputResult;
    }

    /**
     * Reads a tag's value from the shared kernel into a 256-byte buffer and returns an
     * exact-length copy, or null on any non-zero kernel return. Before that, some tags are
     * answered locally: 9C from the custom type, 9F41 from the PbocService counter, 5A through
     * getPan, and 9F34 and 95 with forced-PIN changes. Six stored-name tags are also rewritten to
     * the kernel tag they were renamed to when loaded.
     */
    public byte[] getTagData(byte[] tag) {
        byte[] tagValue = new byte[256];
        int[] tagValueLen = new int[1];
        int ret;

        // 9C: return the custom transaction type when one is set
        if (customTransType != -1 && tag != null && tag.length == 1 && tag[0] == (byte) 0x9C) {
            // Keeps only the low byte of the custom type; for example 288 (0x120) is returned as
            // {0x20}.
            return new byte[]{(byte) (customTransType & 0xFF)};
        }

        switch (BytesUtil.bytes2HexString(tag)) {
            // The sequence number never comes from the kernel; the PbocService counter is written
            // as four BCD bytes, so 1234 becomes 00 00 12 34.
            case "9F41":
                int transSeqCount = PbocService.getTransSeq();
                byte transSeqNumber[] = new byte[4];
                intToBCD(transSeqCount, transSeqNumber);
                return transSeqNumber;
            // Answers 5A from the kernel's 5A and falls back to the PAN cut from 9F6B.
            case "5A":
                return getPan();
            // DF11, DF12, DF13, DF19, DF20 and DF21 are the stored names that readFileSaveList
            // renames before loading, so callers can read them under their stored names and get
            // the kernel value.
            case "DF13":
                tag = BytesUtil.hexString2Bytes("DF8121");
                break;
            case "DF12":
                tag = BytesUtil.hexString2Bytes("DF8122");
                break;
            case "DF11":
                tag = BytesUtil.hexString2Bytes("DF8120");
                break;
            // CVM results are read straight from the kernel and then edited in the copy; if the
            // kernel read fails, control falls to the generic read at the end, which tries the
            // same tag again.
            case "9F34":
                if (PbocService.isIsForcePin()) {
                    ret = getInstance().getmPayPassCore().PayPassLib_GetTLVData(PayPassTags.TAG_CVM_RESULTS, (byte)PayPassTags.TAG_CVM_RESULTS.length, 256, tagValue, tagValueLen);
                    if (ret == 0) {
                        byte byData[] = new byte[tagValueLen[0]];
                        for (int index = 0; index < tagValueLen[0]; index++) {
                            byData[index] = tagValue[index];
                        }
                        // With forced PIN, the first two bytes are set to 0x42 and 0x00 when at
                        // least three bytes came back, so for example 1F 03 02 becomes 42 00 02.
                        if (tagValueLen[0] >= 3) {
                            byData[0] = (byte) 0x42;//PIN
                            byData[1] = (byte) 0x00;
                        }
                        // An empty PIN entry then overrides the first byte to 0x00 and the third
                        // byte to 0x01, so 42 00 02 ends up as 00 00 01.
                        if (PayPassCoreCallBackImpl.isEmptyPin) {//没输入PIN，直接回车
                            byData[0] = 0x00;
                            byData[2] = (byte) 0x01;//Cardholder Verification Method(CVM) failure
                        }
                        return byData;
                    }
                } else {
                    ret = getInstance().getmPayPassCore().PayPassLib_GetTLVData(PayPassTags.TAG_CVM_RESULTS, (byte)PayPassTags.TAG_CVM_RESULTS.length, 256, tagValue, tagValueLen);
                    if (ret == 0) {
                        byte byData[] = new byte[tagValueLen[0]];
                        for (int index = 0; index < tagValueLen[0]; index++) {
                            byData[index] = tagValue[index];
                        }
                        // Without forced PIN, only an empty or cancelled PIN changes the result,
                        // in the same way: byte 0 becomes 0x00 and byte 2 becomes 0x01.
                        if (PayPassCoreCallBackImpl.isEmptyPin || PayPassCoreCallBackImpl.cancelPin) {//没输入PIN或取消输入
                            byData[0] = 0x00;
                            byData[2] = (byte) 0x01;//Cardholder Verification Method(CVM) failure
                        }
                        return byData;
                    }
                }
                break;
            // Only with forced PIN is the TVR edited; otherwise it falls through to the generic
            // read unchanged.
            case "95":
                if (PbocService.isIsForcePin()) {
                    ret = getInstance().getmPayPassCore().PayPassLib_GetTLVData(PayPassTags.TAG_TVR, (byte)PayPassTags.TAG_TVR.length, 256, tagValue, tagValueLen);
                    if (ret == 0) {
                        byte byData[] = new byte[tagValueLen[0]];
                        for (int index = 0; index < tagValueLen[0]; index++) {
                            byData[index] = tagValue[index];
                        }
                        if (tagValueLen[0] >= 3) {
                            // Sets bit 0x04 of the third TVR byte, so 00 00 00 00 00 becomes 00 00
                            // 04 00 00; shorter values are returned unchanged.
                            byData[2] |= 0x04;
                        }
                        return byData;
                    }
                }
                break;
            case "DF19":
                tag = BytesUtil.hexString2Bytes("DF8123");
                break;
            case "DF20":
                tag = BytesUtil.hexString2Bytes("DF8125");
                break;
            case "DF21":
                tag = BytesUtil.hexString2Bytes("DF8126");
                break;
        }

        // The generic read also handles the renamed tags, and it handles 9F34 or 95 when their
        // special read above failed.
        ret = getInstance().getmPayPassCore().PayPassLib_GetTLVData(tag, (byte)tag.length, 256, tagValue, tagValueLen);
        if (ret == 0) {

            // The copy is cut to the length the kernel reported, so callers never see the rest of
            // the 256-byte buffer.
            byte[] data = new byte[tagValueLen[0]];
            System.arraycopy(tagValue, 0, data, 0, tagValueLen[0]);

            LogEmvUtil.d(PayPassCoreCallBackImpl.class, "   get tag " + BytesUtil.bytes2HexString(tag) + " length: " + tagValueLen[0] + "\r\n");
            return data;
        } else {
            LogEmvUtil.e(PayPassCoreCallBackImpl.class, "   get tag " + BytesUtil.bytes2HexString(tag) + ": " + "error");
            return null;
        }
    }

    /**
     * Writes the value as eight packed BCD digits into pBcd[0..3], two digits per byte, filling
     * from the last byte backwards. For 1234: j=0 writes 0x34 to pBcd[3], j=1 writes 0x12 to
     * pBcd[2], and j=2 and j=3 write 0x00. Digits above the eighth are dropped, and pBcd needs at
     * least four bytes.
     */
    public void intToBCD(int nValue, byte[] pBcd) {
        int nTmp = nValue;

        for (int j = 0; j < 4; j++) {
            byte nUnit = (byte) (nTmp % 10);
            nTmp = nTmp / 10;

            byte nTen = (byte) (nTmp % 10);
            nTmp = nTmp / 10;

            pBcd[3 - j] = (byte) (nTen << 4);
            pBcd[3 - j] |= nUnit;
        }
    }

    /**
     * Returns the 5A value if the kernel has a non-empty one. Otherwise it takes the hex digits of
     * 9F6B before the first "D", pads an odd count with "F" so they pack into whole bytes, and
     * returns null if neither source works.
     */
    private byte[] getPan() {
        byte[] track;
        byte[] tagValue = new byte[256];
        int[] tagValueLen = new int[1];
        int ret;
        byte[] tagData = BytesUtil.hexString2Bytes("5A");

        ret = getInstance().getmPayPassCore().PayPassLib_GetTLVData(tagData,  (byte)tagData.length, 256, tagValue, tagValueLen);
        // A zero-length 5A is treated as missing, so the track-2 fallback is tried.
        if (ret == 0 && tagValueLen[0]>0) {
            byte ValueData[] = new byte[tagValueLen[0]];
            System.arraycopy(tagValue, 0, ValueData, 0, tagValueLen[0]);
            return ValueData;
        }

        tagData = BytesUtil.hexString2Bytes("9F6B");
        ret = getInstance().getmPayPassCore().PayPassLib_GetTLVData(tagData,  (byte)tagData.length, 256, tagValue, tagValueLen);
        if (ret == 0 && tagValueLen[0]>0) {
            byte ValueData[] = new byte[tagValueLen[0]];
            System.arraycopy(tagValue, 0, ValueData, 0, tagValueLen[0]);
            track = ValueData;
            String track2 = BytesUtil.bytes2HexString(track);
            // For "1234567890123456D..." the PAN is "1234567890123456"; a D at index 0 or no D at
            // all gives null.
            int iPos = track2.indexOf("D", 0);
            if (iPos > 0) {
                String pan = track2.substring(0, iPos);
                // An odd count such as "123456789012345" becomes "123456789012345F", giving eight
                // bytes ending in 0x5F.
                if (pan.length() % 2 == 1) {
                    pan = pan + "F";
                }
                return BytesUtil.hexString2Bytes(pan);
            }
        }

        return null;
    }

    /**
     * Reached only when PayPassLib_TxnProc returned 0. It reads the kernel's outcome code and
     * reports it: 0x30 as 0, 0x10 as 2, and 0x20 or any unlisted code as -1, each with the tag
     * bundle. The listed codes 0x40 through 0xF0 produce no listener call and are only logged.
     */
    private void displayTransResult() {

        int ret = mPayPassCore.PayPassLib_GetTransRet();
        String SendOut = "";
        LogEmvUtil.d("", "displayTransResult : " + ret);
        switch (ret) {
            case 0x30:
                if (onPBOCListener != null) {
                    OutputQPBOCResult outputResult = getDE55FromMcc();
                    try {
                        onPBOCListener.onTransactionResult(0, outputResult.getIntent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SendOut = "Transaction success\r\nONLINE REQUEST";
                break;
            // Reports 2 for the outcome labelled APPROVED, as distinct from 0 for the one labelled
            // ONLINE REQUEST.
            case 0x10:
                if (onPBOCListener != null) {
                    OutputQPBOCResult outputResult = getDE55FromMcc();
                    try {
                        onPBOCListener.onTransactionResult(2, outputResult.getIntent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SendOut = "Transaction success\r\nAPPROVED";
                break;
            case 0x20:
                if (onPBOCListener != null) {
                    OutputQPBOCResult outputResult = getDE55FromMcc();
                    try {
                        onPBOCListener.onTransactionResult(-1, outputResult.getIntent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SendOut = "Transaction success\r\nDECLINED";
                break;
            // These outcomes end the call with only a log line, so the listener hears nothing for
            // them from this method.
            case 0x40:
                SendOut = "Transaction success\r\nEND APPLICATION";
                break;
            case 0x50:
                SendOut = "Transaction success\r\nSELECT NEXT";
                break;
            case 0x60:
                SendOut = "Transaction success\r\nTRY ANOTHER INTERFACE";
                break;
            case 0x70:
                SendOut = "Transaction success\r\nTRY AGAIN";
                break;
            case 0xF0:
                SendOut = "Transaction success\r\nN/A";
                break;
            // An unknown outcome code is reported as -1 with the tag bundle, the same as the
            // DECLINED case.
            default:
                if (onPBOCListener != null) {
                    OutputQPBOCResult outputResult = getDE55FromMcc();
                    try {
                        onPBOCListener.onTransactionResult(-1, outputResult.getIntent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SendOut = "Transaction success\r\n";
                break;
        }

        LogEmvUtil.d("", "transaction result: " + SendOut);
    }

    /**
     * Linear lookup of the first column of emv_errorTable. The first match wins, so -11 and -25
     * both give -1, 1 stays 1, and any kernel code not in the table gives -2.
     */
    private int getErrorCode(int errCode) {
        for (int i = 0; i < emv_errorTable.length; i++) {
            if (emv_errorTable[i][0] == errCode) {
                return emv_errorTable[i][1];
            }
        }

        return -2;
    }

    /**
     * Stores the hex TLV record in the PayPass AID file; records already present, by hashCode key,
     * are not written again.
     */
    public static void addContactLessAid(String aid) {
        PassPayKernelApi.writeAid(aid, PAY_PASS_AID_FILE);
    }

    public static void _setConfirmCardInfo(boolean selCardApp) {
        PayPassCoreCallBackImpl._setConfirmCardInfo(selCardApp);
    }

    /**
     * Deserialises the map written by writeAid and returns its values as hex TLV strings, or an
     * empty list if the file does not exist. For AID files, each record gets missing terminal tags
     * added from the terminal parameters, has stored tags renamed or split into kernel tags, drops
     * four public-key tags, and gets hex defaults appended for a few more tags that are missing.
     * Read and class errors are printed and yield the list built so far.
     */
    private static List<String> readFileSaveList(String fileName) throws IOException {
        List<String> list = new ArrayList<String>();
        Map<String, String> map = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            File file = new File(filePath + fileName);
            // A missing file is a normal case: no AIDs have been added yet.
            if (!file.exists()) {
                return list;
            }

            fis = new FileInputStream(filePath + fileName);
            ois = new ObjectInputStream(fis);
            // The file holds a whole serialized map keyed by the hashCode strings from writeAid;
            // only its values are used.
            map = (Map<String, String>) ois.readObject();
            LogEmvUtil.d("", map.toString());
            fis.close();
            ois.close();

            PosEmvParam posEmvParam = null;
            try {
                // Terminal parameters fill in tags a record lacks; if fetching fails, posEmvParam
                // stays null and the first default that needs it throws.
                posEmvParam = PayWaveApi.getPosTermPara();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Collection<String> values = map.values();
            for (String aid_hex : values) {

                if (!TextUtils.isEmpty(fileName)) {
                    if (fileName.contains("AIDS")) {
                        BerTlvParser parser = new BerTlvParser();
                        byte[] tlv_aid = BCDHelper.StrToBCD(aid_hex);
                        BerTlvs tlvs = parser.parse(tlv_aid);
                        List<BerTlv> specialAidList = new ArrayList<>();
                        List<BerTlv> publicKeyList = new ArrayList<>();
                        List<BerTlv> allList = new ArrayList<>();
                        // Missing 9F33, 9F35 and 5F36 are always added from the terminal
                        // parameters, while 9F1A, 5F2A and 9F3C are added only when the terminal
                        // value is exactly two bytes.
                        BerTlv berTlv = tlvs.find(new BerTag("9F33"));
                        if (berTlv == null) {
                            LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F33");
                            tlvs.getList().add(new BerTlv(new BerTag("9F33"), posEmvParam.Capability));
                        }
                        if (tlvs.find(new BerTag("9F1A")) == null) {
                            LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F1A");
                            if (posEmvParam.CountryCode != null && posEmvParam.CountryCode.length == 2) {
                                tlvs.getList().add(new BerTlv(new BerTag("9F1A"), posEmvParam.CountryCode));
                            }
                        }
                        if (tlvs.find(new BerTag("5F2A")) == null) {
                            LogEmvUtil.e(PassPayKernelApi.class, "can't find 5F2A");
                            if (posEmvParam.TransCurrCode != null && posEmvParam.TransCurrCode.length == 2) {
                                tlvs.getList().add(new BerTlv(new BerTag("5F2A"), posEmvParam.TransCurrCode));
                            }
                        }
                        if (tlvs.find(new BerTag("9F35")) == null) {
                            LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F35");
                            tlvs.getList().add(new BerTlv(new BerTag("9F35"), new byte[]{posEmvParam.TerminalType}));
                        }
                        // With forced online set in PbocService, the first byte of 9F35 is
                        // overwritten with 0x21; 9F35 exists by now because it was added just
                        // above if missing.
                        if(PbocService.isIsQPBOCForceOnline())
                        {
                            tlvs.find(new BerTag("9F35")).getBytesValue()[0] = 0x21;
                        }
                        if (tlvs.find(new BerTag("5F36")) == null) {
                            LogEmvUtil.e(PassPayKernelApi.class, "can't find 5F36");
                            tlvs.getList().add(new BerTlv(new BerTag("5F36"), new byte[]{posEmvParam.TransCurrExp}));
                        }
                        if (tlvs.find(new BerTag("9F3C")) == null) {
                            LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F3C");
                            if (posEmvParam.ReferCurrCode != null && posEmvParam.ReferCurrCode.length == 2) {
                                tlvs.getList().add(new BerTlv(new BerTag("9F3C"), posEmvParam.ReferCurrCode));
                            }
                        }


                        // Walks the record once, renaming tags in place, and sorts each tag into
                        // kept tags, public-key tags or replacement tags for 9F33.
                        Iterator nBerTlv = tlvs.getList().iterator();
                        while (nBerTlv.hasNext()) {
                            BerTlv tlv = (BerTlv) nBerTlv.next();
                            LogEmvUtil.e(PassPayKernelApi.class, "AID_HEX:" + tlv.getTag().getTagString());
                            // rename the stored tags to the ones the PayPass kernel expects
                            switch (tlv.getTag().getTagString()) {
                                case "9F33":
                                    // split terminal capabilities into the kernel tags; 9F33 itself is dropped
                                    specialAidList.add(new BerTlv(new BerTag(PayPassTags.TAG_DF8117), new byte[]{tlv.getBytesValue()[0]}));
                                    // For example a 9F33 of E0 F8 C8 gives DF8117 = E0, DF8118 =
                                    // F0, DF8119 = 08 and DF811F = C8. The value needs at least
                                    // three bytes.
                                    specialAidList.add(new BerTlv(new BerTag(PayPassTags.TAG_DF8118), new byte[]{((byte) (tlv.getBytesValue()[1] & 0XF0))}));
                                    specialAidList.add(new BerTlv(new BerTag(PayPassTags.TAG_DF8119), new byte[]{((byte) (tlv.getBytesValue()[1] & 0X0F))}));
                                    specialAidList.add(new BerTlv(new BerTag(PayPassTags.TAG_DF811F), new byte[]{tlv.getBytesValue()[2]}));
                                    continue;
                                // These renames match the aliases in getTagData, which maps the
                                // same six stored names to the same kernel tags.
                                case "DF11":
                                    tlv.getTag().bytes = BytesUtil.hexString2Bytes("DF8120");
                                    break;
                                case "DF12":
                                    tlv.getTag().bytes = BytesUtil.hexString2Bytes("DF8122");
                                    break;
                                case "DF13":
                                    tlv.getTag().bytes = BytesUtil.hexString2Bytes("DF8121");
                                    break;
                                case "DF19":
                                    tlv.getTag().bytes = BytesUtil.hexString2Bytes("DF8123");
                                    break;
                                case "DF20":
                                    tlv.getTag().bytes = BytesUtil.hexString2Bytes("DF8125");
                                    break;
                                case "DF21":
                                    tlv.getTag().bytes = BytesUtil.hexString2Bytes("DF8126");
                                    break;
                            }
                            // DF8107, DF8108, DF8109 and 9F1B are collected apart and are not part
                            // of the rebuilt record, so they never reach the kernel through
                            // startTransfer.
                            if (tlv.getTag().getTagString().equals("DF8107") || tlv.getTag().getTagString().equals("DF8108") || tlv.getTag().getTagString().equals("DF8109") || tlv.getTag().getTagString().equals("9F1B")) {
                                publicKeyList.add(tlv);
                            } else {
                                allList.add(tlv);
                            }
                        }
                        // The 9F33-derived tags are added after all kept tags, so they come last
                        // in the rebuilt record.
                        allList.addAll(specialAidList);
                        tlvs = new BerTlvs(allList);
                        BerTlvBuilder builder = new BerTlvBuilder(tlvs);
                        // The record is rebuilt as hex from the kept tags; the defaults below are
                        // appended to this string as ready-made TLV hex, after the rebuilt tags.
                        aid_hex = ByteFuncUtil.ByteArrToHex(builder.buildArray());
                        // Each check looks at the rebuilt TLVs, not at the appended text, and a
                        // default is added only when its tag is absent there.
                        if (builder.buildTlvs().find(new BerTag("DF8124")) == null) {
                            LogEmvUtil.e(PassPayKernelApi.class, "can't find DF8124");
                            aid_hex += "DF812406009999999999";
                        }
                        if (builder.buildTlvs().find(new BerTag("DF811B")) == null) {
                            LogEmvUtil.e(PassPayKernelApi.class, "can't find DF811B");
                            aid_hex += "DF811B0120";
                        }
                        if (builder.buildTlvs().find(new BerTag("9F35")) == null) {
                            LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F35");
                            aid_hex += "9F350122";
                        }
                        if (builder.buildTlvs().find(new BerTag("9F40")) == null) {
                            LogEmvUtil.e(PassPayKernelApi.class, "can't find 9F40");
                            aid_hex += "9F4005F880F0A001";
                        }
                        LogEmvUtil.e(PassPayKernelApi.class, "AID_READ:" + ByteFuncUtil.ByteArrToHex(builder.buildArray()));
                    }
                }
                // Records from non-AID files are added unchanged, while AID records are added in
                // their patched and rebuilt form.
                list.add(aid_hex);
                LogEmvUtil.d("paywave", aid_hex);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The streams were already closed on the normal path; closing again here covers the
            // paths where an exception was thrown.
            if (fis != null) {
                fis.close();
            }
            if (ois != null) {
                ois.close();
            }
        }

        return list;
    }

    /**
     * Returns the 9F06 value of each stored record as hex, skipping records without 9F06. Unlike
     * readFileSaveList there is no existence check, so a missing file is caught as
     * FileNotFoundException, printed, and gives an empty list.
     */
    public static List<String> readFileAidNameList(String fileName) throws IOException {
        List<String> list = new ArrayList<String>();
        Map<String, String> map = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            fis = new FileInputStream(filePath + fileName);
            ois = new ObjectInputStream(fis);
            map = (Map<String, String>) ois.readObject();
            fis.close();
            ois.close();

            Collection<String> values = map.values();
            for (String aid_hex : values) {

                if (!TextUtils.isEmpty(fileName)) {
                    if (fileName.contains("AIDS")) {
                        BerTlvParser parser = new BerTlvParser();
                        byte[] tlv_aid = BCDHelper.StrToBCD(aid_hex);
                        BerTlvs tlvs = parser.parse(tlv_aid);
                        // Only the AID itself is kept, with no patching or renaming, so the
                        // returned strings are what startTransfer compares against the requested
                        // AID.
                        BerTlv findTLV = tlvs.find(new BerTag("9F06"));
                        if (findTLV != null) {
                            list.add(findTLV.getHexValue());
                        }
                    }
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (ois != null) {
                ois.close();
            }
        }

        return list;
    }

    /**
     * Read-modify-write of the whole map file: it loads the existing map if the file exists,
     * returns early if the record's hashCode key is already present, and otherwise adds the record
     * and rewrites the file. Every exception is printed and swallowed, so callers get no failure
     * signal.
     */
    private static void writeAid(String aid, String fileName) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            LogEmvUtil.d("", "add paypass aid" + aid);
            Map<String, String> saveMaps = null;

            File file = new File(filePath + fileName);
            // Without an existing file, an empty HashMap is started, so the first record creates
            // the file.
            if (file.exists()) {
                fis = new FileInputStream(filePath + fileName);
                ois = new ObjectInputStream(fis);
                saveMaps = (Map<String, String>) ois.readObject();
                LogEmvUtil.d("", saveMaps.toString());

                fis.close();
                ois.close();
            }

            if (saveMaps == null) {
                saveMaps = new HashMap<>();
            }
            // A duplicate is found by key alone, so any string with the same hashCode as a stored
            // one counts as already present and is not written.
            for (String s : saveMaps.keySet()) {
                if(s.equals("" + aid.hashCode())) {
                    LogEmvUtil.d("", "same aid" + aid);
                    return;
                }
            }
            // The key is the decimal text of aid.hashCode(); for example a hashCode of -42 gives
            // the key "-42".
            saveMaps.put("" + aid.hashCode(), aid);
            fos = new FileOutputStream(filePath + fileName);  // 自动创建文件
            oos = new ObjectOutputStream(fos);
            // The whole map is written over the old file, so the file always holds the complete
            // set of records after a successful write.
            oos.writeObject(saveMaps);
            oos.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing twice is harmless on the normal path; this block closes whatever was left
            // open when an exception was thrown.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (ois != null) {
                    ois.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the shared directory to path + "/emvLog/" and creates the directory if needed. Called
     * before the constructor, it decides where the kernel logs and where the AID file lives,
     * because the constructor only fills filePath when it is empty.
     */
    public static void createAidFiles(String path) {
        String paywave = path;
        filePath = paywave + "/emvLog/";
        File filed = new File(path + "/emvLog");
        // mkdir creates one level only, so the parent path has to exist already, and its result is
        // not checked.
        if (!filed.exists()) {//如果文件夹不存在
            filed.mkdir();//创建文件夹
        }
    }

    /**
     * 设置自定义交易类型，读取9C时返回该值
     * @param transType
     */
    public static void setCustomTransType(int transType) {
        // Takes effect on the next getTagData call for 9C, including the one inside
        // getDE55FromMcc, and stays in force until releaseCustomTransType.
        PassPayKernelApi.customTransType = transType;
    }

    /**
     * 清除自定义交易类型，恢复默认交易类型
     */
    public static void releaseCustomTransType() {
        // Puts back the -1 sentinel, so 9C is read from the kernel again.
        PassPayKernelApi.customTransType = -1;
    }
}
