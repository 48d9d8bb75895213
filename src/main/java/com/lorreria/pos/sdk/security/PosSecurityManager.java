package com.lorreria.pos.sdk.security;

import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.result.ReCalcMac;
import com.pos.sdk.result.ReCalcPinBlock;
import com.pos.sdk.result.ReEccDigitalSign;
import com.pos.sdk.result.ReEccGenkey;
import com.pos.sdk.result.ReInnerKeyCrypt;
import com.pos.sdk.result.ReMagEncrypt;
import com.lorreria.possecurityservice.IPinPadInputCalbak;
import com.lorreria.possecurityservice.IPosPedService;

/**
 * Wrapper over the PED service with the same error mapping as the card wrapper: a RemoteException
 * becomes null, -1 or a freshly built empty result object, never an exception.
 */
public class PosSecurityManager {
    public IPosPedService getService() {

        // Public and uncached, so every call repeats the lookup; a missing service gives null here
        // and a NullPointerException in the caller.
        return IPosPedService.Stub.asInterface(ServiceManager.getService("com.pos.pedService"));
    }

    public byte[] Ped_calc_des(byte[] bytes, byte[] bytes1, byte b, byte b1, byte[] bytes2) {
        try {
            return getService().Ped_calc_des(bytes, bytes1, b, b1, bytes2);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Declares RemoteException but never throws it, since the catch swallows it; callers still
     * have to handle it to compile.
     */
    public byte[] Ped_calc_sha(byte[] bytes, byte i) throws RemoteException {
        try {
            return getService().Ped_calc_sha(bytes, i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] Ped_crc32(byte[] bytes, byte i, long l, long l1) {
        try {
            return getService().Ped_crc32(bytes, i, l, l1);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] Ped_run_crc32(byte[] bytes) {
        try {
            return getService().Ped_run_crc32(bytes);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public byte[] Ped_rsa(byte[] bytes, byte[] key, byte[] bytes1) {

        try {
            return getService().Ped_rsa(bytes, key, bytes1);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public int Ped_sm2_verify(byte[] bytes, byte[] bytes1, byte[] bytes2, byte[] bytes3, byte[] bytes4, byte[] bytes5) {
        try {
            return getService().Ped_sm2_verify(bytes, bytes1, bytes2, bytes3, bytes4, bytes5);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }

    }

    public byte[] Ped_get_random(int i) {
        try {
            return getService().Ped_get_random(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public byte[] Ped_calc_aes(byte[] bytes, byte[] bytes1, byte i, byte i1, byte[] bytes2) {
        try {
            return getService().Ped_calc_aes(bytes, bytes1, i, i1, bytes2);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public ReCalcPinBlock Ped_calc_pin_block(byte[] bytes, byte[] bytes1, byte i) {
        try {
            return getService().Ped_calc_pin_block(bytes, bytes1, i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ReCalcMac Ped_calc_mac(byte[] bytes, byte i) {
        try {
            return getService().Ped_calc_mac(bytes, i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public byte[] Ped_rsa_private(byte[] bytes, byte[] bytes1, byte[] bytes2, byte[] bytes3, byte[] bytes4) {
        try {
            return getService().Ped_rsa_private(bytes, bytes1, bytes2, bytes3, bytes4);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty ReEccGenkey on failure, not null, so a failed call can look like a result with
     * empty fields.
     */
    public ReEccGenkey Ped_ecc_genkey(long l) {
        try {
            return getService().Ped_ecc_genkey(l);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ReEccGenkey();
        }

    }

    public byte[] Ped_ecc_encrypt(byte[] bytes, byte[] bytes1, long l, byte[] bytes2) {
        try {
            return getService().Ped_ecc_encrypt(bytes, bytes1, l, bytes2);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public byte[] Ped_ecc_decrypt(byte[] bytes, long l, byte[] bytes1) {
        try {
            return getService().Ped_ecc_decrypt(bytes, l, bytes1);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public int Ped_ecc_verify_sign(byte[] bytes, byte[] bytes1, byte[] bytes2, byte[] bytes3, long l, byte[] bytes4) {
        try {
            return getService().Ped_ecc_verify_sign(bytes, bytes1, bytes2, bytes3, l, bytes4);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public ReEccDigitalSign Ped_ecc_digital_sign(byte[] bytes, long l, byte[] bytes1) {
        try {
            return getService().Ped_ecc_digital_sign(bytes, l, bytes1);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ReEccDigitalSign();
        }

    }

    public int Ped_innerkey_Delete(byte i, byte i1) {
        try {
            return getService().Ped_innerkey_Delete(i, i1);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public ReInnerKeyCrypt Ped_innerkey_crypt(byte i, byte i1, byte[] bytes, byte i2) {
        try {
            return getService().Ped_innerkey_crypt(i, i1, bytes, i2);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ReInnerKeyCrypt();
        }

    }

    public ReMagEncrypt Ped_Mag_Encrypt(byte[] bytes, byte i) {
        try {
            return getService().Ped_Mag_Encrypt(bytes, i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ReMagEncrypt();
        }

    }

    /**
     * Maps to the service's plain Ped_Pinpad_input_open; results arrive later through the
     * callback, and only the return value here reports whether opening failed.
     */
    public int Ped_Offline_Pinpad_input_open(boolean b, String s, byte[] bytes, IPinPadInputCalbak iPinPadInputCalbak) {
        try {
            return getService().Ped_Pinpad_input_open(b, s, bytes, iPinPadInputCalbak);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Maps to Ped_Pinpad_input_open_alg_show_account, passing the three strings and the byte in
     * the same order.
     */
    public int Ped_Online_Pinpad_input_open(boolean b, String s, String s1, String s2, byte i, byte[] bytes, IPinPadInputCalbak iPinPadInputCalbak) {
        try {
            return getService().Ped_Pinpad_input_open_alg_show_account(b, s, s1, s2, i, bytes, iPinPadInputCalbak);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }

    }

    public byte[] Ped_calc_sm3(byte[] bytes) {
        try {
            return getService().Ped_calc_sm3(bytes);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

}
