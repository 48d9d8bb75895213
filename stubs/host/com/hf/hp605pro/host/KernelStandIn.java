// The work shared by the stand-ins of the native EMV kernels (emvkernel, paywave, amexcore; see
// ShadowEmvKernelApi, ShadowPayWaveApi, ShadowAmexPayApi): the AID and CA-key tables the loads
// fill, the card read through the card reader with APDUs (EmvReader) against the AIDs loaded,
// the tags of the transaction, the application cryptogram over them, field 55, and the calls
// into the kernel class's private static callbacks, made on the caller's thread as JNI does.
package com.hf.hp605pro.host;

import com.lorreria.pos.emvkernel.ReOnProcess;
import com.lorreria.pos.emvkernel.RePinpadInfo;
import com.lorreria.pos.emvkernel.pboc.TransType;
import com.lorreria.pos.sdk.card.PosCardManager;
import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.HexUtil;
import com.pos.paypasscore.EmvReader;
import com.pos.sdk.result.ReApduCmd;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KernelStandIn {
    /** Transaction results the kernels report (define/PBOCTransactionResult). */
    public static final int APPROVED = 0, ONLINE_FAILED = 1, DECLINED = -1, TERMINATE = -2, READ_CARD_FAILED = -3,
            READ_APP_DATA_ERROR = -12, CARDHOLDER_VERIFICATION_ERROR = -15, NO_APP = -29;
    private static final String[] FIELD_55 = {"9F26", "9F27", "9F10", "9F37", "9F36", "95", "9A", "9C", "9F02",
            "5F2A", "82", "9F1A", "9F03", "9F33", "9F34", "9F35", "84", "9F09"};

    private final Class<?> api;
    /** AID parameters (download TLV) by AID, for the contact and the contactless interface. */
    public final Map<String, byte[]> contactAids = new ConcurrentHashMap<>();
    public final Map<String, byte[]> contactlessAids = new ConcurrentHashMap<>();
    /** CA public keys by RID and index. */
    public final Map<String, byte[]> capks = new ConcurrentHashMap<>();
    /** The tags of the last transaction, by hex tag. */
    public final Map<String, byte[]> tags = new ConcurrentHashMap<>();
    /** The AID of the application read, in hex. */
    public String aid;

    public KernelStandIn(Class<?> api) {
        this.api = api;
    }

    public void reset() {
        contactAids.clear();
        contactlessAids.clear();
        capks.clear();
        tags.clear();
    }

    private static Map<String, byte[]> parse(byte[] tlv) {
        Map<String, byte[]> values = new ConcurrentHashMap<>();
        for (BerTlv item : new BerTlvParser().parse(tlv).getList()) {
            if (!item.isConstructed()) {
                values.put(HexUtil.toHexString(item.getTag().bytes), item.getBytesValue());
            }
        }
        return values;
    }

    /** Keeps AID parameters under their 9F06, so loading an AID again replaces it; 0, or -1 without 9F06. */
    public static int load(Map<String, byte[]> table, byte[] tlv) {
        byte[] aid = parse(tlv).get("9F06");
        if (aid == null) {
            return -1;
        }
        table.put(HexUtil.toHexString(aid), tlv.clone());
        return 0;
    }

    /** Keeps a CA key under its RID (9F06) and index (9F22); 0, or -1 without them. */
    public int loadCapk(byte[] tlv) {
        Map<String, byte[]> values = parse(tlv);
        if (values.get("9F06") == null || values.get("9F22") == null) {
            return -1;
        }
        capks.put(HexUtil.toHexString(values.get("9F06")) + HexUtil.toHexString(values.get("9F22")), tlv.clone());
        return 0;
    }

    public byte[] tag(byte[] tag) {
        return tag == null ? null : tags.get(HexUtil.toHexString(tag));
    }

    private static EmvReader.Channel channel(boolean contact) {
        PosCardManager reader = new PosCardManager();
        return apdu -> {
            ReApduCmd answer = contact ? reader.Card_icc_apdu_cmd(apdu) : reader.Card_picc_apdu_cmd(apdu);
            return answer != null && answer.getRet() == 1 ? answer.getData() : null;
        };
    }

    /** The FCI of the contactless card's PPSE, or null with no card to answer. */
    public static byte[] ppse() {
        byte[] select = new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x0E, '2', 'P', 'A', 'Y', '.', 'S', 'Y', 'S', '.', 'D', 'D', 'F', '0', '1', 0x00};
        byte[] answer = channel(false).transmit(select);
        if (answer == null || answer.length < 2 || answer[answer.length - 2] != (byte) 0x90) {
            return null;
        }
        return Arrays.copyOf(answer, answer.length - 2);
    }

    private static byte[] bcd(String digits, int bytes) {
        return HexUtil.parseHex(String.format("%" + bytes * 2 + "s", digits).replace(' ', '0'));
    }

    /** Tag 9C of a TransType ordinal. */
    private static byte transactionType(int transType) {
        TransType type = TransType.values()[transType];
        return (byte) (type == TransType.TT_INQ_BALANCE ? 0x31 : type == TransType.TT_REFUND ? 0x20
                : type == TransType.TT_PURCHASE_WITH_CASHBACK ? 0x09 : type == TransType.TT_CASH ? 0x01 : 0x00);
    }

    /**
     * Reads the card on the contact or contactless reader for a transaction of this type and
     * amount, filling the tags: 0, or the result to finish the transaction with.
     */
    public int read(boolean contact, int transType, String amount, String otherAmount) {
        tags.clear();
        aid = null;
        Date now = new Date();
        byte[] unpredictable = new byte[4];
        new SecureRandom().nextBytes(unpredictable);
        Map<String, byte[]> terminal = new ConcurrentHashMap<>();
        terminal.put("9F02", bcd(amount == null || amount.isEmpty() ? "0" : amount, 6));
        terminal.put("9F03", bcd(otherAmount == null || otherAmount.isEmpty() ? "0" : otherAmount, 6));
        terminal.put("9A", HexUtil.parseHex(new SimpleDateFormat("yyMMdd").format(now)));
        terminal.put("9F21", HexUtil.parseHex(new SimpleDateFormat("HHmmss").format(now)));
        terminal.put("9C", new byte[]{transactionType(transType)});
        terminal.put("9F37", unpredictable);
        terminal.put("95", new byte[5]);
        Map<String, byte[]> aids = contact ? contactAids : contactlessAids;
        EmvReader reader = new EmvReader(channel(contact));
        int ret = reader.read(new ArrayList<>(aids.keySet()), terminal);
        if (ret != 0) {
            return ret == EmvReader.NOT_ACCEPTED ? NO_APP : ret == EmvReader.COMM_ERROR ? READ_CARD_FAILED : READ_APP_DATA_ERROR;
        }
        aid = reader.aid;
        for (Map.Entry<String, byte[]> parameter : aids.entrySet()) {
            if (aid.toUpperCase().startsWith(parameter.getKey())) {
                Map<String, byte[]> values = parse(parameter.getValue());
                values.remove("9F06");
                tags.putAll(values);
            }
        }
        tags.putAll(terminal);
        tags.putAll(reader.tags);
        tags.put("84", HexUtil.parseHex(aid));
        tags.put("9F34", new byte[]{0x1F, 0x03, 0x02});
        generateAc(0x80);
        return 0;
    }

    /** The card's PAN in hex, without padding. */
    public String pan() {
        byte[] pan = tags.get("5A");
        return pan == null ? null : HexUtil.toHexString(pan).replace("F", "");
    }

    /** Cryptogram information (0x80 ARQC, 0x40 TC) and the first 8 bytes of SHA-256 over the transaction data. */
    public void generateAc(int type) {
        tags.put("9F27", new byte[]{(byte) type});
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (String tag : new String[]{"9F02", "9F03", "9F1A", "95", "5F2A", "9A", "9C", "9F37", "82", "9F36", "9F27"}) {
                byte[] value = tags.get(tag);
                if (value != null) {
                    digest.update(value);
                }
            }
            tags.put("9F26", Arrays.copyOf(digest.digest(), 8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The online leg: field 55 to the kernel's onOnlineProcess, and the host's answer: APPROVED
     * (with a TC) for response code 00, DECLINED for another, ONLINE_FAILED without an answer.
     */
    public int online(String trackData) {
        ReOnProcess answer = call("onOnlineProcess", String.class, trackData, byte[].class, field55());
        if (answer == null || answer.ret != 0 || answer.getRspCode() == null) {
            return ONLINE_FAILED;
        }
        tags.put("8A", answer.getRspCode().getBytes());
        if (!answer.getRspCode().equals("00")) {
            generateAc(0x00);
            return DECLINED;
        }
        generateAc(0x40);
        return APPROVED;
    }

    /** Online PIN entered (the holder's ret 1): the CVM results say so. */
    public boolean pinEntered(RePinpadInfo pin) {
        if (pin == null || pin.getRet() != 1) {
            return false;
        }
        tags.put("9F34", new byte[]{0x42, 0x00, 0x00});
        return true;
    }

    /** The tags of field 55 that the transaction has, as TLV. */
    public byte[] field55() {
        BerTlvBuilder builder = new BerTlvBuilder();
        for (String tag : FIELD_55) {
            byte[] value = tags.get(tag);
            if (value != null) {
                builder.addBytes(new BerTag(HexUtil.parseHex(tag)), value);
            }
        }
        return builder.buildArray();
    }

    /** Calls the kernel class's private static callback, as the native library does. */
    @SuppressWarnings("unchecked")
    public <T> T call(String method, Object... typesAndValues) {
        ClassParameter<?>[] parameters = new ClassParameter<?>[typesAndValues.length / 2];
        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = ClassParameter.from((Class<Object>) typesAndValues[2 * i], typesAndValues[2 * i + 1]);
        }
        return (T) ReflectionHelpers.callStaticMethod(api, method, parameters);
    }
}
