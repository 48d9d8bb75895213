/*
 * Runs a card-reading purchase through the payment kernel and logs what the card yields. On
 * creation the activity loads a protect key and a main key into the PIN pad, then three work keys
 * that name the main key slot. It also wires three buttons that start a purchase. start() reloads
 * the AID list on a background thread and hands the kernel an init intent. The kernel then drives
 * the flow through the OnPBOCListener callbacks here, which share cardType from onFindingCard.
 * Results are posted to the log view, the online step gets a fixed reply, and the transfer is
 * stopped after the final result or on destroy.
 */
package com.hf.hp605pro.swipecard;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hf.hp605pro.BaseActivity;
import com.hf.hp605pro.R;
import com.hf.hp605pro.databinding.ActivitySwipeCardBinding;
import com.lorreria.pos.emvkernel.define.InputPBOCInitData;
import com.lorreria.pos.emvkernel.define.InputPBOCOnlineData;
import com.lorreria.pos.emvkernel.define.OutputCardInfoData;
import com.lorreria.pos.emvkernel.define.OutputMagCardInfo;
import com.lorreria.pos.emvkernel.define.OutputQPBOCResult;
import com.lorreria.pos.emvkernel.paypass.callback.PayPassTags;
import com.lorreria.pos.emvkernel.pboc.CardReader;
import com.lorreria.pos.emvkernel.pboc.OnPBOCListener;
import com.lorreria.pos.emvkernel.pboc.PBOCManager;
import com.lorreria.pos.emvkernel.pboc.TransType;
import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;
import com.lorreria.pos.sdk.security.PinPadManager;
import com.lorreria.pos.sdk.security.PosSecurityManager;

import java.util.List;

public class SwipeCardActivity extends BaseActivity implements OnPBOCListener {
    ActivitySwipeCardBinding swipeCardBinding;
    /**
     * Each key string holds 32 hex digits. The load methods pass it through HexToByteArr before
     * handing it to the PIN pad.
     */
    private String defProtectKey = "11111111111111111111111111111111";
    private String mainKey_plaintext = "22222222222222222222222222222222";
    private String defMacKey_plaintext = "44444444444444444444444444444444";
    private String defPinKey_plaintext = "33333333333333333333333333333333";

    /**
     * All four slots are 1. Every work-key load names tmkindex as its first argument, and the
     * tdesGetKcv call after it uses the same slot the key went into.
     */
    private byte tmkindex = 0x01;
    private byte tpkindex = 0x01;
    private byte takindex = 0x01;
    private byte tdkindex = 0x01;

    PosSecurityManager securityManager;
    PBOCManager pbocManager;
    /**
     * Starts at 0 and is overwritten by onFindingCard. onConfirmCardInfo and onRequestInputPIN
     * read it, so they act on the type of the card found last.
     */
    int cardType = 0;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        swipeCardBinding = ActivitySwipeCardBinding.inflate(getLayoutInflater());
        setContentView(swipeCardBinding.getRoot());
        swipeCardBinding.actionbar.backTitleStyle(getString(R.string.swipe_card));
        securityManager = new PosSecurityManager();
        pbocManager = new PBOCManager(this);

        // The protect key and main key go in first, because the three work-key loads after them
        // name slot tmkindex, which loadMainKey fills. Each load logs its own outcome, and a
        // failure in one does not stop the others.
        loadProtectKey();
        loadMainKey();
        loadMacKey();
        loadPinKey();
        loadTDKey();

        // All three buttons start the same TT_PURCHASE transaction.
        swipeCardBinding.tdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(TransType.TT_PURCHASE);
            }
        });
        swipeCardBinding.aes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(TransType.TT_PURCHASE);
            }
        });
        swipeCardBinding.dukpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(TransType.TT_PURCHASE);
            }
        });
    }

    /**
     * 启动读卡交易
     *
     * @param transType 交易类型
     */
    public void start(TransType transType) {
        // Each call starts a new thread, so the AID reload and startTransfer stay off the UI
        // thread. An exception is only printed, and if it comes before startTransfer no
        // transaction begins.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Existing AIDs and CAPKs are deleted first, so the kernel holds only the
                    // AmexParam entries after the loop. Each entry is loaded for both contactless
                    // and contact reading, with the same first argument 0.
                    pbocManager.DelAid();
                    pbocManager.DelCapk();
                    for (int i = 0; i < AmexParam.aid_data.length; i++) {
                        pbocManager.loadContactlessAID(0, AmexParam.aid_data[i]);
                        pbocManager.loadContactAID(0, AmexParam.aid_data[i]);
                    }
                    // This code runs on the worker thread, so the toast naming the transaction
                    // type is posted to the UI thread.
                    SwipeCardActivity.this.runOnUiThread(()->{Toast.makeText(SwipeCardActivity.this,"transType:"+transType.name(),Toast.LENGTH_LONG).show();});
                    // Only TT_PURCHASE_WITH_CASHBACK gets amount 100, other amount 1 and forced
                    // online PIN. Every other type, including the TT_PURCHASE the buttons send,
                    // starts with amount 0 and setCanAmountZero(true).
                    if (transType == TransType.TT_PURCHASE_WITH_CASHBACK) {
                        InputPBOCInitData pbocInitData = new InputPBOCInitData();
                        // use_device and timeout go straight into the init intent as extras,
                        // beside the values the setters write. Both branches use 7 and 130.
                        pbocInitData.getIntent().putExtra("use_device", 7);
                        pbocInitData.setAmount(100);
                        pbocInitData.setOtherAmount(1);
                        pbocInitData.setForceOnlinePin(true);
                        pbocInitData.getIntent().putExtra("timeout", 130);
                        pbocManager.startTransfer(transType, pbocInitData.getIntent(), SwipeCardActivity.this);
                    } else {
                        InputPBOCInitData pbocInitData = new InputPBOCInitData();
                        pbocInitData.getIntent().putExtra("use_device", 7);
                        pbocInitData.setAmount(0);
                        pbocInitData.setCanAmountZero(true);
                        pbocInitData.getIntent().putExtra("timeout", 130);
                        pbocManager.startTransfer(transType, pbocInitData.getIntent(), SwipeCardActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // stopTransfer is static and ends the kernel transfer when the screen is destroyed. An
            // exception from it is only printed.
            PBOCManager.stopTransfer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * val stays 0 if the remote call throws, so a RemoteException logs "error" just like any
     * return other than 1. Here and in the other load methods, only a return of 1 counts as
     * success.
     */
    public void loadProtectKey() {
        int val = 0;
        try {
            val = PinPadManager.tdesLoadProtectKey(ByteFuncUtil.HexToByteArr(defProtectKey));
        } catch (RemoteException e) {
        }
        if (val == 1) {
            Log.e("loadKey", "load protect Key Success!");
        } else {
            Log.e("loadKey", "error");
        }
    }

    public void loadMainKey() {
        try {
            // The main key goes into slot tmkindex with an empty byte array and a final 0x00
            // argument. Any exception is printed, and the later loads still run.
            int val = PinPadManager.tdesLoadMainKey(tmkindex, ByteFuncUtil.HexToByteArr(mainKey_plaintext), new byte[]{}, (byte) 0x00);
            if (val == 1) {
                Log.e("loadKey", "load Main Key Success!");
            } else {
                Log.e("loadKey", "error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadMacKey() {
        try {
            // The three work-key loads differ in the second argument (3 here, 2 for the PIN key, 4
            // for the TD key) and in the target slot. That same type and slot pair is then passed
            // to tdesGetKcv.
            int val = PinPadManager.tdesLoadWorkKey(tmkindex, (byte) 3, (byte) 0x00, takindex, ByteFuncUtil.HexToByteArr(defMacKey_plaintext), new byte[]{});
            PinPadManager.tdesGetKcv((byte) 3, takindex);
            if (val == 1) {
                Log.e("loadKey", "load mac Key Success!");
            } else {
                Log.e("loadKey", "error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPinKey() {
        try {
            int val = PinPadManager.tdesLoadWorkKey(tmkindex, (byte) 2, (byte) 0x00, tpkindex, ByteFuncUtil.HexToByteArr(defPinKey_plaintext), new byte[]{});
            PinPadManager.tdesGetKcv((byte) 2, tpkindex);
            if (val == 1) {
                Log.e("loadKey", "load pin Key Success!");
            } else {
                Log.e("loadKey", "load pin Key error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadTDKey() {
        try {
            int val = PinPadManager.tdesLoadWorkKey(tmkindex, (byte) 4, (byte) 0x00, tdkindex, ByteFuncUtil.HexToByteArr(defPinKey_plaintext), new byte[]{});
            PinPadManager.tdesGetKcv((byte) 4, tdkindex);
            if (val == 1) {
                Log.e("loadKey", "load td Key Success!");
            } else {
                Log.e("loadKey", "load td Key error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("loadKey", "loadTDKey error !");
        }
    }

    @Override
    public void onFindingCard(int cardtype, Intent data) throws Exception {
        Log.e("DetectCardFragment", "onFindingCard");
        // cardType is stored before the branch, so later callbacks see this card's type even when
        // it is not 2.
        cardType = cardtype;
        //检测到磁卡
        if (cardtype == 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The magnetic-card fields are parsed from the intent inside the UI runnable.
                    // An empty or null PAN logs a failure with the card type, and otherwise the
                    // PAN, name, masked PAN, expiry, service code and both tracks are listed.
                    OutputMagCardInfo mInputCardNoData = new OutputMagCardInfo(data);
                    if (TextUtils.isEmpty(mInputCardNoData.getPAN())) {
                        swipeCardBinding.logView.error(getString(R.string.failed)+":" + cardtype);
                    } else {
                        swipeCardBinding.logView.notification(
                                getString(R.string.success)+"\n" +
                                        "getPAN" + "-" + mInputCardNoData.getPAN() + "\n" +
                                        "getCardHoldName" + "-" + mInputCardNoData.getCardHoldName() + "\n" +
                                        "getMaskedPAN" + "-" + mInputCardNoData.getMaskedPAN() + "\n" +
                                        "getExpiredDate" + "-" + mInputCardNoData.getExpiredDate() + "\n" +
                                        "getServiceCode" + "-" + mInputCardNoData.getServiceCode() + "\n" +
                                        "getTrack2HexString" + "-" + mInputCardNoData.getTrack2HexString() + "\n" +
                                        "getTrack3HexString" + "-" + mInputCardNoData.getTrack3HexString());
                    }
                }
            });
        }

        // setCardFindView is called for every card type, after the magnetic branch has only queued
        // its UI work.
        setCardFindView(cardtype);
    }


    public void setCardFindView(final int cardtype) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @Override
    public void onConfirmCertInfo(String certType, String certInfo) throws Exception {
        Log.e("DetectCardFragment", "onConfirmCertInfo");
        // The certificate is confirmed without looking at certType or certInfo, so the kernel is
        // never stopped at this step.
        pbocManager.confirmCerInfo();
    }

    @Override
    public void onConfirmCardInfo(Intent data) throws Exception {
        OutputCardInfoData cardInfoData = new OutputCardInfoData(data);
        // The PAN is read here into a final local so the UI runnable can capture it.
        final String mCardNumber = cardInfoData.getPAN();
        // For an inserted card the PAN is only shown and confirmCardInfo is not called; only PICC
        // confirms it so the kernel goes on.
        if (cardType == CardReader.INSERT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeCardBinding.logView.notification(getString(R.string.success)+":" + mCardNumber);
                }
            });
        } else if (cardType == CardReader.PICC) {
            // A card type that is neither INSERT nor PICC, such as 0 before any card was found,
            // gets no log and no confirmation.
            pbocManager.confirmCardInfo(true);
        }
    }

    @Override
    public void onRequestAmount() throws Exception {

    }


    @Override
    public void onReadECBalance(Intent intent) throws Exception {

    }

    @Override
    public void onFindSelectAid(String data) throws Exception {

    }

    @Override
    public void onContactlessCardType(int i) throws Exception {
    }

    @Override
    public void onSelectApplication(List<String> list) throws Exception {

    }

    @Override
    public void onStartPBOC() throws Exception {

    }

    @Override
    public void onReadCardOfflineRecord(Intent intent) throws Exception {

    }

    @Override
    public void onRequestInputPIN(boolean b, int i) throws Exception {
        Log.e("DetectCardFragment", "onRequestInputPIN");
        if (cardType == CardReader.PICC) {
            // Only a PICC card logs here. No PIN is entered or handed back to the kernel in this
            // method.
            swipeCardBinding.logView.notification(getString(R.string.success)+":to ddo onRequestInputPIN");
        }

    }

    @Override
    public void onRequestSinature() throws Exception {

    }

    @Override
    public void onAARequestOnlineProcess(Intent data) throws Exception {
        // The result is parsed once, outside the runnable, and captured as final so the UI thread
        // reads that same object.
        final OutputQPBOCResult out = new OutputQPBOCResult(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                {
                    swipeCardBinding.logView.append("PBOC 55 field:" + out.get55Field());
                    swipeCardBinding.logView.append("out.getPAN():" + out.getPAN());
                    swipeCardBinding.logView.append("out.getMaskedPan():" + out.getMaskedPan());
                    swipeCardBinding.logView.append("out.getECBalance():" + out.getECBalance());
                    swipeCardBinding.logView.append("PBOC IC data:" + out.getICData());
                    swipeCardBinding.logView.append("out.getTCData():" + out.getTCData());
                    swipeCardBinding.logView.append("out.getDate():" + out.getDate());
                    swipeCardBinding.logView.append("out.getExpiredDate():" + out.getExpiredDate());
                    swipeCardBinding.logView.append("out.getCardSN():" + out.getCardSN());
                }
            }
        });
        // The online request is answered at once with a fixed response code, auth code and IC
        // data. inputOnlineProcessResult passes these back so the kernel can go on to the final
        // result.
        InputPBOCOnlineData onlineData = new InputPBOCOnlineData();
        onlineData.setResponseCode("00");
        onlineData.setAuthCode("AAEED480EEA0F997");
        onlineData.setICData("71105056A2B083934000FFFE000000016300");
        // This runs right after the log runnable is posted, so the kernel may move on before the
        // fields are shown.
        pbocManager.inputOnlineProcessResult(onlineData.getIntent());
    }

    @Override
    public void onTransactionResult(final int result, Intent data) throws Exception {
        // The same fields as in onAARequestOnlineProcess are logged, followed by three tag reads
        // and the result line.
        final OutputQPBOCResult out = new OutputQPBOCResult(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                {
                    swipeCardBinding.logView.append("PBOC 55 field:" + out.get55Field());
                    swipeCardBinding.logView.append("out.getPAN():" + out.getPAN());
                    swipeCardBinding.logView.append("out.getMaskedPan():" + out.getMaskedPan());
                    swipeCardBinding.logView.append("out.getECBalance():" + out.getECBalance());
                    swipeCardBinding.logView.append("PBOC IC data:" + out.getICData());
                    swipeCardBinding.logView.append("out.getTCData():" + out.getTCData());
                    swipeCardBinding.logView.append("out.getDate():" + out.getDate());
                    swipeCardBinding.logView.append("out.getExpiredDate():" + out.getExpiredDate());
                    swipeCardBinding.logView.append("out.getCardSN():" + out.getCardSN());
                    try {
                        // Tags are requested by their two-byte ids. A null return skips that tag,
                        // and a value that is present is logged in hex.
                        byte[] tagValue = pbocManager.getEmvTlvData(new byte[]{(byte) 0x9F, 0x6e});
                        if (tagValue != null) {
                            swipeCardBinding.logView.append("9f6e:tagValue:" + ByteFuncUtil.ByteArrToHex(tagValue));
                        }
                        tagValue = pbocManager.getEmvTlvData(new byte[]{(byte) 0x9F, 0x1A});
                        if (tagValue != null) {
                            swipeCardBinding.logView.append("9f1A:tagValue:" + ByteFuncUtil.ByteArrToHex(tagValue));
                        }
                        tagValue = pbocManager.getEmvTlvData(PayPassTags.TAG_CVM);
                        if (tagValue != null) {
                            swipeCardBinding.logView.append("tagValue:" + ByteFuncUtil.ByteArrToHex(tagValue));
                        }
                        // A result of 0 is reported as success, and any other value as failure,
                        // followed by the code.
                        if (result != 0) {
                            swipeCardBinding.logView.error(getString(R.string.failed) + ":" + result);
                        }else {
                            swipeCardBinding.logView.error(getString(R.string.success) + ":" + result);
                        }
                    } catch (Exception e) {
                        // Any exception from the tag reads is rethrown unchecked on the UI thread.
                        throw new RuntimeException(e);
                    }

                }
            }
        });
        // The transfer is stopped after every final result. The log runnable may not have run yet
        // if this callback arrives off the UI thread.
        PBOCManager.stopTransfer();
    }



    @Override
    public void onRupayContactlessSecondTapCard() throws Exception {

    }

    @Override
    public void onError(int errorCode, byte[] errorMsg) throws Exception {
    }
}
