package com.lorreria.pos.emvkernel.utils.tlv;

import java.util.ArrayList;
import java.util.List;

/**
 * One TLV: a primitive one holds its value bytes in theValue (callers may change them in place), a
 * constructed one holds its children.
 */
public class BerTlv {
    private final BerTag theTag;
    /**
     * The array is not copied, so a change through this field is seen by every holder of it,
     * including callers of getBytesValue.
     */
    public byte[] theValue;
    private final List<BerTlv> theList;

    public BerTlv(BerTag tag, byte[] value) {
        theTag = tag;
        theValue = value;
        // A null list is what marks a primitive TLV; isConstructed, toLibrary, find and findAll
        // all rely on it.
        theList = null;
    }

    public BerTlv(BerTag tag, List<BerTlv> values) {
        theTag = tag;
        // A constructed TLV has no value bytes, so getBytesValue gives null for it.
        theValue = null;
        theList = values;
    }

    /** This project's TLV for one of com.payneteasy:ber-tlv's. */
    static BerTlv from(com.payneteasy.tlv.BerTlv tlv) {
        BerTag tag = new BerTag(tlv.getTag().bytes);
        if (!tlv.isConstructed()) {
            return new BerTlv(tag, tlv.getBytesValue());
        }
        // Children are converted depth first and keep their order.
        List<BerTlv> values = new ArrayList<>();
        for (com.payneteasy.tlv.BerTlv value : tlv.getValues()) {
            values.add(from(value));
        }
        return new BerTlv(tag, values);
    }

    /** com.payneteasy:ber-tlv's TLV for this one. */
    com.payneteasy.tlv.BerTlv toLibrary() {
        com.payneteasy.tlv.BerTag tag = new com.payneteasy.tlv.BerTag(theTag.bytes);
        if (theList == null) {
            return new com.payneteasy.tlv.BerTlv(tag, theValue);
        }
        List<com.payneteasy.tlv.BerTlv> values = new ArrayList<>();
        for (BerTlv value : theList) {
            values.add(value.toLibrary());
        }
        return new com.payneteasy.tlv.BerTlv(tag, values);
    }

    public BerTag getTag() {
        return theTag;
    }

    public boolean isConstructed() {
        return theList != null;
    }

    public byte[] getBytesValue() {
        return theValue;
    }

    public String getHexValue() {
        return HexUtil.toHexString(theValue);
    }

    public List<BerTlv> getValues() {
        return theList;
    }

    /** This TLV if it has the tag, else the first TLV with it among its children, or null. */
    public BerTlv find(BerTag tag) {
        // Pre-order, depth first: a match on this node wins over a child's, and an earlier child's
        // match over a later one's.
        if (tag.equals(theTag)) {
            return this;
        }
        if (theList != null) {
            for (BerTlv value : theList) {
                BerTlv found = value.find(tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void findAll(BerTag tag, List<BerTlv> found) {
        // The search does not go below a match, so a TLV nested inside another with the same tag
        // is not collected.
        if (tag.equals(theTag)) {
            found.add(this);
        } else if (theList != null) {
            for (BerTlv value : theList) {
                value.findAll(tag, found);
            }
        }
    }
}
