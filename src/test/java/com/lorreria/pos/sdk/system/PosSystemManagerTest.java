package com.lorreria.pos.sdk.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hf.hp605pro.host.Terminal;
import com.pos.sdk.result.ReTrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosSystemManagerTest {

    @Test
    public void callsReachTheSystemServiceAndComeBack() throws Exception {
        Terminal terminal = Terminal.install("HP605Pro", "SN0001");
        terminal.system.identity.put("FirmwareVersion", "FW1.0");
        PosSystemManager system = new PosSystemManager();

        assertEquals(1, system.setTimeZone("Asia/Shanghai"));
        assertEquals("Asia/Shanghai", terminal.system.timeZone);
        // An unknown zone gives 3 where a known one gave 1.
        assertEquals(3, system.setTimeZone("Nowhere/Else"));

        ApnNode apn = new ApnNode();
        apn.setName("Internet");
        apn.setApn("cmnet");
        apn.setMcc("460");
        apn.setMnc("00");
        assertEquals(1, system.insertApn(apn));
        assertEquals("cmnet", terminal.system.apns.get(0).getApn());
        assertEquals("460", terminal.system.apns.get(0).getMcc());

        terminal.system.tamperSwitches[1] = 1;
        // The host switch is already set, but the status reads 0 until enableSystemTamper is
        // called.
        assertEquals(0, system.getTriggerStatus().getTrigger()[1]);
        system.enableSystemTamper();
        ReTrigger trigger = system.getTriggerStatus();
        assertEquals(0, trigger.getRet());
        assertEquals(1, trigger.getTrigger()[1]);

        assertEquals(1, system.modifySettingsPassword("00001234"));
        // The same call gives 1 the first time and 9 the second.
        assertEquals(9, system.modifySettingsPassword("00005678"));
        system.lockDevice(true);
        assertTrue(system.getLockDeviceStatus());
        system.beep(1);
        // Only enableSystemTamper and the beep are logged as requests, in call order; the other
        // calls above leave no entry.
        assertEquals("[enableSystemTamper, beep 1]", terminal.system.requests.toString());
        assertEquals("FW1.0", new DeviceInfoManager().getFirmwareVersion());

        system.addDuraSpeedWhitelist(RuntimeEnvironment.getApplication(), "com.example.shop", true);
        system.addDuraSpeedWhitelist(RuntimeEnvironment.getApplication(), "com.example.pay", true);
        // The main looper is idled before each read, so anything the adds queued on it has run.
        // Entries are joined by "; " in the order they were added, and false removes one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.shop; com.example.pay", system.getDuraSpeedWhitelist());
        system.addDuraSpeedWhitelist(RuntimeEnvironment.getApplication(), "com.example.shop", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.pay", system.getDuraSpeedWhitelist());
    }
}
