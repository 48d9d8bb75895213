// The work shared by the stand-ins of the native EMV kernels (emvkernel, paywave, amexcore; see
// ShadowEmvKernelApi, ShadowPayWaveApi, ShadowAmexPayApi): the AID and CA-key tables the loads
// fill, the card read through the card reader with APDUs (EmvReader) against the AIDs loaded,
// the tags of the transaction, the application cryptogram over them, field 55, and the calls
// into the kernel class's private static callbacks, made on the caller's thread as JNI does.
package com.hf.hp605pro.host;

import com.lorreria.pos.emvkernel.PbocService;
import com.lorreria.pos.emvkernel.ReOnProcess;
import com.lorreria.pos.emvkernel.RePinpadInfo;
import com.lorreria.pos.emvkernel.pboc.TransType;
import com.lorreria.pos.sdk.card.PosCardManager;
import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.HexUtil;
import com.pos.paypasscore.EmvReader;
import com.pos.sdk.result.ReApduCmd;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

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

    /** Keeps AID parameters under their 9F06, so loading an AID again replaces it; 0, or -1 without 9F06. */
    public static int load(Map<String, byte[]> table, byte[] tlv) {
        byte[] aid = EmvReader.parse(tlv).get("9F06");
        if (aid == null) {
            return -1;
        }
        table.put(HexUtil.toHexString(aid), tlv.clone());
        return 0;
    }

    /** Keeps a CA key under its RID (9F06) and index (9F22); 0, or -1 without them. */
    public int loadCapk(byte[] tlv) {
        Map<String, byte[]> values = EmvReader.parse(tlv);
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

    /** An amount in minor units, 0 when none is given. */
    private static long amount(String digits) {
        return digits == null || digits.isEmpty() ? 0 : Long.parseLong(digits);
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
        Map<String, byte[]> terminal = EmvReader.transactionData(transactionType(transType), amount(amount), amount(otherAmount));
        Map<String, byte[]> aids = contact ? contactAids : contactlessAids;
        EmvReader reader = new EmvReader(channel(contact));
        int ret = reader.read(new ArrayList<>(aids.keySet()), terminal);
        if (ret != 0) {
            return ret == EmvReader.NOT_ACCEPTED ? NO_APP : ret == EmvReader.COMM_ERROR ? READ_CARD_FAILED : READ_APP_DATA_ERROR;
        }
        aid = reader.aid;
        Map<String, byte[]> values = EmvReader.parse(parameters(aids));
        values.remove("9F06");
        tags.putAll(values);
        tags.putAll(terminal);
        tags.putAll(reader.tags);
        tags.put("84", HexUtil.parseHex(aid));
        tags.put("9F34", new byte[]{0x1F, 0x03, 0x02});
        generateAc(0x80);
        return 0;
    }

    /** The parameters (download TLV) of the application last read, from this AID table, or null. */
    public byte[] parameters(Map<String, byte[]> aids) {
        for (Map.Entry<String, byte[]> parameter : aids.entrySet()) {
            if (aid != null && aid.toUpperCase().startsWith(parameter.getKey())) {
                return parameter.getValue();
            }
        }
        return null;
    }

    /** Ends the transaction through the kernel's finishTransProcess; the result. */
    public int finish(int result) {
        call("finishTransProcess", int.class, result);
        return result;
    }

    /**
     * A contactless transaction as paywave and amexcore run it: the card read, onConfirmCardInfo
     * with the PAN and the detail the kernel gives (asked once the card is read), the online PIN
     * where a PIN is forced, the online leg, and finishTransProcess; the result.
     */
    public int contactless(int transType, String amount, String otherAmount, Supplier<String> confirmDetail) {
        int ret = read(false, transType, amount, otherAmount);
        if (ret != 0) {
            return finish(ret);
        }
        String pan = pan();
        int confirmed = call("onConfirmCardInfo", String.class, pan, String.class, confirmDetail.get());
        if (confirmed != 0) {
            return finish(TERMINATE);
        }
        if (PbocService.isIsForcePin()) {
            RePinpadInfo pin = call("onWaitPinBlockInputPassword", boolean.class, true, String.class, pan,
                    String.class, pan, byte.class, (byte) 0, byte.class, (byte) 0);
            if (!pinEntered(pin)) {
                return finish(CARDHOLDER_VERIFICATION_ERROR);
            }
        }
        return finish(online(""));
    }

    /** The card's PAN in hex, without padding. */
    public String pan() {
        byte[] pan = tags.get("5A");
        return pan == null ? null : HexUtil.toHexString(pan).replace("F", "");
    }

    /** Cryptogram information (0x80 ARQC, 0x40 TC) and the first 8 bytes of SHA-256 over the transaction data. */
    public void generateAc(int type) {
        tags.put("9F27", new byte[]{(byte) type});
        tags.put("9F26", EmvReader.cryptogram(tags, "9F02", "9F03", "9F1A", "95", "5F2A", "9A", "9C", "9F37", "82", "9F36", "9F27"));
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
