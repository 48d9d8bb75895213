package com.lorreria.pos.emvkernel.utils.tlv;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of TLVs; getList() is the live list, so callers may add to it.
 */
public class BerTlvs {
    private final List<BerTlv> tlvs;

    public BerTlvs(List<BerTlv> tlvs) {
        // The list is kept as given, so the caller's later changes to it show here.
        this.tlvs = tlvs;
    }

    /** The first TLV with the tag, at any depth, or null. */
    public BerTlv find(BerTag tag) {
        // Each top-level TLV is searched through all its depth before the next one is tried.
        for (BerTlv tlv : tlvs) {
            BerTlv found = tlv.find(tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every TLV with the tag, at any depth, in order. */
    public List<BerTlv> findAll(BerTag tag) {
        List<BerTlv> found = new ArrayList<>();
        for (BerTlv tlv : tlvs) {
            tlv.findAll(tag, found);
        }
        return found;
    }

    public List<BerTlv> getList() {
        return tlvs;
    }
}
