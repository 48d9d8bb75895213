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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Iso8583ManagerTest {
    private static final String PURCHASE = "6000030000" + "0200" + "7020000000800200" + "19" + "62220212345678901230"
            + "000000" + "000000001500" + "000123" + "3132333435363738" + "0004" + "9F260111";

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
        assertNull(back.getBit(39));
    }

    @Test
    public void macDataLeavesThePackedMessageAlone() throws Exception {
        Iso8583Manager manager = purchase();
        byte[] before = manager.pack();
        byte[] mac = manager.getMacData("msgid", "55");
        assertEquals("0200" + "7020000000800200", ByteFuncUtil.ByteArrToHex(mac).substring(0, 20));
        assertArrayEquals(before, manager.pack());
    }

    @Test
    public void oddTrackTwoKeepsItsLastDigitAndRepacksTheSame() throws Exception {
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
        assertEquals("2000000000000000", ByteFuncUtil.ByteArrToHex(layout.getIsoField("bitmap").getByteValue()));
        assertArrayEquals(before, factory.pack(layout));
    }
}
