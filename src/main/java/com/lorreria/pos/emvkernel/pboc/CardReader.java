/*
 * Polls the magnetic, contact and contactless readers on a background thread and reports the first
 * card found to an OnCheckCardListener. detect starts the thread and returns at once. Each pass of
 * the loop tries the enabled readers in that order. A card, a timeout, several contactless cards
 * or an unsupported card is reported through onFindingCard or onError, followed by onStop, and
 * ends the loop. For a contactless card it reads the PPSE response, ranks the AIDs by priority and
 * picks one using the PayPass AID file, four fixed prefixes or the configured kernel AID lists; it
 * then reports the card type and kernel name. stopDetect clears the volatile isStart flag that the
 * loop tests, and every listener callback runs on the polling thread.
 */
package com.lorreria.pos.emvkernel.pboc;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pos.sdk.result.ReMagCard;
import com.lorreria.pos.emvkernel.EmvKernelApi;
import com.lorreria.pos.emvkernel.PassPayKernelApi;
import com.lorreria.pos.emvkernel.define.OutputMagCardInfo;
import com.lorreria.pos.emvkernel.define.OutputPiccDetectInfo;
import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;
import com.lorreria.pos.emvkernel.utils.DoCardInfoHelper;
import com.lorreria.pos.emvkernel.utils.LogEmvUtil;
import com.lorreria.pos.emvkernel.utils.StringUtils;
import com.lorreria.pos.emvkernel.utils.tlv.BerTag;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlv;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvParser;
import com.lorreria.pos.sdk.card.PosCardManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * CardReader ,检测卡，获取卡更详细的信息
 */

public class CardReader {

    /**
     * These are the cardtype values onFindingCard receives: SWIPE with the magnetic Intent, INSERT
     * with a null Intent, and PICC with the contactless Intent.
     */
    public static final int SWIPE = 0x2;//磁条卡
    public static final int INSERT = 0x1;//接触式卡
    public static final int PICC = 0x10;//非接触式
    OnCheckCardListener checkCardListener;
    /**
     * Each detect call sets this to the current time in milliseconds, and the timeout is measured
     * from it.
     */
    long beginTime = 0;
    /**
     * In this class this value is only logged by detect; nothing here updates it.
     */
    public long lastBeginTime = 0;
    PosCardManager posCardManager = new PosCardManager();
    /**
     * stopDetect writes this from the caller's thread while the polling thread reads it in its
     * loop condition, hence volatile.
     */
    private volatile boolean isStart = false;
    /**
     * All three reader flags default to false. With the no-argument constructor, detect therefore
     * polls no reader and only ends by timeout or stopDetect.
     */
    private boolean ifMagCard = false;
    private boolean ifIccCard = false;
    private boolean ifPiccCard = false;
    /**
     * The value is in seconds. isTimeout receives it multiplied by 1000, so 60 waits 60000 ms, and
     * 0 turns the timeout off.
     */
    int timeout = 60;//默认超时时间


    public CardReader() {
        beginTime = 0;
    }

    public CardReader(boolean ifMagCard, boolean ifIccCard, boolean ifPiccCard, int timeout) {
        this.ifMagCard = ifMagCard;
        this.ifIccCard = ifIccCard;
        this.ifPiccCard = ifPiccCard;
        this.timeout = timeout;
        beginTime = 0;

    }


    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public boolean isIfIccCard() {
        return ifIccCard;
    }

    public void setIfIccCard(boolean ifIccCard) {
        this.ifIccCard = ifIccCard;
    }

    public boolean isIfMagCard() {
        return ifMagCard;
    }

    public void setIfMagCard(boolean ifMagCard) {
        this.ifMagCard = ifMagCard;
    }

    public boolean isIfPiccCard() {
        return ifPiccCard;
    }

    public void setIfPiccCard(boolean ifPiccCard) {
        this.ifPiccCard = ifPiccCard;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * onStop is called here only while a detection is running. The polling thread leaves its loop
     * only when it next tests isStart, so a pass already under way can still report a card.
     */
    public void stopDetect() {
        if (isStart) {
            checkCardListener.onStop();
        }
        isStart = false;
        Log.e("detect", "stopDetect");
        // The contactless field is switched off even when no detection was running.
        posCardManager.Card_picc_field_off();
    }

    /**
     * Always returns 0 right after starting the thread; results arrive through the listener on the
     * polling thread.
     */
    public int detect(OnCheckCardListener listener) {
        // The listener is kept in a field so that the end-of-loop check can tell whether a later
        // detect call has replaced it.
        this.checkCardListener = listener;
        beginTime = System.currentTimeMillis();
        posCardManager.Card_mag_reset();
        LogEmvUtil.e("detect", "last begin time is " + lastBeginTime + " timeout is" + timeout);
        isStart = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                int resultCard;
                // One pass per iteration: magnetic first, then contact, then contactless. A card
                // found by an earlier reader ends the loop before the later readers are polled.
                do {

                    if (ifMagCard) {
                        ReMagCard reMagCard = posCardManager.Card_mag_swiped();
                        // A positive return means track data was read; otherwise polling moves on
                        // to the contact reader.
                        if (reMagCard.getRet() > 0) {
                            OutputMagCardInfo swipeCardInfo = new OutputMagCardInfo(new Intent());

                            // hasTracks[i] tells the receiver whether tracks[i] was filled, with
                            // indexes 0 to 2 standing for tracks 1 to 3.
                            boolean[] hasTracks = new boolean[]{false, false, false};
                            String[] tracks = new String[3];
                            if (reMagCard.getRet() > 0) {
                                if (reMagCard.getMagCardOne() != null) {
                                    tracks[0] = new String(reMagCard.getMagCardOne());
                                    hasTracks[0] = true;
                                    swipeCardInfo.setCardHoldName(DoCardInfoHelper.getCardHoldName(reMagCard.getMagCardOne()));
                                }
                                // The expiry and service code come from after the '=' separator in
                                // track 2, and the PAN, masked PAN and hex form are derived from
                                // the same bytes.
                                if (reMagCard.getMagCardTwo() != null && reMagCard.getMagCardTwo() != null && reMagCard.getMagCardTwo().length > 0) {

                                    tracks[1] = new String(reMagCard.getMagCardTwo()).trim();
                                    String expiredDate = parseMagExpiredDate(reMagCard.getMagCardTwo());
                                    String ServiceCode = parseMagService(reMagCard.getMagCardTwo());

                                    swipeCardInfo.setExpiredDate(expiredDate);
                                    swipeCardInfo.setServiceCode(ServiceCode);
                                    // The hex is built from the trimmed string, so leading or
                                    // trailing whitespace in the raw track is left out.
                                    swipeCardInfo.setTrack2HexString(ByteFuncUtil.ByteArrToHex(tracks[1].getBytes()));
                                    swipeCardInfo.setPAN(DoCardInfoHelper.GetNoSpCharCardNumber(reMagCard.getMagCardTwo(), reMagCard.getMagCardTwo().length));
                                    swipeCardInfo.setMaskedPAN(DoCardInfoHelper.formatCardNum(DoCardInfoHelper.GetNoSpCharCardNumber(reMagCard.getMagCardTwo(), reMagCard.getMagCardTwo().length), true));
                                    hasTracks[1] = true;

                                }
                                if (reMagCard.getMagCardThree() != null) {
                                    tracks[2] = new String(reMagCard.getMagCardThree()).trim();
                                    hasTracks[2] = true;
                                    swipeCardInfo.setTrack3HexString(ByteFuncUtil.ByteArrToHex(tracks[2].getBytes()));
                                }

                            } else {
                                hasTracks[2] = true;
                            }
                            swipeCardInfo.setTracks(tracks);
                            swipeCardInfo.setHasTracks(hasTracks);

                            // Magnetic results go out as the Intent that OutputMagCardInfo wraps.
                            checkCardListener.onFindingCard(CardReader.SWIPE, swipeCardInfo.getIntent());
                            checkCardListener.onStop();
                            break;//直接结束循环
                        }
                    }
                    if (ifIccCard) {//如果开启了接触式
                        resultCard = posCardManager.Card_icc_detect();
                        // Only a detect result of exactly 1 counts as a contact card, and the card
                        // is opened before onFindingCard is sent.
                        if (resultCard == 0x01) {//存在接触式
                            posCardManager.Card_icc_open();
                            checkCardListener.onFindingCard(CardReader.INSERT, null);
                            checkCardListener.onStop();
                            break;
                        }
                    }

                    if (ifPiccCard) {//如果开启了非接触式
                        resultCard = posCardManager.Card_picc_detect();//检测卡
                    } else {
                        // With contactless off, resultCard is forced to -1 so that the pass falls
                        // into the timeout check below.
                        resultCard = -1;
                    }
                    //resultCard == 2 已检测到非接触式卡，可能存在多张
                    if (resultCard != 0 && resultCard != 2) {//没有非接触式卡
                        // The timeout is checked only on passes where no contactless card
                        // answered, which includes every pass when contactless detection is off.
                        if (isTimeout(beginTime, timeout * 1000)) {
                            checkCardListener.onError(3001, "time out");
                            LogEmvUtil.d(getClass(), "find card time out  onError");
                            checkCardListener.onStop();
                            break;
                        }

                        // continue in a do-while jumps to the isStart test, so stopDetect also
                        // ends the loop from here.
                        continue;
                    }
                    // For several cards this reports an error, calls onStop and ends the polling.
                    if (resultCard == 2) {//出现此结果，多张卡片，返回多卡错误，请更换一张卡
                        checkCardListener.onError(-205, "Multi card error");
                        LogEmvUtil.d(getClass(), "find card time out  onError");
                        checkCardListener.onStop();
                        break;
                    }
                    //非接触式检测卡
                    byte[] bytes = EmvKernelApi.getInstance().readPPSEData();
                    String RID = "";
                    if (bytes != null) {
                        BerTlvParser berTlvParser = new BerTlvParser();
                        BerTag berTag = new BerTag("61");
                        // Each tag 61 entry in the parsed response yields one candidate: tag 4F
                        // gives the AID and tag 87 its priority.
                        List<BerTlv> all = berTlvParser.parse(bytes).findAll(berTag);
                        List<AidProperty> aid = new ArrayList<>();
                        if (all != null && all.size() > 0) {
                            for (BerTlv berTlv : all) {
                                BerTag dfName = new BerTag("4F");
                                BerTag priorityIndicator = new BerTag("87");
                                BerTlv find = berTlv.find(priorityIndicator);
                                BerTlv rids = berTlv.find(dfName);

                                // Entries without tag 4F are dropped. Entries without tag 87 get
                                // Integer.MAX_VALUE and so sort last.
                                if (rids != null) {
                                    // 优先级指示符为十六进制字节
                                    aid.add(new AidProperty(find != null ? Integer.parseInt(find.getHexValue(), 16) : Integer.MAX_VALUE, rids.getHexValue()));
                                }


                            }

                        }
                        // Sorting is by ascending indicator, so the lowest value is tried first in
                        // both lookups below; indicators 2, 1 and none come out as 1, 2, none.
                        Collections.sort(aid, new Comparator<AidProperty>() {
                            @Override
                            public int compare(AidProperty o1, AidProperty o2) {
                                if (o1.indicator > o2.indicator) {
                                    return 1;
                                }
                                return -1;
                            }
                        });
                        //获取aid列表
                        List<String> list;
                        // If reading PayPass_AIDS.list fails, the list is empty and selection
                        // falls through to the fixed prefixes.
                        try {
                            list = PassPayKernelApi.getInstance().readFileAidNameList("PayPass_AIDS.list");
                        } catch (IOException e) {
                            list = new ArrayList<>();
                        }
                        boolean isExsit = false;
                        // The first candidate in priority order that matches any file entry under
                        // StringUtils.compareLen with length 14 becomes RID, and isExsit then
                        // breaks the outer loop as well.
                        for (AidProperty aidProperty : aid) {
                            for (String s : list) {
                                LogEmvUtil.d(getClass(), "aid file list:" + s);
                                if (StringUtils.compareLen(aidProperty.aidName, s, 14)) {
                                    RID = aidProperty.aidName;
                                    isExsit = true;
                                    break;
                                }
                            }
                            if (isExsit) {
                                break;
                            }
                        }
                        // Fallback: take the first candidate in priority order that has one of the
                        // four known prefixes, otherwise the top-priority candidate. RID stays
                        // empty only when the response held no entry with tag 4F.
                        if (!isExsit) {
                            for (AidProperty aidProperty : aid) {
                                if (aidProperty.aidName.startsWith("A000000003") || aidProperty.aidName.startsWith("A000000025") || aidProperty.aidName.startsWith("A000000004") || aidProperty.aidName.startsWith("A000000333")) {
                                    RID = aidProperty.aidName;

                                    break;
                                }

                            }
                            if (aid.size() > 0 && TextUtils.isEmpty(RID)) {
                                RID = aid.get(0).aidName;
                            }

                        }

                    }
                    Log.e("carddetect", "card detect " + (RID == null ? "null" : RID));
                    if (bytes != null) {

                        Log.e("picccard", RID);
                        OutputPiccDetectInfo detectInfo = new OutputPiccDetectInfo();
                        detectInfo.setEmvRID(RID);

                        // Each of the four fixed prefixes maps straight to a card type and kernel
                        // name. An empty RID matches none of them and reaches the configured-list
                        // search, where it can only end in the unsupported-card error.
                        if (RID.startsWith("A000000003")) {
                            detectInfo.setCardType("VIS");
                            detectInfo.setEmvKernel("VIS_KERNEL");

                            checkCardListener.onFindingCard(CardReader.PICC, detectInfo.getIntent());
                            checkCardListener.onStop();
                            break;
                        } else if (RID.startsWith("A000000025")) {
                            LogEmvUtil.e("picc", "card detect A000000025");
                            detectInfo.setCardType("AMEX");
                            detectInfo.setEmvKernel("AMEX_KERNEL");
                            checkCardListener.onFindingCard(CardReader.PICC, detectInfo.getIntent());
                            checkCardListener.onStop();
                            break;
                        } else if (RID.startsWith("A000000004")) {
                            detectInfo.setCardType("MCC");
                            detectInfo.setEmvKernel("MASTER_KERNEL");
                            checkCardListener.onFindingCard(CardReader.PICC, detectInfo.getIntent());
                            checkCardListener.onStop();
                            break;
                        } else if (RID.startsWith("A000000333")) {
                            detectInfo.setCardType("CUP");
                            detectInfo.setEmvKernel("CUP_KERNEL");
                            checkCardListener.onFindingCard(CardReader.PICC, detectInfo.getIntent());
                            checkCardListener.onStop();
                            break;
                        } else {
                            LogEmvUtil.d(getClass(), "other rid:" + bytes);
                            boolean isFindCard = false;
                            // Configured kernel AIDs are tried in the order master, visa, cup,
                            // each used as a prefix of RID. Entries shorter than 10 characters are
                            // skipped.
                            List<String> master = EmvKernelApi.readContactlessKernelAid(KernelType.master_kernel);
                            for (String masterAid : master) {
                                LogEmvUtil.d("master_kernel", "aid:" + masterAid);
                                if (masterAid.length() >= 10) {
                                    if (RID.startsWith(masterAid)) {
                                        isFindCard = true;
                                        detectInfo.setCardType("MCC");
                                        detectInfo.setEmvKernel("MASTER_KERNEL");
                                        checkCardListener.onFindingCard(CardReader.PICC, detectInfo.getIntent());
                                        checkCardListener.onStop();
                                        // This break leaves only the for loop; isFindCard then
                                        // breaks the do-while.
                                        break;
                                    }
                                }

                            }
                            if (isFindCard) {
                                break;
                            }
                            List<String> visa = EmvKernelApi.readContactlessKernelAid(KernelType.visa_kernel);
                            for (String visaAid : visa) {
                                LogEmvUtil.d("visa_kernel", "aid:" + visaAid);
                                if (visaAid.length() >= 10) {
                                    if (RID.startsWith(visaAid)) {

                                        isFindCard = true;
                                        detectInfo.setCardType("VIS");
                                        detectInfo.setEmvKernel("VIS_KERNEL");
                                        checkCardListener.onFindingCard(CardReader.PICC, detectInfo.getIntent());
                                        checkCardListener.onStop();
                                        break;
                                    }
                                }

                            }
                            if (isFindCard) {
                                break;
                            }
                            List<String> cup = EmvKernelApi.readContactlessKernelAid(KernelType.cup_kernel);
                            for (String cupAid : cup) {
                                LogEmvUtil.d("cup_kernel", "aid:" + cupAid);
                                if (cupAid.length() >= 10) {
                                    if (RID.startsWith(cupAid)) {

                                        isFindCard = true;
                                        detectInfo.setCardType("CUP");
                                        detectInfo.setEmvKernel("CUP_KERNEL");
                                        checkCardListener.onFindingCard(CardReader.PICC, detectInfo.getIntent());
                                        checkCardListener.onStop();
                                        break;
                                    }
                                }
                            }
                            if (isFindCard) {
                                break;
                            }
                            // No fixed prefix or configured AID matched, so the card is reported
                            // as unsupported with code -204.
                            checkCardListener.onError(-204, "card not support");
                            LogEmvUtil.d(getClass(), "find card time out  onError");
                            checkCardListener.onStop();
                            break;
                        }


                    }
                } while (isStart);
                // The detection has ended, unless the listener has already started a new one.
                if (checkCardListener == listener) {
                    isStart = false;
                }
            }
        });
        thread.start();
        // onStartThread is called after start, so the thread may already be polling, or may even
        // have reported a card, when the listener receives it.
        checkCardListener.onStartThread(thread);


        return 0;
    }

    /**
     * @param startTime 开始检测的时间
     * @param timeout   总超时时间长度
     * @return
     */
    private boolean isTimeout(long startTime, int timeout) {
        // A zero timeout never expires. Otherwise the elapsed time must be strictly greater, so
        // exactly 60000 ms after the start of a 60 s timeout is not yet a timeout.
        if (timeout == 0) {
            return false;
        }
        if (System.currentTimeMillis() - startTime > timeout) {
            LogEmvUtil.d(getClass(), "find card time out ");

            return true;
        }
        return false;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * 读取二磁道分隔符'='之后的4位有效期
     */
    private String parseMagExpiredDate(byte[] magCardTwo) {
        // The 10-byte buffer is trimmed, so only the digits copied remain: 4, or fewer if fewer
        // follow the '='.
        byte[] result = new byte[10];
        int len = magCardTwo.length;
        for (int i = 0; i < len; i++) {
            // 0x3d is '='. For track 2 "1234=2512201" the four bytes after it give "2512", and a
            // '=' at the very end copies nothing and yields "".
            if (magCardTwo[i] == 0x3d) {
                i++;
                System.arraycopy(magCardTwo, i, result, 0, Math.min(4, len - i));
                return new String(result).trim();
            }
        }
        // A track with no '=' gives an empty string.
        return "";
    }

    /**
     * 获取磁道的有效期（YYMM 转为 MMYY）
     *
     * @param magneticTrackData
     * @return
     */
    public static String getMagCardExtDate(byte[] magneticTrackData) {
        // Without '=' or 'D' the index stays at 0, so the first characters of the data are read as
        // the date.
        int date_body_index = 0;
        String extdate = "0000";
        String magdata = new String(magneticTrackData);
        if (magdata.contains("=")) {
            date_body_index = magdata.indexOf("=", 0);
        } else if (magdata.contains("D")) {
            date_body_index = magdata.indexOf("D", 0);
        }
        try {
            // For "=2512" at index 0, characters 3-4 "12" plus characters 1-2 "25" give "1225". If
            // fewer than four characters follow the separator, substring throws, the exception is
            // caught and "0000" is returned.
            extdate = magdata.substring(date_body_index + 3, date_body_index + 5) + magdata.substring(date_body_index + 1, date_body_index + 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extdate;
    }

    /**
     * 读取二磁道有效期之后的3位服务代码
     */
    private String parseMagService(byte[] magCardTwo) {
        byte[] result = new byte[10];
        int len = magCardTwo.length;
        for (int i = 0; i < len; i++) {
            if (magCardTwo[i] == 0x3d) {
                // This skips the '=' and the four expiry digits; for "1234=2512201" i becomes 9
                // and "201" is copied.
                i += 5;
                // If fewer than three bytes remain, the start is clamped to len and the length to
                // at least 0, so a short track returns only what exists, possibly "".
                System.arraycopy(magCardTwo, Math.min(i, len), result, 0, Math.max(0, Math.min(3, len - i)));
                return new String(result).trim();
            }
        }
        return "";
    }

    /**
     * One PPSE candidate: the AID as a hex string and its priority indicator. A lower value ranks
     * higher, and Integer.MAX_VALUE means no indicator was given.
     */
    public static class AidProperty {
        public String aidName;
        public int indicator;

        public AidProperty(int indicator, String aidName) {
            this.indicator = indicator;
            this.aidName = aidName;
        }


    }
}
