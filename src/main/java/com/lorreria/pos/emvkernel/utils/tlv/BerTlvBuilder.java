package com.lorreria.pos.emvkernel.utils.tlv;

/**
 * Builds BER-TLV bytes from this package's TLVs with com.payneteasy:ber-tlv.
 */
public class BerTlvBuilder {
    /**
     * One library builder per instance. Each addBerTlv appends to it in call order.
     */
    private final com.payneteasy.tlv.BerTlvBuilder builder = new com.payneteasy.tlv.BerTlvBuilder();

    public BerTlvBuilder() {
    }

    public BerTlvBuilder(BerTlvs tlvs) {
        for (BerTlv tlv : tlvs.getList()) {
            addBerTlv(tlv);
        }
    }

    public BerTlvBuilder addBerTlv(BerTlv tlv) {
        builder.addBerTlv(tlv.toLibrary());
        return this;
    }

    public byte[] buildArray() {
        return builder.buildArray();
    }

    public BerTlvs buildTlvs() {
        // This round trip through the bytes means the result holds new TLV objects, not the ones
        // that were added.
        return new BerTlvParser().parse(buildArray());
    }
}
