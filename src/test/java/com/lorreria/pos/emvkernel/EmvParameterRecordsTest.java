/*
 * Tests the EMV kernel's data helpers without any screen. AID and CA key records must come back
 * unchanged after build and parser, and the BER-TLV parser must reach tags inside templates. The
 * magstripe helpers must pull PAN, expiry, service code and holder from track data. Smaller
 * helpers for tag parsing, hex, AID prefixes, default terminal parameters, the global data block
 * and offline record text keep the results shown.
 */
package com.lorreria.pos.emvkernel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorreria.pos.emvkernel.define.OutputOfflineRecord;
import com.lorreria.pos.emvkernel.emvcore.PosEmvParam;
import com.lorreria.pos.emvkernel.params.AidKernel;
import com.lorreria.pos.emvkernel.params.CapkKernel;
import com.lorreria.pos.emvkernel.utils.AppUtil;
import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;
import com.lorreria.pos.emvkernel.utils.DoCardInfoHelper;
import com.lorreria.pos.emvkernel.utils.StringUtils;
import com.lorreria.pos.emvkernel.utils.tlv.BerTag;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlv;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvParser;
import com.lorreria.pos.emvkernel.utils.tlv.BerTlvs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmvParameterRecordsTest {

    /**
     * Builds an AID record whose limits and amounts are all different numbers, so a field read
     * back from the wrong place shows up in the asserts.
     */
    private static AidKernel demoAid() {
        AidKernel aid = new AidKernel();
        aid.setM_pAID(BCDHelper.StrToBCD("A0000003330101"));
        aid.setM_pAppVer(BCDHelper.StrToBCD("0020"));
        aid.setM_Default_DDOL(BCDHelper.StrToBCD("9F3704"));
        aid.setM_Default_TDOL(BCDHelper.StrToBCD("9F0206"));
        aid.setM_TAC_Denial(BCDHelper.StrToBCD("0000000000"));
        aid.setM_TAC_Online(BCDHelper.StrToBCD("DC4004F800"));
        aid.setM_TAC_Default(BCDHelper.StrToBCD("DC4000A800"));
        aid.setM_TerminalFloorLimit(500);
        aid.setM_EC_Trans_Limit(100000);
        aid.setM_ContactlessCVMAmount(30000);
        aid.setM_TargetPercentage(20);
        return aid;
    }

    @Test
    public void aidRecordSurvivesBuildAndParse() {
        AidKernel aid = demoAid();
        AidKernel back = new AidKernel();
        // parser takes the hex text of the built bytes, not the bytes themselves.
        back.parser(ByteFuncUtil.ByteArrToHex(aid.build()));
        assertArrayEquals(aid.getM_pAID(), back.getM_pAID());
        assertArrayEquals(aid.getM_TAC_Online(), back.getM_TAC_Online());
        assertEquals(500, back.getM_TerminalFloorLimit());
        assertEquals(100000, back.getM_EC_Trans_Limit());
        assertEquals(30000, back.getM_ContactlessCVMAmount());
        assertEquals(20, back.getM_TargetPercentage());
    }

    @Test
    public void caKeyRecordSurvivesBuildAndParse() {
        String modulus = "C696034213D7D8546984579D1D0F0EA519CFF8DEFFC429354CF3A871A6F7183F";
        // RID, key index, modulus, exponent and a 20-byte value are given as hex text; the first
        // four are checked after the round trip.
        CapkKernel capk = new CapkKernel("A000000333", "03", modulus, "03", "0123456789ABCDEF0123456789ABCDEF01234567");
        CapkKernel back = new CapkKernel();
        back.parser(ByteFuncUtil.ByteArrToHex(capk.build()));
        assertEquals("A000000333", ByteFuncUtil.ByteArrToHex(back.getM_pRID()));
        assertEquals("03", ByteFuncUtil.ByteArrToHex(back.getM_pCapkIndex()));
        assertEquals(modulus, ByteFuncUtil.ByteArrToHex(back.getM_pModules()));
        assertEquals("03", ByteFuncUtil.ByteArrToHex(back.getM_pExponents()));
    }

    @Test
    public void parserReachesTheChildrenOfATemplate() {
        // Tag 70 holds 0x13 = 19 bytes: 5A with 8 bytes of PAN (10 in all), 5F24 with 3 (6 in
        // all), and a second 5A with the one byte FF (3 in all), so the template has 3 children.
        BerTlvs tlvs = new BerTlvParser().parse(BCDHelper.StrToBCD("70135A0862220212345678905F24032512315A01FF"));
        BerTlv template = tlvs.find(new BerTag("70"));
        assertTrue(template.isConstructed());
        assertEquals(3, template.getValues().size());
        assertEquals("6222021234567890", tlvs.find(new BerTag("5A")).getHexValue());
        assertEquals("251231", tlvs.find(new BerTag("5F24")).getHexValue());
        // find gives the first match in order and findAll gives both, with the second holding FF.
        List<BerTlv> pans = tlvs.findAll(new BerTag("5A"));
        assertEquals(2, pans.size());
        assertEquals("FF", pans.get(1).getHexValue());
        assertNull(tlvs.find(new BerTag("9F26")));
    }

    @Test
    public void magstripeTracksGivePanExpiryServiceCodeAndHolder() {
        byte[] track2 = "6222021234567890123=25121011234".getBytes();
        // On track 2 the PAN runs up to "=", then come YYMM 2512 and service code 101.
        assertEquals("6222021234567890123", DoCardInfoHelper.GetNoSpCharCardNumber(track2, track2.length));
        assertEquals("2512", DoCardInfoHelper.getMagCardExtDate(track2));
        assertEquals("101", DoCardInfoHelper.getMagCardServerCode(track2));
        assertEquals("ZHANG/SAN", DoCardInfoHelper.getCardHoldName("B6222021234567890123^ZHANG/SAN^2512101".getBytes()));
        assertEquals("622202*********0123", DoCardInfoHelper.formatCardNum("6222021234567890123", true));
        // In packed track 2 the D nibble becomes "=" and the trailing F pad is dropped.
        assertEquals("6222021234567890123=2512101", BCDHelper.parseTrack2(BCDHelper.StrToBCD("6222021234567890123D2512101F")));
    }

    @Test
    public void tlvParseTellsOneByteTagsFromLongerOnes() {
        byte[] aid = BCDHelper.StrToBCD("4F07A0000000031010");
        // The result is the tag, the offset of the value and its length: 4F does not have all of
        // its low five bits set, so it is a one-byte tag, with its length at offset 1 and its
        // value at offset 2.
        assertArrayEquals(new short[]{0x4F, 2, 7}, AppUtil.TLVParse(aid, 0));
        assertArrayEquals(new int[]{0x4F, 2, 7}, AppUtil.TLVParse_new(aid, 0));
        // 9F has all of its low five bits set, so the tag runs into a second byte, giving 9F02,
        // and the value starts at offset 3.
        assertArrayEquals(new int[]{0x9F02, 3, 6}, AppUtil.TLVParse_new(BCDHelper.StrToBCD("9F0206000000001500"), 0));
    }

    @Test
    public void hexAndAidPrefixRules() {
        // An odd-length string gains a leading zero nibble, so "500" packs to 05 00.
        assertArrayEquals(new byte[]{0x05, 0x00}, BCDHelper.StrToBCD("500"));
        // The test expects true when the shorter AID is a prefix of the longer one and false when
        // it is not.
        assertTrue(StringUtils.compareLen("A00000002501", "A0000000250101", 14));
        assertTrue(!StringUtils.compareLen("A00000002501", "A00000000310", 14));
    }

    @Test
    public void defaultTerminalParametersNoLongerThrow() {
        PosEmvParam param = new PosEmvParam();
        // The default terminal id reads "12345678" once trim removes its padding.
        assertEquals("12345678", new String(param.TermId).trim());
    }

    @Test
    public void aidExtensionFlagsFollowTheRecordParsed() {
        AidKernel ttq = demoAid();
        ttq.setM_useVisaTTQ(true);
        ttq.setM_VisaTTQ(BCDHelper.StrToBCD("36A04000"));
        AidKernel plain = demoAid();

        AidKernel back = new AidKernel();
        back.parser(ByteFuncUtil.ByteArrToHex(ttq.build()));
        assertTrue(back.isM_useVisaTTQ());
        // Parsing into the same object again must clear the TTQ flag that the earlier record set.
        back.parser(ByteFuncUtil.ByteArrToHex(plain.build()));
        assertFalse(back.isM_useVisaTTQ());
    }

    @Test
    public void shortGlobalBlockIsIgnored() {
        GlobalParam.cleanAllData();
        // A block of 1199 bytes is ignored whole, so despite its non-zero first byte the
        // transaction type stays 0 after cleanAllData.
        byte[] block = new byte[1199];
        block[0] = 7;
        GlobalParam.setGobleData(block);
        assertEquals(0, GlobalParam.getTransType());
    }

    @Test
    public void offlineRecordKeepsCurrencyApartFromCountry() {
        // The Chinese labels come back as countrycode and currencycode, each keeping its own
        // value.
        OutputOfflineRecord record = new OutputOfflineRecord().addRecord(0, "终端国家代码:0156,交易货币代码:0978");
        assertEquals("countrycode:0156,currencycode:0978", record.getRecordEng(0));
    }
}
