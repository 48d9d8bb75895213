package com.lorreria.pos.emvkernel.pboc;

import android.content.Context;
import android.content.Intent;

import com.lorreria.pos.emvkernel.AmexPayApi;
import com.lorreria.pos.emvkernel.EmvKernelApi;
import com.lorreria.pos.emvkernel.PassPayKernelApi;
import com.lorreria.pos.emvkernel.PayWaveApi;
import com.lorreria.pos.emvkernel.PbocService;
import com.lorreria.pos.emvkernel.define.InputPBOCInitData;
import com.lorreria.pos.emvkernel.define.InputPBOCOnlineData;
import com.lorreria.pos.emvkernel.paypass.callback.PayPassCoreCallBackImpl;
import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.tlv.BerTag;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlv;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvParser;

import java.io.File;
import java.io.IOException;

/**
 * The app's entry to the EMV layer: loads AIDs into the kernels, starts a transaction on
 * PbocService and hands the cardholder's and host's answers to the kernel of the card in use.
 */
public class PBOCManager {
    private final String emvLogPath;

    public PBOCManager(Context context) {
        PbocService.getInstance().setContext(context);
        String dir = context.getFilesDir().getPath();
        // Ends with "/" so file names are appended directly.
        emvLogPath = dir + "/emvLog/";
        EmvKernelApi.createAidFiles(dir);
        PayWaveApi.createAidFiles(dir);
        PassPayKernelApi.createAidFiles(dir);
        // Last: it makes emvLog/amex/ with a plain mkdir, so emvLog must exist.
        AmexPayApi.createAidFiles(dir);
    }

    /** Forgets every AID loaded: the PayPass list, the contactless kernel lists and the contact and contactless lists. */
    public void DelAid() throws IOException {
        // The named files go first; a delete of one that does not exist is ignored.
        for (String name : new String[]{PassPayKernelApi.PAY_PASS_AID_FILE, KernelType.visa_kernel.name(),
                KernelType.master_kernel.name(), KernelType.cup_kernel.name(), KernelType.amex_kernel.name()}) {
            new File(emvLogPath + name).delete();
        }
        // Then every file with "AIDS" in its name in emvLog and its amex folder; a missing folder
        // yields null and is skipped.
        for (String folder : new String[]{emvLogPath, emvLogPath + "amex/"}) {
            File[] files = new File(folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().contains("AIDS")) {
                    files[i].delete();
                }
            }
        }
        for (String name : new String[]{"CONTACT_AID.list", "CONTACTLESS_AID.list"}) {
            File list = new File(emvLogPath + name);
            // Recreated empty rather than left deleted, so later reads find an existing, empty
            // list; createNewFile can throw the declared IOException.
            list.delete();
            list.createNewFile();
        }
        // Clears the settings held by the PayPass kernel object as well as its files.
        PassPayKernelApi.getInstance().getmPayPassCore().PayPassLib_CleanParamSetting();
    }

    /**
     * The CA keys live only in the kernels' own tables, which keep one key per RID and index, so a
     * key loaded again replaces the old one; no kernel offers a call that removes keys, and this
     * layer keeps no CA key file to clear.
     */
    public void DelCapk() {
    }

    /** Loads a contactless AID (download TLV, 9F06 the AID) into the kernel of its RID; op 0 adds. */
    public void loadContactlessAID(int op, String hex) {
        byte[] bytes = BCDHelper.StrToBCD(hex);
        // Routing goes by the RID, the first ten hex digits of the AID in 9F06.
        BerTlv aidTlv = new BerTlvParser().parse(bytes).find(new BerTag("9F06"));
        String aid = aidTlv.getHexValue();
        // A000000004 goes to the PayPass kernel, A000000003 to PayWave, A000000025 to Amex, any
        // other RID to the general kernel as cup_kernel.
        if (aid.startsWith("A000000004")) {
            // PayPass takes the hex TLV; the other kernels take the bytes.
            PassPayKernelApi.addContactLessAid(hex);
            // Each branch also lists the AID under the kernel type that will run it.
            EmvKernelApi.addContactlessKernelAid(KernelType.master_kernel, aid);
        } else if (aid.startsWith("A000000003")) {
            PayWaveApi.getInstance().loadContactlessAid(bytes);
            EmvKernelApi.addContactlessKernelAid(KernelType.visa_kernel, aid);
        } else if (aid.startsWith("A000000025")) {
            AmexPayApi.getInstance().loadContactlessAid(bytes);
            EmvKernelApi.addContactlessKernelAid(KernelType.amex_kernel, aid);
        } else {
            EmvKernelApi.getInstance().loadContactlessAid(bytes);
            EmvKernelApi.addContactlessKernelAid(KernelType.cup_kernel, aid);
        }
    }

    /** Loads a contact AID (download TLV) into the contact kernel; op 0 adds. */
    public void loadContactAID(int op, String hex) {
        EmvKernelApi.getInstance().loadContactAid(BCDHelper.StrToBCD(hex));
    }

    /** Starts waiting for a card with the InputPBOCInitData extras of the intent; results reach the listener. */
    public void startTransfer(TransType transType, Intent intent, OnPBOCListener listener) {
        InputPBOCInitData in = new InputPBOCInitData(intent);
        PbocService service = PbocService.getInstance();
        service.setOnPBOCListener(listener);
        // All flags are set on every call, so one transaction's choices never carry into the next.
        PbocService.setIsForcePin(in.isForceOnlinePin());
        PbocService.setCanAmountZero(in.getCanAmountZero());
        PbocService.setIsPBOCForceOnline(in.isPBOCForceOnline());
        PbocService.setIsQPBOCForceOnline(in.isQPBOCForceOnline());
        PbocService.setIsForceAAC(in.isForceAAC());
        // Which card kinds are polled, and for how long.
        service.setNeedCheckCardType(in.isMagCardUsed(), in.isICCardUsed(), in.isRFCardUsed(), in.getTimeout());
        // A new PayPass kernel and callback: starTransfer does not reset the PayPass state.
        PassPayKernelApi.getInstance().initProcessAgain();
        // Amounts pass as decimal strings of the long values, e.g. 1234 becomes "1234".
        service.starTransfer(transType, Long.toString(in.getAmount()), Long.toString(in.getOtherAmount()));
    }

    /** Stops the card reader and every kernel, waking whatever waits for an answer. */
    public static void stopTransfer() {
        // The card reader is released first, then each kernel.
        PbocService.getInstance().releaseDve();
        EmvKernelApi.releaseEmv();
        PayWaveApi.releaseEmv();
        AmexPayApi.releaseEmv();
        PayPassCoreCallBackImpl.releaseProcess();
    }

    public void confirmCerInfo() {
        // Sent to the general, PayWave and Amex kernels; PayPass is not told.
        EmvKernelApi._setConfirmCertInfo();
        PayWaveApi._setConfirmCertInfo();
        AmexPayApi._setConfirmCertInfo();
    }

    private static KernelType kernel() {
        KernelType type = PbocService.getInstance().getKernelType();
        // With no kernel type recorded yet, the general kernel answers.
        return type == null ? KernelType.cup_kernel : type;
    }

    public void confirmCardInfo(boolean confirm) {
        // The answer goes only to the kernel running the current card.
        switch (kernel()) {
            case visa_kernel:
                PayWaveApi._setConfirmCardInfo(confirm);
                break;
            case amex_kernel:
                AmexPayApi._setConfirmCardInfo(confirm);
                break;
            case master_kernel:
                PassPayKernelApi._setConfirmCardInfo(confirm);
                break;
            default:
                EmvKernelApi._setConfirmCardInfo(confirm);
                break;
        }
    }

    /** The host's answer (respCode, authCode, icData in hex); no response code when it went not online. */
    public void inputOnlineProcessResult(Intent intent) {
        InputPBOCOnlineData data = new InputPBOCOnlineData(intent);
        // Offline, the response code is null so the kernel sees no host answer; auth code and IC
        // data still pass.
        String rsp = data.isOnline() ? data.getResponseCode() : null;
        // Absent IC data stays null rather than becoming an empty array.
        byte[] icData = data.getICData() == null ? null : BCDHelper.StrToBCD(data.getICData());
        switch (kernel()) {
            case visa_kernel:
                PayWaveApi._setOnlineProcessResult(rsp, data.getAuthCode(), icData);
                break;
            case amex_kernel:
                AmexPayApi._setOnlineProcessResult(rsp, data.getAuthCode(), icData);
                break;
            case master_kernel:
                // The PayPass result goes through its callback class, not PassPayKernelApi.
                PayPassCoreCallBackImpl._setOnlineProcessResult(rsp, data.getAuthCode(), icData);
                break;
            default:
                EmvKernelApi._setOnlineProcessResult(rsp, data.getAuthCode(), icData);
                break;
        }
    }

    /** The value of an EMV tag of the last transaction, from the kernel that ran it, or null. */
    public byte[] getEmvTlvData(byte[] tag) {
        switch (kernel()) {
            case visa_kernel:
                return PayWaveApi.getInstance().getTagRecord(tag);
            case amex_kernel:
                return AmexPayApi.getInstance().getTagRecord(tag);
            case master_kernel:
                // The PayPass kernel's tag reader is getTagData, not getTagRecord.
                return PassPayKernelApi.getInstance().getTagData(tag);
            default:
                return EmvKernelApi.getInstance().getEmvTagData(tag);
        }
    }
}
