package com.lorreria.pos.emvkernel.utils.tlv;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses BER-TLV bytes with com.payneteasy:ber-tlv into this package's types.
 */
public class BerTlvParser {

    public BerTlvs parse(byte[] buf) {
        List<BerTlv> tlvs = new ArrayList<>();
        // Only top-level TLVs go into the list; nested ones stay among their parent's children.
        for (com.payneteasy.tlv.BerTlv tlv : new com.payneteasy.tlv.BerTlvParser().parse(buf).getList()) {
            tlvs.add(BerTlv.from(tlv));
        }
        return new BerTlvs(tlvs);
    }
}
