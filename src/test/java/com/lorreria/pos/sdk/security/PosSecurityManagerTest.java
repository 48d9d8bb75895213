package com.lorreria.pos.sdk.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.RemoteException;

import com.hf.hp605pro.host.Terminal;
import com.lorreria.pos.emvkernel.utils.tlv.HexUtil;
import com.lorreria.possecurityservice.IPinPadInputCalbak;
import com.lorreria.possecurityservice.IPosPedService;
import com.pos.sdk.result.ReCalcPinBlock;
import com.pos.sdk.result.ReEccDigitalSign;
import com.pos.sdk.result.ReEccGenkey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class PosSecurityManagerTest {
    private Terminal terminal;
    private final PosSecurityManager security = new PosSecurityManager();

    @Before
    public void keys() throws Exception {
        terminal = Terminal.install("HP605Pro", "SN0001");
        PinPadManager.tdesLoadProtectKey(HexUtil.parseHex("11111111111111111111111111111111"));
        PinPadManager.tdesLoadMainKey((byte) 1, HexUtil.parseHex("22222222222222222222222222222222"), new byte[0], (byte) 0);
        PinPadManager.tdesLoadWorkKey((byte) 1, (byte) 4, (byte) 0, (byte) 1, HexUtil.parseHex("0123456789ABCDEFFEDCBA9876543210"), new byte[0]);
        PinPadManager.tdesLoadWorkKey((byte) 1, (byte) 2, (byte) 0, (byte) 1, HexUtil.parseHex("0123456789ABCDEFFEDCBA9876543210"), new byte[0]);
    }

    @Test
    public void hashesAndCiphersOnTheLoadedKeys() throws Exception {
        byte[] data = "HP605Pro".getBytes();
        // Mode 2 of Ped_calc_sha must equal the JDK's SHA-256 digest of the same bytes.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(data), security.Ped_calc_sha(data, (byte) 2));
        byte[] encrypted = security.Ped_calc_des(data, new byte[0], (byte) 0, (byte) 1, null);
        assertArrayEquals(data, security.Ped_calc_des(encrypted, new byte[0], (byte) 1, (byte) 1, null));
        // ISO 9564 format 0 of PIN 1234 for PAN 4000001234562000, under the PIN key.
        ReCalcPinBlock block = security.Ped_calc_pin_block("4000001234562000".getBytes(), "1234".getBytes(), (byte) 1);
        byte[] clear = security.Ped_calc_des(block.getPinBlock(), HexUtil.parseHex("0123456789ABCDEFFEDCBA9876543210"), (byte) 1, (byte) 0, null);
        // PIN field 041234FFFFFFFFFF XOR PAN field 0000000123456200, the twelve digits before the
        // check digit, gives 041234FEDCBA9DFF. Decrypting with the work key's clear bytes shows
        // that the PIN block was made under that key.
        assertEquals("041234FEDCBA9DFF", HexUtil.toHexString(clear));
        // CBF43926 is the standard CRC-32 check value for the ASCII digits 1 to 9.
        assertEquals("CBF43926", HexUtil.toHexString(security.Ped_crc32("123456789".getBytes(), (byte) 0, 0, 9)));
    }

    @Test
    public void eccKeysSignAndVerify() throws Exception {
        ReEccGenkey pair = security.Ped_ecc_genkey(1);
        byte[] message = "payment".getBytes();
        ReEccDigitalSign signed = security.Ped_ecc_digital_sign(pair.getPrivateKey(), 1, message);
        // The 64-byte signature is split into r, its first 32 bytes, and s, its last 32, for the
        // verify call.
        byte[] r = java.util.Arrays.copyOf(signed.getSign(), 32);
        byte[] s = java.util.Arrays.copyOfRange(signed.getSign(), 32, 64);
        assertEquals(0, security.Ped_ecc_verify_sign(pair.getPublicKey(), message, r, s, 1, null));
        // The same signature over other bytes must fail with -1, so a 0 above is not returned
        // regardless of input.
        assertEquals(-1, security.Ped_ecc_verify_sign(pair.getPublicKey(), "other".getBytes(), r, s, 1, null));
        byte[] secret = security.Ped_ecc_encrypt(pair.getPublicKey(), message, 1, null);
        assertArrayEquals(message, security.Ped_ecc_decrypt(pair.getPrivateKey(), 1, secret));
    }

    @Test
    public void typedPinReachesTheCallback() throws Exception {
        // A one-element array, because the anonymous callback can only capture an effectively
        // final local. It starts at -1, so a callback that never runs fails the assert.
        final int[] result = {-1};
        assertEquals(0, security.Ped_Offline_Pinpad_input_open(false, "4000001234562000", new byte[]{4, 12}, new IPinPadInputCalbak.Stub() {
            @Override
            public void onInputResult(int ret, byte[] pinBlock) {
                result[0] = ret;
            }
        }));
        terminal.ped.type("1234");
        assertEquals(0, result[0]);
    }

    @Test
    public void aFailingServiceGivesTheWrappersFallbacks() throws Exception {
        // Registers a service under the name the wrappers look up, whose three overridden calls
        // throw RemoteException.
        ShadowServiceManager.addBinderService("com.pos.pedService", IPosPedService.class, new IPosPedService.Default() {
            @Override
            public byte[] Ped_calc_sm3(byte[] data) throws RemoteException {
                throw new RemoteException("gone");
            }

            @Override
            public ReEccGenkey Ped_ecc_genkey(long curve) throws RemoteException {
                throw new RemoteException("gone");
            }

            @Override
            public int Ped_innerkey_Delete(byte keyType, byte keyIndex) throws RemoteException {
                throw new RemoteException("gone");
            }
        });
        // Each wrapper turns the exception into its fallback: null for SM3, a key pair with a null
        // public key, and -1 for a key delete.
        assertNull(security.Ped_calc_sm3(new byte[]{1}));
        assertNull(security.Ped_ecc_genkey(1).getPublicKey());
        assertEquals(-1, security.Ped_innerkey_Delete((byte) 2, (byte) 1));
    }
}
