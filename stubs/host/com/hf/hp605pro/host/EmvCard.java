// An EMV chip card (contact, contactless or both) presented to the card-reader stand-in. It
// answers the APDUs a kernel sends while reading it: SELECT of the PPSE (contactless) and of its
// application, GET PROCESSING OPTIONS, and READ RECORD of its one record, which holds the track 2
// equivalent, PAN, expiry, holder name, PAN sequence number, CVM list and any extra tags given.
package com.hf.hp605pro.host;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.HexUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class EmvCard extends Card {
    private static final byte[] OK = {(byte) 0x90, 0x00};
    private static final byte[] NOT_FOUND = {0x6A, (byte) 0x82};
    private static final byte[] CONDITIONS = {0x69, (byte) 0x85};

    public final String aid;
    public final String pan;
    /** YYMM. */
    public final String expiry;
    public String holder = "CARDHOLDER/TEST";
    public String serviceCode = "201";
    public String panSequence = "01";
    /** More record tags by hex tag, e.g. 9F6E. */
    public final Map<String, String> extra = new LinkedHashMap<>();
    private boolean selected;
    private int atc;

    public EmvCard(String aid, String pan, String expiry, boolean contactless, boolean contact) {
        this.aid = aid;
        this.pan = pan;
        this.expiry = expiry;
        this.contactless = contactless;
        this.contact = contact;
        // The UID is the last 8 PAN digits read as 4 bytes (PAN ending 12345678 gives 12 34 56
        // 78), whereas a real card's chip sets its UID apart from the PAN.
        this.uid = HexUtil.parseHex(pan.substring(pan.length() - 8));
    }

    /** Track 2 equivalent data: PAN D YYMM service code, padded with F. */
    public String track2() {
        String track = pan + "D" + expiry + serviceCode + "0000000000";
        return track.length() % 2 == 0 ? track : track + "F";
    }

    private static byte[] answer(BerTlvBuilder builder) {
        byte[] data = builder.buildArray();
        byte[] out = Arrays.copyOf(data, data.length + 2);
        out[data.length] = OK[0];
        out[data.length + 1] = OK[1];
        return out;
    }

    private static BerTag tag(String hex) {
        return new BerTag(HexUtil.parseHex(hex));
    }

    @Override
    public synchronized byte[] apdu(byte[] command) {
        int ins = command[1] & 0xFF;
        if (ins == 0xA4) {
            byte[] name = Arrays.copyOfRange(command, 5, 5 + (command[4] & 0xFF));
            if (contactless && Arrays.equals(name, "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII))) {
                BerTlvBuilder entry = BerTlvBuilder.template(tag("61")).addHex(tag("4F"), aid)
                        .addText(tag("50"), "APP").addHex(tag("87"), "01");
                BerTlvBuilder directory = BerTlvBuilder.template(tag("BF0C")).add(entry);
                BerTlvBuilder proprietary = BerTlvBuilder.template(tag("A5")).add(directory);
                return answer(BerTlvBuilder.template(tag("6F")).addBytes(tag("84"), name).add(proprietary));
            }
            selected = name.length >= 5 && aid.startsWith(HexUtil.toHexString(name));
            if (!selected) {
                return NOT_FOUND;
            }
            BerTlvBuilder proprietary = BerTlvBuilder.template(tag("A5")).addText(tag("50"), "APP").addHex(tag("87"), "01");
            return answer(BerTlvBuilder.template(tag("6F")).addHex(tag("84"), aid).add(proprietary));
        }
        if (ins == 0xA8) {
            if (!selected) {
                return CONDITIONS;
            }
            // GET PROCESSING OPTIONS ignores its command data and always answers the same AIP, AFL
            // (SFI 1, record 1) and 9F10; only 9F36 changes, rising by one per call (0001, then
            // 0002).
            atc++;
            return answer(BerTlvBuilder.template(tag("77")).addHex(tag("82"), "1980").addHex(tag("94"), "08010100")
                    .addHex(tag("9F36"), String.format("%04X", atc)).addHex(tag("9F10"), "06010A03A00000"));
        }
        if (ins == 0xB2) {
            if (!selected || command[2] != 1 || (command[3] & 0xFF) >> 3 != 1) {
                return NOT_FOUND;
            }
            String panField = pan.length() % 2 == 0 ? pan : pan + "F";
            BerTlvBuilder record = BerTlvBuilder.template(tag("70")).addHex(tag("57"), track2())
                    .addHex(tag("5A"), panField).addHex(tag("5F24"), expiry + "31")
                    .addText(tag("5F20"), holder).addHex(tag("5F34"), panSequence)
                    .addHex(tag("8E"), "000000000000000042031E031F00");
            for (Map.Entry<String, String> tlv : extra.entrySet()) {
                record.addHex(tag(tlv.getKey()), tlv.getValue());
            }
            return answer(record);
        }
        return super.apdu(command);
    }
}
