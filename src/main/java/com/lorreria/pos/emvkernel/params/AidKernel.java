/*
 * Holds one application's parameter set and converts it to and from a BER-TLV byte string, using a
 * private numbering of tags from 9F01 to 9F21. build writes the fields in a fixed order. Byte
 * arrays go out as they are, amounts and percentages go out as decimal digits packed by BCDHelper,
 * and boolean flags become a tag with value 0x01 that is either present or left out. It always
 * ends with a 20-byte contactless block whose first byte is a bit mask. parser takes the hex text
 * of such a string and reverses each step, and plain accessors expose the same fields.
 */
package com.lorreria.pos.emvkernel.params;

import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.LogEmvUtil;
import com.lorreria.pos.emvkernel.utils.tlv.BerTag;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlv;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvBuilder;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvParser;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvs;

import java.io.Serializable;

/**
 * Default serialization covers the whole object, since each field is a primitive or a byte array.
 */
public class AidKernel implements Serializable, IKernel {
    private static final long serialVersionUID = 1L;

    /**
     * build and parser both use these tag numbers, so changing one changes the format in both
     * directions. The same numbers mean other things in CapkKernel.
     */
    private static final String TAG_AID_AID = "9F01";
    private static final String TAG_AID_APP_VER = "9F02";
    private static final String TAG_AID_MACH_FLAG = "9F03";
    private static final String TAG_AID_DEFAULT_DDOL = "9F04";
    private static final String TAG_AID_DEFAULT_TDOL = "9F16";
    private static final String TAG_AID_TAC_DENIAL = "9F05";
    private static final String TAG_AID_TAC_ONLINE = "9F06";
    private static final String TAG_AID_TAC_DEFAULT = "9F07";
    private static final String TAG_AID_TERMINALFLOORLIMIT = "9F08";
    private static final String TAG_AID_TRESHOLDVALUE = "9F09";
    private static final String TAG_AID_TARGETPERCENTAGE = "9F10";
    private static final String TAG_AID_MAXTARGETPERCENTAGE = "9F11";
    private static final String TAG_AID_EC_TRANS_LIMIT = "9F12";
    private static final String TAG_AID_CONTACTLESSMAXTRANSAMOUNT = "9F13";
    private static final String TAG_AID_CONTACTLESSFLOORLIMIT = "9F14";
    private static final String TAG_AID_CONTACTLESSCVMAMOUNT = "9F15";
    private static final String TAG_AID_USE_TC = "9F17";
    private static final String TAG_AID_TERMINAL_CAPABILITIES = "9F18";
    private static final String TAG_AID_CONTACTLESS_CONFIG = "9F19";
    private static final String TAG_AID_TERMINAL_TYPE = "9F20";
    private static final String TAG_AID_TERMINAL_RISKMANAGEMENTDATA = "9F21";

    private byte[] m_pAID;
    private byte[] m_pAppVer;
    private boolean m_MatchFlag;
    private byte[] m_Default_DDOL;
    private byte[] m_Default_TDOL;
    private byte[] m_TAC_Denial;
    private byte[] m_TAC_Online;
    private byte[] m_TAC_Default;
    /**
     * Amounts are kept as plain longs. build writes their decimal digits through
     * BCDHelper.StrToBCD, and parser reads the value's hex text back as a decimal number. For
     * example, 5000 goes out as bytes 0x50 0x00 and comes back as "5000", then 5000.
     */
    private long m_TerminalFloorLimit;
    private long m_TresholdValue;
    /**
     * Zero means unset for both percentages: build leaves the tag out and parser restores 0 when
     * it is missing.
     */
    private int m_TargetPercentage;
    private int m_MaxTargetPercentage;
    private long m_EC_Trans_Limit;

    private long m_ContactlessMaxTransAmount;

    private long m_ContactlessFloorLimit;

    private long m_ContactlessCVMAmount;


    private boolean m_useTC;

    private byte[] m_TerminalType;

    private byte[] m_TerminalCapabilities;

    private byte[] m_TerminalRiskManagementData;


    private boolean m_useVisaTTQ;

    private boolean m_useMasterNoCvm;

    /**
     * Written from offset 1 of the contactless block; parser reads back exactly 4 bytes when the
     * TTQ bit is set.
     */
    private byte[] m_VisaTTQ;

    /**
     * Only its first byte is used, at offset 5 of the contactless block.
     */
    private byte[] m_MasterNoCvm;

    /**
     * Each use flag decides whether its value booleans are written into the block, where they are
     * stored as 1 or 0.
     */
    private boolean m_useActiveStatusCheck;
    private boolean m_ActiveStatusCheck;
    private boolean m_useZeroAmountCheck;
    private boolean m_ActiveZeroAmtCheck;
    private boolean m_ZeroAmtPath;

    @Override
    public byte[] build() {
    	// The byte arrays are wrapped without any length check, so their sizes are whatever the
    	// setters or parser last stored.
    	BerTlvBuilder builder = new BerTlvBuilder();
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_AID), m_pAID));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_APP_VER), m_pAppVer));
        // Encoded by presence only. parser sets the flag from whether the tag exists and never
        // reads its value byte.
        if (this.m_MatchFlag) {
            builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_MACH_FLAG), new byte[] {0x01}));
        }
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_DEFAULT_DDOL), m_Default_DDOL));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_DEFAULT_TDOL), m_Default_TDOL));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_TAC_DENIAL), m_TAC_Denial));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_TAC_ONLINE), m_TAC_Online));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_TAC_DEFAULT), m_TAC_Default));
        // String.valueOf gives the digits with no padding, so the encoded length grows with the
        // number of digits in the amount.
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_TERMINALFLOORLIMIT), BCDHelper.StrToBCD(String.valueOf(m_TerminalFloorLimit))));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_TRESHOLDVALUE), BCDHelper.StrToBCD(String.valueOf(m_TresholdValue))));
        // Leaving out the tag for zero pairs with parser, which sets 0 when the tag is absent.
        if (this.m_TargetPercentage != 0) {
            builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_TARGETPERCENTAGE), BCDHelper.StrToBCD(String.valueOf(m_TargetPercentage))));
        }
        if (this.m_MaxTargetPercentage != 0) {
            builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_MAXTARGETPERCENTAGE), BCDHelper.StrToBCD(String.valueOf(m_MaxTargetPercentage))));
        }
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_EC_TRANS_LIMIT), BCDHelper.StrToBCD(String.valueOf(m_EC_Trans_Limit))));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_CONTACTLESSMAXTRANSAMOUNT), BCDHelper.StrToBCD(String.valueOf(m_ContactlessMaxTransAmount))));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_CONTACTLESSFLOORLIMIT), BCDHelper.StrToBCD(String.valueOf(m_ContactlessFloorLimit))));
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_CONTACTLESSCVMAMOUNT), BCDHelper.StrToBCD(String.valueOf(m_ContactlessCVMAmount))));

        // Same presence-only encoding as the match flag; parser sets m_useTC from whether the tag
        // exists.
        if (this.m_useTC) {
            builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_USE_TC), new byte[] {0x01}));
        }
        // These three tags are emitted only when set, unlike the fixed fields above.
        if (m_TerminalCapabilities != null) {
            builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_TERMINAL_CAPABILITIES), m_TerminalCapabilities));
        }
        if (m_TerminalType != null) {
            builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_TERMINAL_TYPE), m_TerminalType));
        }
        if (m_TerminalRiskManagementData != null) {
            builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_TERMINAL_RISKMANAGEMENTDATA), m_TerminalRiskManagementData));
        }
        // byte 0 holds flags telling which of the following fields are in use
        byte[] aidext = new byte[20];
        // The block is emitted even when no bit is set, and bytes 9 to 19 stay zero. With TTQ and
        // the zero-amount check both in use, byte 0 becomes 0x01 | 0x08 = 0x09.
        if (m_useVisaTTQ) {
            aidext[0] |= 0x01;
            if (m_VisaTTQ != null) {
                // Copies the whole TTQ array starting at offset 1. parser reads offsets 1 to 4
                // back, so a 4-byte value ends just before the NoCvm slot at offset 5. A null TTQ
                // with the flag set leaves zeros there.
                System.arraycopy(m_VisaTTQ, 0, aidext, 1, m_VisaTTQ.length);
            }
        }
        if (m_useMasterNoCvm) {
            aidext[0] |= 0x02;
            if (m_MasterNoCvm != null) {
                // Copies a single byte into offset 5.
                System.arraycopy(m_MasterNoCvm, 0, aidext, 5, 1);
            }
        }
        if (m_useActiveStatusCheck) {
            aidext[0] |= 0x04;
            aidext[6] = (byte) (m_ActiveStatusCheck ? 1 : 0);
        }
        if (m_useZeroAmountCheck) {
            aidext[0] |= 0x08;
            // Offsets 7 and 8 hold two separate switches under one flag bit.
            aidext[7] = (byte) (m_ActiveZeroAmtCheck ? 1 : 0);
            aidext[8] = (byte) (m_ZeroAmtPath ? 1 : 0);
        }
        builder.addBerTlv(new BerTlv(new BerTag(TAG_AID_CONTACTLESS_CONFIG), aidext));
        byte[] aidParam = builder.buildArray();
        // Logs the whole encoded array as text through BCDHelper.bcdToString before returning it.
        LogEmvUtil.d(getClass(),"AidKernel："+BCDHelper.bcdToString(aidParam,0,aidParam.length));
        return aidParam;
    }

    @Override
    public void parser(String input) {
        // input is the hex text of a TLV string; StrToBCD packs each pair of characters into one
        // byte before parsing.
        byte[] tlv = BCDHelper.StrToBCD(input);
        BerTlvParser parser = new BerTlvParser();
        BerTlvs tlvs = parser.parse(tlv);

        // The AID, version, DDOLs, TACs and amount tags are required, because find's result is
        // used here without the null check given to the optional tags.
        this.setM_pAID(tlvs.find(new BerTag(TAG_AID_AID)).getBytesValue());
        this.setM_pAppVer(tlvs.find(new BerTag(TAG_AID_APP_VER)).getBytesValue());
        BerTlv matchFlag = tlvs.find(new BerTag(TAG_AID_MACH_FLAG));
        if (matchFlag != null) {
            this.setM_MatchFlag(true);
        } else {
            this.setM_MatchFlag(false);
        }
        this.setM_Default_DDOL(tlvs.find(new BerTag(TAG_AID_DEFAULT_DDOL)).getBytesValue());
        this.setM_Default_TDOL(tlvs.find(new BerTag(TAG_AID_DEFAULT_TDOL)).getBytesValue());
        this.setM_TAC_Denial(tlvs.find(new BerTag(TAG_AID_TAC_DENIAL)).getBytesValue());
        this
                .setM_TAC_Online(tlvs.find(new BerTag(TAG_AID_TAC_ONLINE)).getBytesValue());
        this.setM_TAC_Default(tlvs.find(new BerTag(TAG_AID_TAC_DEFAULT)).getBytesValue());
        // getHexValue gives the value bytes as hex text, which Long.parseLong reads as decimal. A
        // value holding a nibble above 9 throws NumberFormatException.
        this.setM_TerminalFloorLimit(Long.parseLong(tlvs.find(new BerTag(TAG_AID_TERMINALFLOORLIMIT)).getHexValue()));
        this.setM_TresholdValue(Long.parseLong(tlvs.find(new BerTag(TAG_AID_TRESHOLDVALUE)).getHexValue()));

        // An absent tag becomes 0, which is also the value for which build leaves the tag out.
        if (tlvs.find(new BerTag(TAG_AID_TARGETPERCENTAGE)) != null) {
            this.setM_TargetPercentage(Integer.parseInt(tlvs.find(new BerTag(TAG_AID_TARGETPERCENTAGE)).getHexValue()));
        } else {
            this.setM_TargetPercentage(0);
        }

        if (tlvs.find(new BerTag(TAG_AID_MAXTARGETPERCENTAGE)) != null) {
            this.setM_MaxTargetPercentage(Integer.parseInt(tlvs.find(new BerTag(TAG_AID_MAXTARGETPERCENTAGE)).getHexValue()));
        } else {
            this.setM_MaxTargetPercentage(0);
        }
        this.setM_EC_Trans_Limit(Long.parseLong(tlvs.find(new BerTag(TAG_AID_EC_TRANS_LIMIT)).getHexValue()));

        this.setM_ContactlessMaxTransAmount(Long.parseLong(tlvs.find(new BerTag(TAG_AID_CONTACTLESSMAXTRANSAMOUNT)).getHexValue()));
        this.setM_ContactlessFloorLimit(Long.parseLong(tlvs.find(new BerTag(TAG_AID_CONTACTLESSFLOORLIMIT)).getHexValue()));
        this.setM_ContactlessCVMAmount(Long.parseLong(tlvs.find(new BerTag(TAG_AID_CONTACTLESSCVMAMOUNT)).getHexValue()));

        if (tlvs.find(new BerTag(TAG_AID_USE_TC)) != null) {
            this.setM_useTC(true);
        } else {
            this.setM_useTC(false);
        }
        // When these optional tags are absent, the fields keep their previous values instead of
        // being cleared.
        if (tlvs.find(new BerTag(TAG_AID_TERMINAL_CAPABILITIES)) != null) {
            this.m_TerminalCapabilities = tlvs.find(new BerTag(TAG_AID_TERMINAL_CAPABILITIES)).getBytesValue();
        }
        if (tlvs.find(new BerTag(TAG_AID_TERMINAL_TYPE)) != null) {
            this.m_TerminalType = tlvs.find(new BerTag(TAG_AID_TERMINAL_TYPE)).getBytesValue();
        }
        if (tlvs.find(new BerTag(TAG_AID_TERMINAL_RISKMANAGEMENTDATA)) != null) {
            this.m_TerminalRiskManagementData = tlvs.find(new BerTag(TAG_AID_TERMINAL_RISKMANAGEMENTDATA)).getBytesValue();
        }

        // The block is read at fixed offsets. It needs at least 5 bytes when bit 0x01 is set and 9
        // bytes when bit 0x08 is set.
        if (tlvs.find(new BerTag(TAG_AID_CONTACTLESS_CONFIG)) != null) {
            byte[] aidext = tlvs.find(new BerTag(TAG_AID_CONTACTLESS_CONFIG)).getBytesValue();
            // When a bit is clear, only its use flag changes; m_VisaTTQ, m_MasterNoCvm and the
            // check booleans keep their earlier values.
            this.m_useVisaTTQ = (aidext[0] &0x01) == 0x01;
            if (this.m_useVisaTTQ) {
                this.m_VisaTTQ = new byte[4];
                System.arraycopy(aidext, 1, m_VisaTTQ, 0, 4);
            }
            m_useMasterNoCvm = (aidext[0] &0x02) == 0x02;
            if (m_useMasterNoCvm) {
                this.m_MasterNoCvm = new byte[1];
                System.arraycopy(aidext, 5, m_MasterNoCvm, 0, 1);
            }
            this.m_useActiveStatusCheck = (aidext[0] &0x04) == 0x04;
            if (this.m_useActiveStatusCheck) {
                this.m_ActiveStatusCheck = (aidext[6] != 0);
            }
            this.m_useZeroAmountCheck = (aidext[0] &0x08) == 0x08;
            if (this.m_useZeroAmountCheck) {
                this.m_ActiveZeroAmtCheck = (aidext[7] != 0);
                this.m_ZeroAmtPath = (aidext[8] != 0);
            }
        } else {
            // Clearing all four use flags makes the next build write a block that is all zeros,
            // while the stored values are left as they were.
            this.m_useVisaTTQ = false;
            this.m_useMasterNoCvm = false;
            this.m_useActiveStatusCheck = false;
            this.m_useZeroAmountCheck = false;
        }
    }


    /**
     * Accessors store and return the arrays themselves, not copies, so changing a returned array
     * changes what build emits.
     */
    public byte[] getM_pAID() {
        return m_pAID;
    }

    public void setM_pAID(byte[] m_pAID) {
        this.m_pAID = m_pAID;
    }

    public byte[] getM_pAppVer() {
        return m_pAppVer;
    }

    public void setM_pAppVer(byte[] m_pAppVer) {
        this.m_pAppVer = m_pAppVer;
    }

    public boolean getM_MatchFlag() {
        return m_MatchFlag;
    }

    public void setM_MatchFlag(boolean m_MatchFlag) {
        this.m_MatchFlag = m_MatchFlag;
    }

    public byte[] getM_Default_DDOL() {
        return m_Default_DDOL;
    }

    public void setM_Default_DDOL(byte[] m_Default_DDOL) {
        this.m_Default_DDOL = m_Default_DDOL;
    }

    public byte[] getM_Default_TDOL() {
        return m_Default_TDOL;
    }

    public void setM_Default_TDOL(byte[] m_Default_TDOL) {
        this.m_Default_TDOL = m_Default_TDOL;
    }

    public byte[] getM_TAC_Denial() {
        return m_TAC_Denial;
    }

    public void setM_TAC_Denial(byte[] m_TAC_Denial) {
        this.m_TAC_Denial = m_TAC_Denial;
    }

    public byte[] getM_TAC_Online() {
        return m_TAC_Online;
    }

    public void setM_TAC_Online(byte[] m_TAC_Online) {
        this.m_TAC_Online = m_TAC_Online;
    }

    public byte[] getM_TAC_Default() {
        return m_TAC_Default;
    }

    public void setM_TAC_Default(byte[] m_TAC_Default) {
        this.m_TAC_Default = m_TAC_Default;
    }

    public long getM_TerminalFloorLimit() {
        return m_TerminalFloorLimit;
    }

    public void setM_TerminalFloorLimit(long m_TerminalFloorLimit) {
        this.m_TerminalFloorLimit = m_TerminalFloorLimit;
    }

    public long getM_TresholdValue() {
        return m_TresholdValue;
    }

    public void setM_TresholdValue(long m_TresholdValue) {
        this.m_TresholdValue = m_TresholdValue;
    }

    public int getM_TargetPercentage() {
        return m_TargetPercentage;
    }

    /**
     * Setting 0 removes the tag from the next build output.
     */
    public void setM_TargetPercentage(int m_TargetPercentage) {
        this.m_TargetPercentage = m_TargetPercentage;
    }

    public int getM_MaxTargetPercentage() {
        return m_MaxTargetPercentage;
    }

    public void setM_MaxTargetPercentage(int m_MaxTargetPercentage) {
        this.m_MaxTargetPercentage = m_MaxTargetPercentage;
    }

    public long getM_EC_Trans_Limit() {
        return m_EC_Trans_Limit;
    }

    public void setM_EC_Trans_Limit(long m_EC_Trans_Limit) {
        this.m_EC_Trans_Limit = m_EC_Trans_Limit;
    }

    public long getM_ContactlessMaxTransAmount() {
        return m_ContactlessMaxTransAmount;
    }

    public void setM_ContactlessMaxTransAmount(long m_ContactlessMaxTransAmount) {
        this.m_ContactlessMaxTransAmount = m_ContactlessMaxTransAmount;
    }

    public long getM_ContactlessFloorLimit() {
        return m_ContactlessFloorLimit;
    }

    public void setM_ContactlessFloorLimit(long m_ContactlessFloorLimit) {
        this.m_ContactlessFloorLimit = m_ContactlessFloorLimit;
    }

    public long getM_ContactlessCVMAmount() {
        return m_ContactlessCVMAmount;
    }

    public void setM_ContactlessCVMAmount(long m_ContactlessCVMAmount) {
        this.m_ContactlessCVMAmount = m_ContactlessCVMAmount;
    }

    public boolean isM_useTC() {
        return m_useTC;
    }

    public void setM_useTC(boolean m_useTC) {
        this.m_useTC = m_useTC;
    }

    public byte[] getM_TerminalType() {
        return m_TerminalType;
    }

    public void setM_TerminalType(byte[] m_TerminalType) {
        this.m_TerminalType = m_TerminalType;
    }

    public byte[] getM_TerminalCapabilities() {
        return m_TerminalCapabilities;
    }

    public void setM_TerminalCapabilities(byte[] m_TerminalCapabilities) {
        this.m_TerminalCapabilities = m_TerminalCapabilities;
    }

    public byte[] getM_TerminalRiskManagementData() {
        return m_TerminalRiskManagementData;
    }

    public void setM_TerminalRiskManagementData(byte[] m_TerminalRiskManagementData) {
        this.m_TerminalRiskManagementData = m_TerminalRiskManagementData;
    }

    public boolean isM_useVisaTTQ() {
        return m_useVisaTTQ;
    }

    public boolean isM_useMasterNoCvm() {
        return m_useMasterNoCvm;
    }

    public byte[] getM_VisaTTQ() {
        return m_VisaTTQ;
    }

    public byte[] getM_MasterNoCvm() {
        return m_MasterNoCvm;
    }

    /**
     * build sets bit 0x01 from this flag alone. If the TTQ is null, offsets 1 to 4 stay zero.
     */
    public void setM_useVisaTTQ(boolean m_useVisaTTQ) {
        this.m_useVisaTTQ = m_useVisaTTQ;
    }

    public void setM_useMasterNoCvm(boolean m_useMasterNoCvm) {
        this.m_useMasterNoCvm = m_useMasterNoCvm;
    }

    public void setM_VisaTTQ(byte[] m_VisaTTQ) {
        this.m_VisaTTQ = m_VisaTTQ;
    }

    public void setM_MasterNoCvm(byte[] m_MasterNoCvm) {
        this.m_MasterNoCvm = m_MasterNoCvm;
    }

    public boolean isM_ActiveStatusCheck() {
        return m_ActiveStatusCheck;
    }

    public void setM_ActiveStatusCheck(boolean m_ActiveStatusCheck) {
        this.m_ActiveStatusCheck = m_ActiveStatusCheck;
    }

    /**
     * While this flag is false, build does not write m_ActiveStatusCheck and parser does not read
     * it.
     */
    public void setM_useActiveStatusCheck(boolean useActiveStatusCheck) {
        this.m_useActiveStatusCheck = useActiveStatusCheck;
    }

    public boolean isM_useActiveStatusCheck() {
        return m_useActiveStatusCheck;
    }

    public boolean isM_ActiveZeroAmtCheck() {
        return m_ActiveZeroAmtCheck;
    }

    public void setM_ActiveZeroAmtCheck(boolean m_ActiveZeroAmtCheck) {
        this.m_ActiveZeroAmtCheck = m_ActiveZeroAmtCheck;
    }

    public boolean isM_useZeroAmountCheck() {
        return m_useZeroAmountCheck;
    }

    public void setM_useZeroAmountCheck(boolean m_useZeroAmountCheck) {
        this.m_useZeroAmountCheck = m_useZeroAmountCheck;
    }

    public boolean isM_ZeroAmtPath() {
        return m_ZeroAmtPath;
    }

    /**
     * Written at offset 8 only while m_useZeroAmountCheck is true.
     */
    public void setM_ZeroAmtPath(boolean m_ZeroAmtPath) {
        this.m_ZeroAmtPath = m_ZeroAmtPath;
    }

    @Override
    public String toString() {
        // Shows only the AID as hex, and needs m_pAID to be set because its length is read.
        return "[AID=" + BCDHelper.bcdToString(m_pAID,0,m_pAID.length) + "]";
    }
}
