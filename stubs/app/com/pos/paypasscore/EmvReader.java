// Part of the kernel stand-ins (PayPassCore here, the emvkernel/paywave/amexcore shadows under
// stubs/host): reads an EMV card's application through APDUs on a channel, as a kernel does
// before its risk management: SELECT of the PPSE (or of each AID the terminal knows), SELECT of
// the application, GET PROCESSING OPTIONS and READ RECORD of each record its AFL names; and the
// terminal's transaction data and the application cryptogram the stand-ins make alike.
package com.pos.paypasscore;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmvReader {
    /** No answer from the card. */
    public static final int COMM_ERROR = -1;
    /** The card has no application whose AID the terminal loaded. */
    public static final int NOT_ACCEPTED = -2;
    /** The card refused a command of the read. */
    public static final int CARD_ERROR = -3;

    /** Sends one APDU; the card's answer (data and status word), or null. */
    public interface Channel {
        byte[] transmit(byte[] apdu);
    }

    /** Every primitive tag the card gave, by upper-case hex tag. */
    public final Map<String, byte[]> tags = new LinkedHashMap<>();
    /** The AID of the application read, in hex. */
    public String aid;

    private final Channel channel;

    public EmvReader(Channel channel) {
        this.channel = channel;
    }

    /** CLA INS P1 P2, then Lc and the data when there are any, then Le 00. */
    private static byte[] command(int ins, int p1, int p2, byte[] data) {
        byte cla = (byte) (ins == 0xA8 ? 0x80 : 0x00);
        if (data.length == 0) {
            return new byte[]{cla, (byte) ins, (byte) p1, (byte) p2, 0};
        }
        byte[] apdu = new byte[6 + data.length];
        apdu[0] = cla;
        apdu[1] = (byte) ins;
        apdu[2] = (byte) p1;
        apdu[3] = (byte) p2;
        apdu[4] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 5, data.length);
        return apdu;
    }

    /** The answer's data when the status word is 9000, else null; COMM_ERROR on no answer. */
    private byte[] send(byte[] apdu) throws ReadException {
        byte[] answer = channel.transmit(apdu);
        if (answer == null || answer.length < 2) {
            throw new ReadException(COMM_ERROR);
        }
        int sw = (answer[answer.length - 2] & 0xFF) << 8 | (answer[answer.length - 1] & 0xFF);
        return sw == 0x9000 ? Arrays.copyOf(answer, answer.length - 2) : null;
    }

    private static void flatten(List<BerTlv> list, Map<String, byte[]> into) {
        for (BerTlv tlv : list) {
            if (tlv.isConstructed()) {
                flatten(tlv.getValues(), into);
            } else {
                into.put(HexUtil.toHexString(tlv.getTag().bytes), tlv.getBytesValue());
            }
        }
    }

    /** Every primitive tag of the TLV bytes, at any depth, by upper-case hex tag. */
    public static Map<String, byte[]> parse(byte[] data) {
        Map<String, byte[]> found = new LinkedHashMap<>();
        flatten(new BerTlvParser().parse(data).getList(), found);
        return found;
    }

    /** The card's applications from its PPSE, highest priority first, or none. */
    private List<String> directory() throws ReadException {
        byte[] fci = send(command(0xA4, 0x04, 0x00, "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII)));
        List<String> aids = new ArrayList<>();
        if (fci == null) {
            return aids;
        }
        List<int[]> order = new ArrayList<>();
        for (BerTlv entry : new BerTlvParser().parse(fci).findAll(new BerTag(0x61))) {
            BerTlv aidTlv = entry.find(new BerTag(0x4F));
            BerTlv priority = entry.find(new BerTag(0x87));
            if (aidTlv != null) {
                order.add(new int[]{priority == null ? 0 : priority.getBytesValue()[0] & 0x0F, aids.size()});
                aids.add(aidTlv.getHexValue());
            }
        }
        order.sort((a, b) -> a[0] - b[0]);
        List<String> sorted = new ArrayList<>();
        for (int[] o : order) {
            sorted.add(aids.get(o[1]));
        }
        return sorted;
    }

    private static boolean known(String cardAid, List<String> terminalAids) {
        if (terminalAids == null) {
            return true;
        }
        for (String terminalAid : terminalAids) {
            if (cardAid.toUpperCase().startsWith(terminalAid.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the first application of the card that the terminal knows (any, when terminalAids is
     * null); terminal gives the values for the card's PDOL. 0, or one of the error codes above.
     */
    public int read(List<String> terminalAids, Map<String, byte[]> terminal) {
        try {
            List<String> candidates = directory();
            if (candidates.isEmpty() && terminalAids != null) {
                candidates = terminalAids;
            }
            for (String candidate : candidates) {
                if (!known(candidate, terminalAids)) {
                    continue;
                }
                byte[] fci = send(command(0xA4, 0x04, 0x00, HexUtil.parseHex(candidate)));
                if (fci != null) {
                    aid = candidate;
                    tags.putAll(parse(fci));
                    return readApplication(terminal);
                }
            }
            return NOT_ACCEPTED;
        } catch (ReadException e) {
            return e.code;
        }
    }

    private int readApplication(Map<String, byte[]> terminal) throws ReadException {
        byte[] pdolData = dol(tags.get("9F38"), terminal);
        byte[] gpoData = new byte[pdolData.length + 2];
        gpoData[0] = (byte) 0x83;
        gpoData[1] = (byte) pdolData.length;
        System.arraycopy(pdolData, 0, gpoData, 2, pdolData.length);
        byte[] gpo = send(command(0xA8, 0x00, 0x00, gpoData));
        if (gpo == null || gpo.length < 2) {
            return CARD_ERROR;
        }
        byte[] afl;
        if (gpo[0] == (byte) 0x80) {
            tags.put("82", Arrays.copyOfRange(gpo, 2, 4));
            afl = Arrays.copyOfRange(gpo, 4, 2 + (gpo[1] & 0xFF));
            tags.put("94", afl);
        } else {
            tags.putAll(parse(gpo));
            afl = tags.get("94");
        }
        for (int i = 0; afl != null && i + 3 < afl.length; i += 4) {
            int sfi = (afl[i] & 0xFF) >> 3;
            for (int record = afl[i + 1] & 0xFF; record <= (afl[i + 2] & 0xFF); record++) {
                byte[] data = send(command(0xB2, record, (sfi << 3) | 4, new byte[0]));
                if (data == null) {
                    return CARD_ERROR;
                }
                tags.putAll(parse(data));
            }
        }
        return 0;
    }

    /**
     * The terminal's data of a transaction: its type (9C), the amounts in minor units (9F02,
     * 9F03), the date and time (9A, 9F21), an unpredictable number (9F37) and a clear TVR (95).
     */
    public static Map<String, byte[]> transactionData(byte type, long amount, long otherAmount) {
        Date now = new Date();
        byte[] unpredictable = new byte[4];
        new SecureRandom().nextBytes(unpredictable);
        Map<String, byte[]> data = new HashMap<>();
        data.put("9C", new byte[]{type});
        data.put("9F02", HexUtil.parseHex(String.format("%012d", amount)));
        data.put("9F03", HexUtil.parseHex(String.format("%012d", otherAmount)));
        data.put("9A", HexUtil.parseHex(new SimpleDateFormat("yyMMdd").format(now)));
        data.put("9F21", HexUtil.parseHex(new SimpleDateFormat("HHmmss").format(now)));
        data.put("9F37", unpredictable);
        data.put("95", new byte[5]);
        return data;
    }

    /** A stand-in kernel's application cryptogram: the first 8 bytes of SHA-256 over the values of these tags that are present. */
    public static byte[] cryptogram(Map<String, byte[]> values, String... tags) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (String tag : tags) {
                byte[] value = values.get(tag);
                if (value != null) {
                    digest.update(value);
                }
            }
            return Arrays.copyOf(digest.digest(), 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The values of a data object list (tag, length pairs) from the terminal's tags, zeros for unknown ones. */
    public static byte[] dol(byte[] list, Map<String, byte[]> terminal) {
        if (list == null) {
            return new byte[0];
        }
        List<Byte> out = new ArrayList<>();
        int i = 0;
        while (i < list.length) {
            int start = i;
            if ((list[i++] & 0x1F) == 0x1F) {
                while ((list[i++] & 0x80) != 0) {
                    // further tag bytes
                }
            }
            String tag = HexUtil.toHexString(Arrays.copyOfRange(list, start, i));
            int length = list[i++] & 0xFF;
            byte[] value = terminal.get(tag);
            for (int k = 0; k < length; k++) {
                out.add(value != null && k < value.length ? value[k] : 0);
            }
        }
        byte[] bytes = new byte[out.size()];
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] = out.get(k);
        }
        return bytes;
    }

    private static class ReadException extends Exception {
        final int code;

        ReadException(int code) {
            this.code = code;
        }
    }
}
