/*
 * Checks the ISO 8583 packer at two levels: Iso8583Manager, which sets fields by name or bit
 * number, packs them after a TPDU and message id and unpacks them back, and IsoMsgFactory, which
 * packs an IsoPackage layout built here field by field. Each test packs, compares the exact hex or
 * field values, and where it unpacks, also repacks to show the round trip gives the same bytes.
 * Covered cases include padding of short numeric values, odd-length track data, hex length
 * prefixes, bitmap building for a MAC and a truncated nested block.
 */
package com.lorreria.pos.emvkernel.packet8583;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorreria.pos.emvkernel.packet8583.factory.Iso8583Manager;
import com.lorreria.pos.emvkernel.packet8583.factory.IsoMsgFactory;
import com.lorreria.pos.emvkernel.packet8583.model.IsoField;
import com.lorreria.pos.emvkernel.packet8583.model.IsoPackage;
import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;
import com.lorreria.pos.emvkernel.utils.EncodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Iso8583ManagerTest {
    /**
     * The bitmap 7020000000800200 sets bits 2, 3 and 4 (0x70), 11 (0x20 in byte two), 41 (0x80 in
     * byte six) and 55 (0x02 in byte seven). The 19-digit PAN after its "19" prefix fills 20 hex
     * digits, field 4 is "1500" padded to 12 digits, field 41 is the ASCII of its digits, and
     * field 55 carries a "0004" byte count.
     */
    private static final String PURCHASE = "6000030000" + "0200" + "7020000000800200" + "19" + "62220212345678901230"
            + "000000" + "000000001500" + "000123" + "3132333435363738" + "0004" + "9F260111";

    /**
     * Passes short values such as "1500" and "123" unpadded, so the expected bytes check the
     * manager's own left padding to the field length.
     */
    private static Iso8583Manager purchase() throws Exception {
        Iso8583Manager manager = new Iso8583Manager(RuntimeEnvironment.getApplication());
        manager.clean();
        manager.setBit("tpdu", "6000030000");
        manager.setBit("msgid", "0200");
        manager.setBit(2, "6222021234567890123");
        manager.setBit(3, "000000");
        manager.setBit(4, "1500");
        manager.setBit(11, "123");
        manager.setBit(41, "12345678");
        manager.setBinaryBit(55, BCDHelper.StrToBCD("9F260111"));
        return manager;
    }

    @Test
    public void packsAndUnpacksAPurchase() throws Exception {
        byte[] message = purchase().pack();
        assertEquals(PURCHASE, ByteFuncUtil.ByteArrToHex(message));

        Iso8583Manager back = new Iso8583Manager(RuntimeEnvironment.getApplication());
        back.unpack(message);
        assertEquals("0200", back.getBit("msgid"));
        assertEquals("6222021234567890123", back.getBit(2));
        assertEquals("000000001500", back.getBit(4));
        assertEquals("12345678", back.getBit(41));
        assertArrayEquals(BCDHelper.StrToBCD("9F260111"), back.getBitBytes(55));
        // Bit 39 is not in the bitmap, so its value comes back as null rather than an empty
        // string.
        assertNull(back.getBit(39));
    }

    @Test
    public void macDataLeavesThePackedMessageAlone() throws Exception {
        Iso8583Manager manager = purchase();
        byte[] before = manager.pack();
        // Only the first 20 hex digits are checked: the message id and the bitmap, which open the
        // MAC input.
        byte[] mac = manager.getMacData("msgid", "55");
        assertEquals("0200" + "7020000000800200", ByteFuncUtil.ByteArrToHex(mac).substring(0, 20));
        // Repacking after getMacData must give the same bytes, so building the MAC input may not
        // change any field.
        assertArrayEquals(before, manager.pack());
    }

    @Test
    public void oddTrackTwoKeepsItsLastDigitAndRepacksTheSame() throws Exception {
        // 37 characters is an odd count, so the packed field ends in half a byte of fill;
        // unpacking returns that fill as a trailing "0", and repacking must still match byte for
        // byte.
        String track = "4761739001010119D29121011234567890123";
        Iso8583Manager manager = new Iso8583Manager(RuntimeEnvironment.getApplication());
        manager.clean();
        manager.setBit("tpdu", "6000120000");
        manager.setBit("msgid", "0200");
        manager.setBit(3, "003000");
        manager.setBit(35, track);
        manager.setBit(41, "TERM0042");
        byte[] message = manager.pack();
        assertTrue(ByteFuncUtil.ByteArrToHex(message).contains("19" + track));

        Iso8583Manager back = new Iso8583Manager(RuntimeEnvironment.getApplication());
        back.unpack(message);
        assertEquals("TERM0042", back.getBit(41));
        assertEquals(track + "0", back.getBit(35));
        assertArrayEquals(message, back.pack());
    }

    private static IsoField field(String id, String type, int length) {
        IsoField field = new IsoField();
        field.setId(id);
        field.setType(type);
        field.setLength(length);
        return field;
    }

    @Test
    public void bitmapForMacCountsOnlyTheFieldsThatAreSet() throws Exception {
        IsoPackage layout = new IsoPackage();
        layout.add(field("bitmap", "BINARY", 8));
        layout.add(field("3", "NUMERIC", 3));
        layout.add(field("70", "NUMERIC", 2));
        layout.getIsoField("3").setValue("000000");
        IsoMsgFactory factory = IsoMsgFactory.getInstance();
        byte[] before = factory.pack(layout);
        factory.addBitmap(layout);
        // 0x20 in the first byte is bit 3 alone; field 70 is in the layout but has no value, so no
        // bit of a second bitmap is set.
        assertEquals("2000000000000000", ByteFuncUtil.ByteArrToHex(layout.getIsoField("bitmap").getByteValue()));
        // Packing before and after addBitmap must match, so adding the bitmap changes nothing
        // else.
        assertArrayEquals(before, factory.pack(layout));
    }

    private static IsoPackage hexLayout() {
        IsoPackage layout = new IsoPackage();
        layout.add(field("bitmap", "BINARY", 8));
        for (String[] spec : new String[][]{{"2", "LLVAR_NUMERIC"}, {"48", "LLLVAR_NUMERIC"}, {"55", "LLLBINARY"}}) {
            IsoField field = field(spec[0], spec[1], 0);
            // With "hex" the length prefix is a binary count rather than decimal digits.
            field.setLengthType("hex");
            layout.add(field);
        }
        return layout;
    }

    @Test
    public void hexLengthPrefixesAreBigEndianDigitCountsBothWays() throws Exception {
        String pan = "62220212345678901234567890";
        String digits = "0123456789".repeat(60);
        IsoPackage layout = hexLayout();
        layout.getIsoField("2").setValue(pan);
        layout.getIsoField("48").setValue(digits);
        layout.getIsoField("55").setValue(EncodeUtil.binary(new byte[300]));
        IsoMsgFactory factory = IsoMsgFactory.getInstance();
        byte[] message = factory.pack(layout);
        String hex = ByteFuncUtil.ByteArrToHex(message);
        // The bitmap sets bits 2, 48 and 55. The 26-digit PAN gets 0x1A, the 600 digits get 0x0258
        // as two bytes, big-endian, and the 300 bytes of field 55 get 0x012C; a numeric field
        // counts digits, a binary one bytes.
        assertTrue(hex, hex.startsWith("4000000000010200" + "1A" + pan + "0258" + digits + "012C00"));

        IsoPackage back = hexLayout();
        factory.unpack(message, back);
        assertEquals(pan, back.getIsoField("2").getValue());
        assertEquals(600, back.getIsoField("48").getLength());
        assertEquals(300, back.getIsoField("55").getByteValue().length);
        assertArrayEquals(message, factory.pack(back));
    }

    @Test
    public void binaryFieldCountsItsLastPartialByte() throws Exception {
        // Ten bits make one full byte plus two bits, so both the length and the byte value come to
        // 2.
        IsoField bits = field("60", "LLBINARY", 0);
        bits.setValue("1010101011");
        assertEquals(2, bits.getLength());
        assertEquals(2, bits.getByteValue().length);
    }

    @Test(expected = IllegalArgumentException.class)
    public void truncatedChildBlockFailsTheUnpack() throws Exception {
        IsoPackage layout = new IsoPackage();
        layout.add(field("bitmap", "BINARY", 8));
        IsoField nested = field("62", "BITMAPCHILD", 1);
        nested.addChild(field("1", "NUMERIC", 2));
        layout.add(nested);
        // 0x04 in the last bitmap byte sets bit 62. The bytes after it are too few for the child
        // block as laid out, and unpack must throw instead of returning the fields it did read.
        IsoMsgFactory.getInstance().unpack(BCDHelper.StrToBCD("0000000000000004" + "80" + "12"), layout);
    }
}
