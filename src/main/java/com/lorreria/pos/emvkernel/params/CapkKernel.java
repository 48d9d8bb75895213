/*
 * Holds one key entry and converts it to and from BER-TLV bytes through build and parser. The
 * entry is a RID, an index, modules, exponents and a checksum. The isSm flag chooses between two
 * layouts. The default layout writes all five values, while the SM layout adds a type tag and
 * leaves out exponents and checksum. Constructors take hex strings, and parser takes the hex text
 * of an encoded string.
 */
package com.lorreria.pos.emvkernel.params;

import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.tlv.BerTag;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlv;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvBuilder;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvParser;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvs;
import com.lorreria.pos.emvkernel.utils.tlv.HexUtil;

import java.io.Serializable;
import java.util.Arrays;

public class CapkKernel implements Serializable, IKernel {
    private static final long serialVersionUID = 1L;
    private static final String TAG_CAPK_RID = "9F01";
    private static final String TAG_CAPK_CAPK_INDEX = "9F02";
    private static final String TAG_CAPK_MODULES = "9F03";
    private static final String TAG_CAPK_EXPONENTS = "9F04";
    private static final String TAG_CAPK_CHECKSUM = "9F05";
    private static final String TAG_CAPK_TYPE = "9F06";
    private byte[] m_pRID;
    private byte[] m_pCapkIndex;
    private byte[] m_pModules;
    private byte[] m_pExponents;
    private byte[] m_pChecksum;
    /**
     * SM key: written without exponent and checksum
     */
    private boolean isSm;

    public CapkKernel() {
    }

    /**
     * Leaves isSm false, so build writes the exponents and checksum.
     */
    public CapkKernel(String RID, String partIndex, String modules,
                      String exp, String checkSum) {
        this.setM_pRID(HexUtil.parseHex(RID));
        this.setM_pCapkIndex(HexUtil.parseHex(partIndex));
        this.setM_pModules(HexUtil.parseHex(modules));
        this.setM_pExponents(HexUtil.parseHex(exp));
        this.setM_pChecksum(HexUtil.parseHex(checkSum));
    }

    /**
     * Exponents and checksum are stored even when isSm is true, but build then leaves them out.
     */
    public CapkKernel(boolean isSm, String RID, String partIndex, String modules,
                      String exp, String checkSum) {
        this.isSm = isSm;
        this.setM_pRID(HexUtil.parseHex(RID));
        this.setM_pCapkIndex(HexUtil.parseHex(partIndex));
        this.setM_pModules(HexUtil.parseHex(modules));
        this.setM_pExponents(HexUtil.parseHex(exp));
        this.setM_pChecksum(HexUtil.parseHex(checkSum));
    }

    @Override
    public byte[] build() {
    	BerTlvBuilder builder = new BerTlvBuilder();
        // The value is "01".getBytes(), the character bytes of the text "01". parser checks only
        // whether the tag exists.
        if (isSm) {
            builder.addBerTlv(new BerTlv(new BerTag(TAG_CAPK_TYPE), "01".getBytes()));
        }
        builder.addBerTlv(new BerTlv(new BerTag(TAG_CAPK_RID), m_pRID));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_CAPK_CAPK_INDEX), m_pCapkIndex));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_CAPK_MODULES), m_pModules));
        if (!isSm) {
            builder.addBerTlv(new BerTlv(new BerTag(TAG_CAPK_EXPONENTS), m_pExponents));
            builder.addBerTlv(new BerTlv(new BerTag(TAG_CAPK_CHECKSUM), m_pChecksum));
        }
        return builder.buildArray();
    }

    @Override
    public void parser(String input) {
        byte[] tlv = BCDHelper.StrToBCD(input);
        BerTlvParser parser = new BerTlvParser();
        BerTlvs tlvs = parser.parse(tlv);
        // isSm follows the type tag's presence. RID, index and modules are required and are read
        // without a null check.
        this.isSm = tlvs.find(new BerTag(TAG_CAPK_TYPE)) != null;
        this.setM_pRID(tlvs.find(new BerTag(TAG_CAPK_RID)).getBytesValue());
        this.setM_pCapkIndex(tlvs.find(new BerTag(TAG_CAPK_CAPK_INDEX)).getBytesValue());
        this.setM_pModules(tlvs.find(new BerTag(TAG_CAPK_MODULES)).getBytesValue());
        // In the SM layout exponents and checksum are not touched, so a reused object keeps its
        // earlier values.
        if (!isSm) {
            this.setM_pExponents(tlvs.find(new BerTag(TAG_CAPK_EXPONENTS)).getBytesValue());
            this.setM_pChecksum(tlvs.find(new BerTag(TAG_CAPK_CHECKSUM)).getBytesValue());
        }
    }

    /**
     * Arrays are stored and returned by reference, not copied.
     */
    public byte[] getM_pRID() {
        return m_pRID;
    }

    public void setM_pRID(byte[] m_pRID) {
        this.m_pRID = m_pRID;
    }

    public byte[] getM_pCapkIndex() {
        return m_pCapkIndex;
    }

    public void setM_pCapkIndex(byte[] m_pCapkIndex) {
        this.m_pCapkIndex = m_pCapkIndex;
    }

    public byte[] getM_pModules() {
        return m_pModules;
    }

    public void setM_pModules(byte[] m_pModules) {
        this.m_pModules = m_pModules;
    }

    public byte[] getM_pExponents() {
        return m_pExponents;
    }

    public void setM_pExponents(byte[] m_pExponents) {
        this.m_pExponents = m_pExponents;
    }

    public byte[] getM_pChecksum() {
        return m_pChecksum;
    }

    public void setM_pChecksum(byte[] m_pChecksum) {
        this.m_pChecksum = m_pChecksum;
    }

    @Override
    public String toString() {
        // Arrays.toString prints signed decimal bytes, not hex, and prints "null" for unset
        // fields.
        return "CapkKernel{" +
                "isSm=" + isSm +
                ", m_pCapkIndex=" + Arrays.toString(m_pCapkIndex) +
                ", m_pChecksum=" + Arrays.toString(m_pChecksum) +
                ", m_pExponents=" + Arrays.toString(m_pExponents) +
                ", m_pModules=" + Arrays.toString(m_pModules) +
                ", m_pRID=" + Arrays.toString(m_pRID) +
                '}';
    }
}
