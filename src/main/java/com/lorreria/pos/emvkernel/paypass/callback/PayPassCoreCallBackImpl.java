/*
 * Implements the contactless kernel's callbacks for card access and cardholder interaction. Card
 * I/O goes through PosCardManager: DLL_PiccCheck copies the detected UID, and DLL_PiccCommand
 * unwraps each kernel APDU, sends it and rewraps the reply. OnlinePin and OnlineAuth first show
 * card data through checkConfirmCard. They then call the listener and block the kernel thread on a
 * static result object until a static _set... method, called from another thread, fills it and
 * notifies, or until the remaining transaction time runs out. All flags and result objects are
 * static and shared by every instance. releaseProcess resets them and stops APDU traffic, so
 * startTrans is needed before the next contactless read.
 */
package com.lorreria.pos.emvkernel.paypass.callback;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pos.paypasscore.callback.PayPassCoreCallBack;
import com.pos.sdk.result.ReApduCmd;
import com.pos.sdk.result.ReIccCardInfo;
import com.lorreria.pos.emvkernel.PassPayKernelApi;
import com.lorreria.pos.emvkernel.PbocService;
import com.lorreria.pos.emvkernel.ReConfirmInfo;
import com.lorreria.pos.emvkernel.ReOnProcess;
import com.lorreria.pos.emvkernel.RePinpadInfo;
import com.lorreria.pos.emvkernel.define.OutputCardInfoData;
import com.lorreria.pos.emvkernel.define.OutputQPBOCResult;
import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;
import com.lorreria.pos.emvkernel.utils.BytesUtil;
import com.lorreria.pos.emvkernel.utils.DoCardInfoHelper;
import com.lorreria.pos.emvkernel.utils.LogEmvUtil;
import com.lorreria.pos.sdk.card.PosCardManager;

/*
 * 主要用于处理接触非接时回调数据
 * 主要包括 Pin输入，卡片校验,联机处理，非接时电信号前后交互
 * 出入参分别为指令(apduIn)值和返回(apduOut)值
 * */

public class PayPassCoreCallBackImpl implements PayPassCoreCallBack {
    /**
     * Replaced by a new instance at each PIN request; the static setters lock and fill whichever
     * instance is current when they run.
     */
    private static RePinpadInfo rePinpadInfoObj = new RePinpadInfo();//联机输入密码对象
    private static ReOnProcess reOnProcessObj = new ReOnProcess();//联机处理回传对象
    /**
     * While false, DLL_PiccCommand refuses every APDU with -1; stopTrans and releaseProcess clear
     * it, startTrans sets it.
     */
    private static boolean isStarted = true;//是否结束交易
    /**
     * Once true, checkConfirmCard skips the prompt and returns 1, so card data is shown at most
     * once until releaseProcess.
     */
    private static boolean isConfirmCard = false;//是否已确点卡信息
    /**
     * Set whenever a PIN prompt is raised; OnlineAuth checks it so a forced PIN is not asked
     * twice.
     */
    private static boolean isConfirmPwd = false;//是否已请求输入密码
    /**
     * Set by OnlinePin when the PIN entered is empty; only the constructor clears it.
     */
    public static boolean isEmptyPin = false;
    /**
     * Set on PIN cancel or timeout; OnlineAuth then declines with -1 before going online.
     */
    public static boolean cancelPin = false;

    /**
     * ret stays -1 until an answer arrives; _setConfirmCardInfo writes 0 for accept and -1 for
     * reject, so a rejection reads the same as a timeout.
     */
    private static ReConfirmInfo reConfirmCardObj = new ReConfirmInfo();

    PosCardManager posCardManager = new PosCardManager();


    /*
     * 初始化PIN状态标识
     * */
    public PayPassCoreCallBackImpl() {
        // Only the two public PIN flags are reset here; the other static state carries over until
        // releaseProcess.
        isEmptyPin = false;
        cancelPin = false;
    }

    @Override
    public int DLL_PiccOpen() {
        return posCardManager.Card_picc_open();
    }

    @Override
    public int DLL_PiccClose() {
        // Closing and removal need no action here and always report 0.
        return 0;
    }

    @Override
    public int DLL_PiccCheck(byte cardType, byte[] type, byte[] uid) {
        // cardType is not used; on success type is always reported as 'A' and the UID fills the
        // front of uid, leaving later bytes untouched. A missing UID, or one longer than the
        // buffer, gives -1; any non-zero detect result is returned as is, with the buffers left
        // unchanged.
        ReIccCardInfo reIccCardInfo = posCardManager.Card_picc_detect_uid();
        int ret = reIccCardInfo.getRet();
        if (ret == 0) {
            byte[] cardUid = reIccCardInfo.getUid();
            if (cardUid == null || cardUid.length > uid.length) {
                return -1;
            }
            type[0] = (byte) 'A';
            System.arraycopy(cardUid, 0, uid, 0, cardUid.length);
        }
        return ret;
    }

    @Override
    public int DLL_PiccCommand(byte[] apduIn, byte[] apduOut) {
        // This is how stopTrans aborts a transaction mid-flow: the kernel's next card command
        // fails.
        if (!isStarted) {
            if (LogEmvUtil.isKernelDebug)
                LogEmvUtil.e("PAY_PASS", "stop trans by user");
            return -1;
        }
        int ret = -1;

        byte[] temp = apduUnpack(apduIn);
        if (temp != null) {
            if (LogEmvUtil.isKernelDebug)
                LogEmvUtil.e("PAY_PASS", ("CONTACTLESS_APDU_SEND:" + ByteFuncUtil.ByteArrToHex(temp)));

            ReApduCmd reApduCmd = posCardManager.Card_picc_apdu_cmd(temp);
            // The card manager signals success with 1. The reply is used only if it has data and
            // still fits apduOut after apduPacket adds its 2-byte prefix; otherwise ret stays -1.
            if (reApduCmd != null && reApduCmd.getRet() == 1 && reApduCmd.getData() != null
                    && reApduCmd.getData().length + 2 <= apduOut.length) {
                temp = apduPacket(reApduCmd.getData());
                System.arraycopy(temp, 0, apduOut, 0, temp.length);

                if (LogEmvUtil.isKernelDebug)
                    LogEmvUtil.e("PAY_PASS", ("CONTACTLESS_APDU_RECEIVE:" + ByteFuncUtil.ByteArrToHex(reApduCmd.getData())));
                ret = 0;
            }
        }
        return ret;
    }

    @Override
    public int DLL_PiccRemove() {
        return 0;
    }

    @Override
    public int OnlinePin() {
    	Log.i("MYLOG", "調用");
        // 8f 输入密码界面
        if (checkConfirmCard() < 0)
            return -1;
        // 调用PIN输入
        isConfirmPwd = true;
        // Created before the listener is called so that a fast answer lands in this object rather
        // than in the one from a previous prompt.
        rePinpadInfoObj = new RePinpadInfo();
        try {
            if (PassPayKernelApi.getInstance().getOnPBOCListener() != null) {
                PassPayKernelApi.getInstance().getOnPBOCListener().onRequestInputPIN(true, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Waits at most the remaining transaction time (e.g. 30 s gives 30000 ms); if a setter
        // already filled the object, ret is no longer -1 and the wait is skipped.
        synchronized (rePinpadInfoObj) {
            try {
                if (rePinpadInfoObj.ret == -1)
                    rePinpadInfoObj.wait(PbocService.getInstance().getRemainTime() * 1000L);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogEmvUtil.d(getClass(), "rePinpadInfoObj ret = " + rePinpadInfoObj.getRet());
        // ret 1 means a PIN was entered; an empty PIN still succeeds but is flagged through
        // isEmptyPin.
        if (rePinpadInfoObj.getRet() == 1) {
            if (rePinpadInfoObj.getPassword().length() == 0) {
                isEmptyPin = true;
            }
            return 0;
        }
        // 2 is a cancel and -1 a timeout or no answer; both set cancelPin.
        if (rePinpadInfoObj.ret == 2 || rePinpadInfoObj.ret == -1) {
            cancelPin = true;
        }
        return -1;
    }

    /*
     * 因为非接不同卡调用不同方法，导致调用方法不一致，需要分别处理
     * */
    public int checkConfirmCard() {
        // Returns 1 when already confirmed, when no card number can be found, or when the listener
        // call throws. Otherwise it returns the confirm object's ret: 0 if accepted, -1 if
        // rejected or timed out.
        if (!isConfirmCard) {
            // 1. 发送卡信息 (卡号不为空时回调)
            byte[] cardNumByte = PassPayKernelApi.getInstance().getTagData(PayPassTags.TAG_PAN);
            reConfirmCardObj = new ReConfirmInfo();
            if (cardNumByte == null) {
                // Without the PAN tag, the number is taken from tag 9F6B: its hex up to the first
                // 'D' separator (e.g. "1234D56" gives "1234"). A missing or leading 'D' leaves
                // nothing to show and ends in return 1.
                byte[] cardNumByteExt = PassPayKernelApi.getInstance().getTagData(BytesUtil.hexString2Bytes("9F6B"));
                if (cardNumByteExt != null && !isConfirmCard) {
                    String track2 = BytesUtil.bytes2HexString(cardNumByteExt);
                    int index = track2.indexOf("D", 0);
                    if (index > 0) {
                        String cardNo = track2.substring(0, index);
                        Intent intent = new Intent();
                        OutputCardInfoData outData = new OutputCardInfoData(intent);
                        outData.setMaskedPAN(DoCardInfoHelper.formatCardNum(cardNo, true));
                        outData.setPAN(cardNo);//当非银行卡、公共交通卡等需要读取磁道等
                        String cardHoldName = getCardHoldName();
                        if (!TextUtils.isEmpty(cardHoldName))
                            outData.setCardHoldName(cardHoldName);
                        byte[] bcdTrack2 = PassPayKernelApi.getInstance().getTagData(PayPassTags.TAG_TRACK2);
                        if (bcdTrack2 != null) {
                            LogEmvUtil.d(this.getClass(), "bcd length:" + bcdTrack2.length);
                            // Service code and expiry date are read from the decoded track 2
                            // string, not from the 9F6B value above.
                            track2 = BCDHelper.parseTrack2(bcdTrack2);
                            LogEmvUtil.d(this.getClass(), "track2 length:" + track2.length());
                            String serviceCode = DoCardInfoHelper.getMagCardServerCode(track2.getBytes());
                            String expiryCode = DoCardInfoHelper.getMagCardExtDate(track2.getBytes());
                            outData.setServiceCode(serviceCode);
                            outData.setExpiredDate(expiryCode);
                            outData.setTrack(track2);
                            outData.setTrackHexString(ByteFuncUtil.ByteArrToHex(bcdTrack2));
                            LogEmvUtil.d(this.getClass(), "serviceCode:" + serviceCode);
                        }
                        try {
                            // If no listener is set, the exception is caught and 1 is returned, so
                            // the flow continues without confirmation and isConfirmCard stays
                            // false.
                            PassPayKernelApi.getInstance().getOnPBOCListener().onConfirmCardInfo(outData.getIntent());
                            synchronized (reConfirmCardObj) {
                                try {
                                    if (reConfirmCardObj.ret == -1) {
                                        reConfirmCardObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Marked confirmed even after a timeout, so later calls in this
                            // transaction return 1 without prompting.
                            isConfirmCard = true;
                            return reConfirmCardObj.ret;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 1;
                        }
                    }
                }
            } else if (cardNumByte != null && !isConfirmCard) {
                // The PAN tag bytes are shown as their hex digits; only the masked form is written
                // to the log.
                String cardNo = BytesUtil.bytes2HexString(cardNumByte);
                LogEmvUtil.d(this.getClass(), "OnlinePin get card number " + DoCardInfoHelper.formatCardNum(cardNo, true));
                Intent intent = new Intent();
                OutputCardInfoData outData = new OutputCardInfoData(intent);
                outData.setMaskedPAN(DoCardInfoHelper.formatCardNum(cardNo, true));
                outData.setPAN(cardNo);//当非银行卡、公共交通卡等需要读取磁道等
                String cardHoldName = getCardHoldName();
                if (!TextUtils.isEmpty(cardHoldName))
                    outData.setCardHoldName(cardHoldName);
                byte[] bcdTrack2 = PassPayKernelApi.getInstance().getTagData(PayPassTags.TAG_TRACK2);
                if (bcdTrack2 != null) {
                    LogEmvUtil.d(this.getClass(), "holdName length:" + bcdTrack2.length);
                    String track2 = BCDHelper.parseTrack2(bcdTrack2);
                    LogEmvUtil.d(this.getClass(), "track2 length:" + track2.length());
                    String serviceCode = DoCardInfoHelper.getMagCardServerCode(track2.getBytes());
                    String expiryCode = DoCardInfoHelper.getMagCardExtDate(track2.getBytes());
                    outData.setServiceCode(serviceCode);
                    outData.setExpiredDate(expiryCode);
                    outData.setTrack(track2);
                    outData.setTrackHexString(ByteFuncUtil.ByteArrToHex(bcdTrack2));
                    LogEmvUtil.d(this.getClass(), "serviceCode:" + serviceCode);
                }
                try {
                    PassPayKernelApi.getInstance().getOnPBOCListener().onConfirmCardInfo(outData.getIntent());
                    synchronized (reConfirmCardObj) {
                        try {
                            if (reConfirmCardObj.ret == -1) {
                                reConfirmCardObj.wait(PbocService.getInstance().getRemainTime() * 1000L);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    isConfirmCard = true;
                    return reConfirmCardObj.ret;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            }
        }
        // Also reached when neither the PAN tag nor 9F6B yields a card number.
        return 1;
    }

    /*
     * 设置是否确定卡信息
     * */
    public static void _setConfirmCardInfo(boolean isConfirm) {
        // Wakes the thread waiting in checkConfirmCard; passing false stores -1, which that thread
        // handles like a timeout.
        synchronized (reConfirmCardObj) {
            if (isConfirm) {
                reConfirmCardObj.ret = 0;
            } else {
                reConfirmCardObj.ret = -1;
            }
            reConfirmCardObj.notifyAll();
        }
    }

    /**
     * 设置密码输入结果
     */
    public static void _setConfirmPinPad(byte[] pw) {
        if (rePinpadInfoObj == null)
            return;
        synchronized (rePinpadInfoObj) {
            // The password bytes become a String in the platform default charset; ret 1 is what
            // OnlinePin treats as success.
            rePinpadInfoObj.setPassword(new String(pw));
            rePinpadInfoObj.setRet(1);
            rePinpadInfoObj.setType(1);
            rePinpadInfoObj.notifyAll();
        }
    }

    /*
     * 取消输入密码
     * */
    public static void _setCancelPinPad() {
        if (rePinpadInfoObj == null)
            return;
        synchronized (rePinpadInfoObj) {
            rePinpadInfoObj.setPassword("");
            // ret 2 marks a user cancel, which OnlinePin turns into cancelPin.
            rePinpadInfoObj.setRet(2);
            rePinpadInfoObj.setType(3);
            rePinpadInfoObj.notifyAll();
        }
    }


    /**
     * 输入密码超时
     */
    public static void _setTimeOutPinPad() {
        if (rePinpadInfoObj == null)
            return;
        synchronized (rePinpadInfoObj) {
            rePinpadInfoObj.setPassword("");
            // ret -1 equals "no answer"; releaseProcess also uses this to wake a PIN wait that is
            // still blocked.
            rePinpadInfoObj.setRet(-1);
            rePinpadInfoObj.setType(3);
            rePinpadInfoObj.notifyAll();
        }
    }

    /**
     * 停止交易
     */
    public static void stopTrans() {
        isStarted = false;
    }

    /*
     * 启动交易，须在重新进入非接时进行调用
     * */
    public static void startTrans() {
        isStarted = true;
    }

    /*
     * 重置密码标识与确认标识
     * */
    public static void releaseProcess() {
        // Order matters: flags are cleared, APDU traffic is stopped, a blocked PIN wait is woken
        // with a timeout, the kernel is released, and a blocked online wait is woken.
        // reConfirmCardObj is reset without notify, and isEmptyPin and cancelPin are not reset
        // here.
        isConfirmCard = false;
        isConfirmPwd = false;
        reConfirmCardObj.ret = -1;
        stopTrans();
        _setTimeOutPinPad();
        if (PassPayKernelApi.getInstance() != null)
            PassPayKernelApi.getInstance().releaseProcess();//释放资源
        releaseOnlineProcessResult();
        PassPayKernelApi.releaseCustomTransType();
    }

    /**
     * Flow: confirm card data, ask for a PIN if one is forced and none was asked yet, send the
     * online request to the listener and wait for its answer. It returns 0 for response code "00"
     * or "10", -1 on rejection or PIN cancel, and -11 otherwise, including timeouts.
     */
    @Override
    public int OnlineAuth(byte[] rspCode, byte[] authCode, int[] authLen, byte[] authData, int[] authDataLen,
                          byte[] cardScript, int[] cardScriptLen) {
        // 8f 输入卡信息
        if (checkConfirmCard() < 0 || cancelPin)
            return -1;
        //当脱机密码失败, 但在需要联机时，也需要走一次输入密码
        if (!isConfirmPwd) {
            // Used when offline PIN handling never raised a prompt; unlike OnlinePin, a failure
            // here returns -1 without setting cancelPin.
            if (PbocService.isIsForcePin())//若是强制使用pin，在走联机时，需要输入pin，不管是否脱机成功与否
            {
                isConfirmPwd = true;
                rePinpadInfoObj = new RePinpadInfo();
                try {
                    if (PassPayKernelApi.getInstance().getOnPBOCListener() != null) {
                        PassPayKernelApi.getInstance().getOnPBOCListener().onRequestInputPIN(true, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (rePinpadInfoObj) {
                    try {
                        if (rePinpadInfoObj.ret == -1)
                            rePinpadInfoObj.wait(PbocService.getInstance().getRemainTime() * 1000L);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                LogEmvUtil.d(this.getClass(), "rePinpadInfoObj ret = " + rePinpadInfoObj.getRet());
                if (rePinpadInfoObj.getRet() != 1)
                    return -1;
            }
        }


        // 发送上送受理交易联机
        OutputQPBOCResult outData = PassPayKernelApi.getInstance().getDE55FromMcc();
        try {
            // A throwing or missing listener is only logged; the wait below still runs until the
            // remaining time is spent.
            PassPayKernelApi.getInstance().getOnPBOCListener().onAARequestOnlineProcess(outData.getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (reOnProcessObj) {
            try {
                if (reOnProcessObj.ret == -1)
                    reOnProcessObj.wait(PbocService.getInstance().getRemainTime() * 1000l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // ret still -1 means no online answer arrived in time, which gives -11.
        if (reOnProcessObj.ret != -1) {
            // The response code's first two bytes are compared as ASCII: '0''0' (0x30 0x30) and
            // '1''0' (0x31 0x30) approve with 0, anything else gives -11. Auth data is copied only
            // if it fits authData, otherwise authDataLen is left as is.
            if (reOnProcessObj.getRspCode() != null) {
                rspCode[0] = reOnProcessObj.getRspCode().getBytes()[0];
                rspCode[1] = reOnProcessObj.getRspCode().getBytes()[1];
                if (reOnProcessObj.getAuthData() != null) {
                    if (authData.length >= reOnProcessObj.getAuthData().length) {
                        System.arraycopy(reOnProcessObj.getAuthData(), 0, authData, 0, reOnProcessObj.getAuthData().length);
                        authDataLen[0] = reOnProcessObj.getAuthData().length;
                    }
                }
                // 8a
                if (rspCode[0] == 0x30 && rspCode[1] == 0x30)
                    return 0;
                else if (rspCode[0] == 0x31 && rspCode[1] == 0x30)
                    return 0;
                else
                    return -11;

            } else if (reOnProcessObj.getAuthCode() != null) {
                // Only reached when no response code was given. The hex authCode's character count
                // is checked against the buffer although the copy is half as long (e.g. "A1B2"
                // gives 2 bytes); the result is still -11.
                if (authCode.length >= reOnProcessObj.getAuthCode().length()) {
                    byte[] authCodeByte = BytesUtil.hexString2Bytes(reOnProcessObj.getAuthCode());
                    System.arraycopy(authCodeByte, 0, authCode, 0, authCodeByte.length);
                    authLen[0] = authCodeByte.length;
                }
                return -11;
            }
        }
        return -11;
    }

    /**
     * Tries the card-holder-name tag, 9F0B, tag 56 and track 1 in that order; the first present
     * value other than "/" wins. The track 1 result is returned even if it is "/", and "" is
     * returned when no source exists.
     */
    private static String getCardHoldName() {
        byte[] cardHolderName = PassPayKernelApi.getInstance().getTagData(PayPassTags.TAG_CARD_HOLD_NAME);
        String holdName = "";
        if (cardHolderName != null) {
            LogEmvUtil.d("paypass", "holdName length:" + cardHolderName.length);
            holdName = new String(cardHolderName);
            if (!holdName.equals("/")) {
                return holdName;
            }
        }
        cardHolderName = PassPayKernelApi.getInstance().getTagData(ByteFuncUtil.HexToByteArr("9F0B"));
        if (cardHolderName != null) {
            LogEmvUtil.d("paypass", "holdName length:" + cardHolderName.length);
            holdName = new String(cardHolderName);
            if (!holdName.equals("/")) {
                return holdName;
            }
        }
        cardHolderName = PassPayKernelApi.getInstance().getTagData(new byte[]{(byte) 0x56});
        if (cardHolderName != null) {
            holdName = DoCardInfoHelper.getCardHoldName(cardHolderName);
            LogEmvUtil.d("paypass", "holdName length:" + cardHolderName.length);
            if (!holdName.equals("/")) {
                return holdName;
            }
        }
        cardHolderName = PassPayKernelApi.getInstance().getTagData(PayPassTags.TAG_TRACK1);
        if (cardHolderName != null) {
            holdName = DoCardInfoHelper.getCardHoldName(cardHolderName);
            LogEmvUtil.d("paypass", "holdName length:" + cardHolderName.length);
        }
        return holdName;
    }

    /*
     * 联机反馈结果
     * */
    public static void _setOnlineProcessResult(String rspCode, String authCode, byte[] authData) {
        if (reOnProcessObj == null)
            return;
        synchronized (reOnProcessObj) {
            // ret 0 marks the request answered even when every value is null, in which case
            // OnlineAuth returns -11.
            reOnProcessObj.ret = 0;
            reOnProcessObj.setRspCode(rspCode);
            reOnProcessObj.setAuthCode(authCode);
            reOnProcessObj.setAuthData(authData);
            reOnProcessObj.notifyAll();
        }
    }

    private static void releaseOnlineProcessResult() {
        if (reOnProcessObj == null)
            return;
        synchronized (reOnProcessObj) {
            // Restores ret -1 so the next OnlineAuth waits for a fresh answer, and wakes any
            // thread still blocked on it.
            reOnProcessObj.ret = -1;
            reOnProcessObj.setRspCode(null);
            reOnProcessObj.setAuthCode(null);
            reOnProcessObj.setAuthData(null);
            reOnProcessObj.notifyAll();
        }
    }

    /*
     * 指令接收，去除无用的前两个字节
     * */
    private byte[] apduUnpack(byte[] apduIn) {
        // Input layout: CLA INS P1 P2, a 2-byte big-endian Lc, Lc data bytes, then a 2-byte Le.
        // Output keeps the header, adds a 1-byte Lc plus data only when Lc is non-zero, and a
        // 1-byte Le unless Le is 0xFF. For example, 00 A4 04 00 | 00 07 | 7 bytes | 00 00 becomes
        // 00 A4 04 00 07 <7 bytes> 00, 13 bytes in all.
        byte[] out = new byte[apduIn.length];
        int pos = 0;
        System.arraycopy(apduIn, 0, out, 0, 4);
        pos = 4;

        int lc = apduIn[4] & 0xFF;
        lc <<= 8;
        lc |= apduIn[5] & 0xFF;
        if (lc != 0) {
            out[pos++] = (byte) lc;
            System.arraycopy(apduIn, 6, out, pos, lc);
            pos += lc;
        }

        int le = apduIn[6 + lc] & 0xFF;
        le <<= 8;
        le |= apduIn[7 + lc] & 0xFF;
        if (le != 0xFF) {
            out[pos++] = (byte) le;
        }
        // The output is never longer than the input, so the work buffer sized to apduIn is enough;
        // it is trimmed to pos here.
        byte[] res = new byte[pos];
        System.arraycopy(out, 0, res, 0, pos);
        return res;
    }

    /*
     * 指令下发，加上返回长度
     * */
    private byte[] apduPacket(byte[] apduOut) {
        // Prefixes the reply with its big-endian length minus the 2-byte status word. For example,
        // a 10-byte reply ending 90 00 gets 00 08 and becomes 12 bytes, which is why
        // DLL_PiccCommand checks data length + 2 against apduOut.
        byte[] temp = new byte[apduOut.length + 2];
        temp[0] = (byte) ((apduOut.length - 2) >> 8);
        temp[1] = (byte) ((apduOut.length - 2));
        System.arraycopy(apduOut, 0, temp, 2, apduOut.length);
        return temp;
    }
}
