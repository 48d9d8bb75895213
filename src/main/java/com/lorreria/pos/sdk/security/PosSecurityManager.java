/*
 * Forwards PED operations to a service found by name through ServiceManager. These cover symmetric
 * ciphers, hashes, CRC, RSA, SM2/SM3, ECC, random bytes, PIN block and MAC calculation, inner-key
 * handling, track encryption and PIN pad entry. Each method fetches a fresh proxy through
 * getService and passes its arguments through unchanged, so key indexes, modes and curves are
 * interpreted by the service alone. On RemoteException it prints the stack trace and returns a
 * fallback: null for byte arrays, ReCalcPinBlock and ReCalcMac; -1 for int results; and a newly
 * built empty object for the other result types.
 */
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

public class PosSecurityManager {
    /**
     * Public so that callers can reach IPosPedService methods directly, and each call performs a
     * fresh lookup instead of reusing a cached proxy.
     */
    public IPosPedService getService() {

        return IPosPedService.Stub.asInterface(ServiceManager.getService("com.pos.pedService"));
    }

    /**
     * The result comes back exactly as the service produced it. A null means either a transport
     * failure caught here or a null returned by the service.
     */
    public byte[] Ped_calc_des(byte[] data, byte[] key, byte mode, byte keyIndex, byte[] iv) {
        try {
            return getService().Ped_calc_des(data, key, mode, keyIndex, iv);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Although this method declares RemoteException, the catch below handles it, so callers get
     * null rather than an exception.
     */
    public byte[] Ped_calc_sha(byte[] data, byte mode) throws RemoteException {
        try {
            return getService().Ped_calc_sha(data, mode);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The mode, initial value and length are forwarded as given, and the service defines how they
     * are used.
     */
    public byte[] Ped_crc32(byte[] data, byte mode, long initial, long length) {
        try {
            return getService().Ped_crc32(data, mode, initial, length);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] Ped_run_crc32(byte[] data) {
        try {
            return getService().Ped_run_crc32(data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public byte[] Ped_rsa(byte[] modulus, byte[] key, byte[] data) {

        try {
            return getService().Ped_rsa(modulus, key, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * -1 is returned only for a RemoteException caught here, and every other value comes from the
     * service's verification.
     */
    public int Ped_sm2_verify(byte[] publicKeyX, byte[] publicKeyY, byte[] userId, byte[] data, byte[] signR, byte[] signS) {
        try {
            return getService().Ped_sm2_verify(publicKeyX, publicKeyY, userId, data, signR, signS);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }

    }

    public byte[] Ped_get_random(int length) {
        try {
            return getService().Ped_get_random(length);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public byte[] Ped_calc_aes(byte[] data, byte[] key, byte mode, byte keyIndex, byte[] iv) {
        try {
            return getService().Ped_calc_aes(data, key, mode, keyIndex, iv);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Unlike the ECC and inner-key calls, a failure here yields null rather than an empty result
     * object, so callers must check for null.
     */
    public ReCalcPinBlock Ped_calc_pin_block(byte[] pan, byte[] pin, byte keyIndex) {
        try {
            return getService().Ped_calc_pin_block(pan, pin, keyIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ReCalcMac Ped_calc_mac(byte[] data, byte keyIndex) {
        try {
            return getService().Ped_calc_mac(data, keyIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public byte[] Ped_rsa_private(byte[] modulus, byte[] publicExponent, byte[] privateExponent, byte[] reserved, byte[] data) {
        try {
            return getService().Ped_rsa_private(modulus, publicExponent, privateExponent, reserved, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A failed call returns an empty ReEccGenkey rather than null, so callers must inspect its
     * contents instead of testing for null.
     */
    public ReEccGenkey Ped_ecc_genkey(long curve) {
        try {
            return getService().Ped_ecc_genkey(curve);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ReEccGenkey();
        }

    }

    public byte[] Ped_ecc_encrypt(byte[] publicKey, byte[] data, long curve, byte[] reserved) {
        try {
            return getService().Ped_ecc_encrypt(publicKey, data, curve, reserved);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public byte[] Ped_ecc_decrypt(byte[] privateKey, long curve, byte[] data) {
        try {
            return getService().Ped_ecc_decrypt(privateKey, curve, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }

    public int Ped_ecc_verify_sign(byte[] publicKey, byte[] data, byte[] signR, byte[] signS, long curve, byte[] reserved) {
        try {
            return getService().Ped_ecc_verify_sign(publicKey, data, signR, signS, curve, reserved);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public ReEccDigitalSign Ped_ecc_digital_sign(byte[] privateKey, long curve, byte[] data) {
        try {
            return getService().Ped_ecc_digital_sign(privateKey, curve, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ReEccDigitalSign();
        }

    }

    /**
     * keyType and keyIndex select the stored key on the service side, and -1 stands only for a
     * RemoteException caught here.
     */
    public int Ped_innerkey_Delete(byte keyType, byte keyIndex) {
        try {
            return getService().Ped_innerkey_Delete(keyType, keyIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * As with key generation, a failure gives a new empty ReInnerKeyCrypt, so a non-null result
     * does not by itself mean the operation succeeded.
     */
    public ReInnerKeyCrypt Ped_innerkey_crypt(byte keyType, byte keyIndex, byte[] data, byte mode) {
        try {
            return getService().Ped_innerkey_crypt(keyType, keyIndex, data, mode);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ReInnerKeyCrypt();
        }

    }

    public ReMagEncrypt Ped_Mag_Encrypt(byte[] track, byte keyIndex) {
        try {
            return getService().Ped_Mag_Encrypt(track, keyIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ReMagEncrypt();
        }

    }

    /**
     * Calls the service's Ped_Pinpad_input_open. The online flag is forwarded as given rather than
     * fixed by this method, and the callback object goes to the service along with the PAN and
     * allowed PIN lengths.
     */
    public int Ped_Offline_Pinpad_input_open(boolean online, String pan, byte[] pinLengths, IPinPadInputCalbak callback) {
        try {
            return getService().Ped_Pinpad_input_open(online, pan, pinLengths, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Calls Ped_Pinpad_input_open_alg_show_account, which adds the amount, title and key index. As
     * above, the online flag is forwarded exactly as the caller passes it.
     */
    public int Ped_Online_Pinpad_input_open(boolean online, String pan, String amount, String title, byte keyIndex, byte[] pinLengths, IPinPadInputCalbak callback) {
        try {
            return getService().Ped_Pinpad_input_open_alg_show_account(online, pan, amount, title, keyIndex, pinLengths, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Like the other byte-array methods, this returns null on RemoteException.
     */
    public byte[] Ped_calc_sm3(byte[] data) {
        try {
            return getService().Ped_calc_sm3(data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

}
