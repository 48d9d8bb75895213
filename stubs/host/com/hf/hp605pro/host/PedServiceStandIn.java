// Stand-in for the PIN pad service "com.pos.pedService" (IPosPedService). It keeps the keys it is
// given by type and index (0 protect, 1 main, 2 PIN, 3 MAC, 4 TD) and does what each call names on
// the data and keys, with the JDK's crypto and, for ECC, SM2 and SM3, Bouncy Castle. How it reads
// the arguments:
// - key loads: mode 0 takes the key in the clear, another mode decrypts it (3DES ECB) under the
//   protect key (main keys) or the main key (work keys); a non-empty kcv must match. 1 stored,
//   2 refused (no key to decrypt under, or a wrong check value). tdesGetKcv: the first 3 bytes of
//   the key's 3DES over 8 zero bytes, or null.
// - Ped_calc_des / Ped_calc_aes (data, key, mode, keyIndex, iv): the given key, or when it is empty
//   the TD key at keyIndex; mode 0 encrypt ECB, 1 decrypt ECB, 2 encrypt CBC, 3 decrypt CBC (iv,
//   or zeros); data a whole number of blocks, else null.
// - Ped_calc_sha (data, mode): 0 SHA-1, 1 SHA-224, 2 SHA-256, 3 SHA-384, 4 SHA-512.
// - Ped_crc32 (data, mode, initial, length): CRC-32 of the first length bytes, continuing from
//   the CRC initial (0 to start); Ped_run_crc32 continues from its last result. 4 bytes, high first.
// - Ped_rsa (modulus, exponent, data) and Ped_rsa_private (modulus, e, d, -, data): raw RSA.
// - Ped_calc_pin_block (pan, pin, keyIndex): ISO 9564 format 0 under the PIN key; Ped_calc_mac
//   (data, keyIndex): ANSI X9.19 retail MAC under the MAC key, data padded with zeros. ret 0, or 1
//   without the key.
// - ECC: curve 0 is P-256 (ECDSA with SHA-256, ECIES), 1 is SM2 (SM2 with SM3, SM2 encryption);
//   keys are the uncompressed public point and the 32-byte private value; a signature is r and s.
//   Ped_ecc_verify_sign and Ped_sm2_verify (x, y, userId, data, r, s): 0 valid, -1 not.
// - Ped_innerkey_crypt (type, index, data, mode): 3DES ECB with the stored key, mode 0 encrypt,
//   1 decrypt; tcEc the key's check value. Ped_Mag_Encrypt (track, keyIndex): the track padded with
//   zeros, 3DES ECB under the TD key. Ped_innerkey_Delete: 1 deleted, 2 no such key.
// - PIN entry opens and returns 0; the PIN that the launcher or a test types (type) then reaches the
//   callback: ret 0 with the PIN block under the PIN key (online) or the PIN digits (offline), or
//   ret 2 on cancel.
package com.hf.hp605pro.host;

import android.os.RemoteException;

import com.lorreria.pos.emvkernel.utils.tlv.HexUtil;
import com.lorreria.possecurityservice.IPinPadInputCalbak;
import com.lorreria.possecurityservice.IPosPedService;
import com.pos.sdk.result.ReCalcMac;
import com.pos.sdk.result.ReCalcPinBlock;
import com.pos.sdk.result.ReEccDigitalSign;
import com.pos.sdk.result.ReEccGenkey;
import com.pos.sdk.result.ReInnerKeyCrypt;
import com.pos.sdk.result.ReMagEncrypt;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.jcajce.spec.SM2ParameterSpec;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PedServiceStandIn extends IPosPedService.Stub {
    public static final byte PROTECT = 0, MAIN = 1, PIN = 2, MAC = 3, TD = 4;
    private static final Provider BC = new BouncyCastleProvider();

    private final Map<String, byte[]> keys = new HashMap<>();
    private long runningCrc;
    private IPinPadInputCalbak pinCallback;
    private boolean pinOnline;
    private String pinPan;
    private byte pinKeyIndex;

    /** The key stored under this type and index, or null. */
    public synchronized byte[] key(int type, int index) {
        return keys.get(type + ":" + index);
    }

    private static byte[] des3(int mode, byte[] key, byte[] data, byte[] iv) throws Exception {
        byte[] k = key.length == 8 ? concat(key, key, key) : key.length == 16 ? concat(key, Arrays.copyOf(key, 8)) : key;
        Cipher cipher = Cipher.getInstance(iv == null ? "DESede/ECB/NoPadding" : "DESede/CBC/NoPadding");
        SecretKeySpec spec = new SecretKeySpec(k, "DESede");
        if (iv == null) {
            cipher.init(mode, spec);
        } else {
            cipher.init(mode, spec, new IvParameterSpec(iv));
        }
        return cipher.doFinal(data);
    }

    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] out = new byte[length];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, at, part.length);
            at += part.length;
        }
        return out;
    }

    private static byte[] kcv(byte[] key) {
        try {
            return Arrays.copyOf(des3(Cipher.ENCRYPT_MODE, key, new byte[8], null), 3);
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores a key, decrypting it under the given key unless mode is 0; 1 stored, 2 refused. */
    private synchronized int store(int type, int index, byte[] key, byte[] kcv, byte mode, byte[] under) {
        try {
            byte[] clear = key;
            if (mode != 0) {
                if (under == null) {
                    return 2;
                }
                clear = des3(Cipher.DECRYPT_MODE, under, key, null);
            }
            if (kcv != null && kcv.length > 0 && !Arrays.equals(kcv, Arrays.copyOf(kcv(clear), kcv.length))) {
                return 2;
            }
            keys.put(type + ":" + index, clear);
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override public int tdesLoadProtectKey(byte[] key) { return store(PROTECT, 0, key, null, (byte) 0, null); }

    @Override public int tdesLoadMainKey(byte mainKeyIndex, byte[] key, byte[] kcv, byte mode) {
        return store(MAIN, mainKeyIndex, key, kcv, mode, key(PROTECT, 0));
    }

    @Override public int tdesLoadWorkKey(byte mainKeyIndex, byte keyType, byte mode, byte keyIndex, byte[] key, byte[] kcv) {
        byte[] main = key(MAIN, mainKeyIndex);
        return main == null ? 2 : store(keyType, keyIndex, key, kcv, mode, main);
    }

    @Override public byte[] tdesGetKcv(byte keyType, byte keyIndex) {
        byte[] key = key(keyType, keyIndex);
        return key == null ? null : kcv(key);
    }

    private byte[] block(String algorithm, byte[] data, byte[] key, byte mode, byte keyIndex, byte[] iv) {
        byte[] k = key != null && key.length > 0 ? key : key(TD, keyIndex);
        int size = algorithm.equals("AES") ? 16 : 8;
        if (k == null || data.length % size != 0) {
            return null;
        }
        try {
            int direction = mode % 2 == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            byte[] vector = mode >= 2 ? (iv != null && iv.length == size ? iv : new byte[size]) : null;
            if (algorithm.equals("DESede")) {
                return des3(direction, k, data, vector);
            }
            Cipher cipher = Cipher.getInstance(vector == null ? "AES/ECB/NoPadding" : "AES/CBC/NoPadding");
            if (vector == null) {
                cipher.init(direction, new SecretKeySpec(k, "AES"));
            } else {
                cipher.init(direction, new SecretKeySpec(k, "AES"), new IvParameterSpec(vector));
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    @Override public byte[] Ped_calc_des(byte[] data, byte[] key, byte mode, byte keyIndex, byte[] iv) {
        return block("DESede", data, key, mode, keyIndex, iv);
    }

    @Override public byte[] Ped_calc_aes(byte[] data, byte[] key, byte mode, byte keyIndex, byte[] iv) {
        return block("AES", data, key, mode, keyIndex, iv);
    }

    @Override public byte[] Ped_calc_sha(byte[] data, byte mode) {
        String[] names = {"SHA-1", "SHA-224", "SHA-256", "SHA-384", "SHA-512"};
        try {
            return MessageDigest.getInstance(names[mode]).digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    @Override public byte[] Ped_calc_sm3(byte[] data) {
        try {
            return MessageDigest.getInstance("SM3", BC).digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static long crc32(long previous, byte[] data, int length) {
        long crc = ~previous & 0xFFFFFFFFL;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc >>> 1) ^ ((crc & 1) != 0 ? 0xEDB88320L : 0);
            }
        }
        return ~crc & 0xFFFFFFFFL;
    }

    private static byte[] int4(long value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    @Override public byte[] Ped_crc32(byte[] data, byte mode, long initial, long length) {
        return int4(crc32(initial, data, (int) Math.min(length, data.length)));
    }

    @Override public synchronized byte[] Ped_run_crc32(byte[] data) {
        runningCrc = crc32(runningCrc, data, data.length);
        return int4(runningCrc);
    }

    private static byte[] rsa(byte[] modulus, byte[] exponent, byte[] data) {
        BigInteger n = new BigInteger(1, modulus);
        byte[] out = new BigInteger(1, data).modPow(new BigInteger(1, exponent), n).toByteArray();
        byte[] fixed = new byte[modulus.length];
        int copy = Math.min(out.length, fixed.length);
        System.arraycopy(out, out.length - copy, fixed, fixed.length - copy, copy);
        return fixed;
    }

    @Override public byte[] Ped_rsa(byte[] modulus, byte[] exponent, byte[] data) { return rsa(modulus, exponent, data); }

    @Override public byte[] Ped_rsa_private(byte[] modulus, byte[] publicExponent, byte[] privateExponent, byte[] reserved, byte[] data) {
        try {
            // The private key must make a valid key for the platform, as a PIN pad would check.
            KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(new BigInteger(1, modulus), new BigInteger(1, privateExponent)));
            return rsa(modulus, privateExponent, data);
        } catch (Exception e) {
            return null;
        }
    }

    @Override public byte[] Ped_get_random(int length) {
        byte[] random = new byte[length];
        new SecureRandom().nextBytes(random);
        return random;
    }

    /** ISO 9564 format 0: the PIN field XOR the 12 PAN digits left of the check digit. */
    private static byte[] pinBlock(String pan, String pin) {
        StringBuilder pinField = new StringBuilder(String.format("0%X", pin.length())).append(pin);
        while (pinField.length() < 16) {
            pinField.append('F');
        }
        String digits = pan.replaceAll("[^0-9]", "");
        String panField = "0000" + digits.substring(Math.max(0, digits.length() - 13), digits.length() - 1);
        panField = "0000000000000000".substring(panField.length()) + panField;
        byte[] block = HexUtil.parseHex(pinField.toString());
        byte[] panBytes = HexUtil.parseHex(panField);
        for (int i = 0; i < 8; i++) {
            block[i] ^= panBytes[i];
        }
        return block;
    }

    @Override public ReCalcPinBlock Ped_calc_pin_block(byte[] pan, byte[] pin, byte keyIndex) {
        ReCalcPinBlock result = new ReCalcPinBlock();
        byte[] key = key(PIN, keyIndex);
        try {
            result.setPinBlock(des3(Cipher.ENCRYPT_MODE, key, pinBlock(new String(pan, StandardCharsets.US_ASCII), new String(pin, StandardCharsets.US_ASCII)), null));
            result.setRet((byte) 0);
        } catch (Exception e) {
            result.setRet((byte) 1);
        }
        return result;
    }

    @Override public ReCalcMac Ped_calc_mac(byte[] data, byte keyIndex) {
        ReCalcMac result = new ReCalcMac();
        byte[] key = key(MAC, keyIndex);
        try {
            byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
            byte[] left = Arrays.copyOf(key, 8);
            byte[] chain = des3(Cipher.ENCRYPT_MODE, left, padded, new byte[8]);
            byte[] last = Arrays.copyOfRange(chain, chain.length - 8, chain.length);
            result.setMac(des3(Cipher.ENCRYPT_MODE, left, des3(Cipher.DECRYPT_MODE, Arrays.copyOfRange(key, 8, 16), last, null), null));
            result.setRet((byte) 0);
        } catch (Exception e) {
            result.setRet((byte) 1);
        }
        return result;
    }

    private static ECNamedCurveParameterSpec curve(long curve) {
        return ECNamedCurveTable.getParameterSpec(curve == 1 ? "sm2p256v1" : "secp256r1");
    }

    private static PublicKey publicKey(byte[] point, long curve) throws Exception {
        ECNamedCurveParameterSpec spec = curve(curve);
        return KeyFactory.getInstance("EC", BC).generatePublic(new ECPublicKeySpec(spec.getCurve().decodePoint(point), spec));
    }

    private static PrivateKey privateKey(byte[] value, long curve) throws Exception {
        return KeyFactory.getInstance("EC", BC).generatePrivate(new ECPrivateKeySpec(new BigInteger(1, value), curve(curve)));
    }

    private static byte[] unsigned32(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[32];
        int copy = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - copy, out, 32 - copy, copy);
        return out;
    }

    @Override public ReEccGenkey Ped_ecc_genkey(long curve) {
        ReEccGenkey result = new ReEccGenkey();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
            generator.initialize(curve(curve));
            KeyPair pair = generator.generateKeyPair();
            result.setPublicKey(((org.bouncycastle.jce.interfaces.ECPublicKey) pair.getPublic()).getQ().getEncoded(false));
            result.setPrivateKey(unsigned32(((org.bouncycastle.jce.interfaces.ECPrivateKey) pair.getPrivate()).getD()));
            result.setRet((byte) 0);
        } catch (Exception e) {
            result.setRet((byte) 1);
        }
        return result;
    }

    private static Cipher eccCipher(long curve) throws Exception {
        return Cipher.getInstance(curve == 1 ? "SM2" : "ECIES", BC);
    }

    @Override public byte[] Ped_ecc_encrypt(byte[] publicKey, byte[] data, long curve, byte[] reserved) {
        try {
            Cipher cipher = eccCipher(curve);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKey, curve));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    @Override public byte[] Ped_ecc_decrypt(byte[] privateKey, long curve, byte[] data) {
        try {
            Cipher cipher = eccCipher(curve);
            cipher.init(Cipher.DECRYPT_MODE, privateKey(privateKey, curve));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static Signature signature(long curve) throws Exception {
        return Signature.getInstance(curve == 1 ? "SM3withSM2" : "SHA256withECDSA", BC);
    }

    @Override public ReEccDigitalSign Ped_ecc_digital_sign(byte[] privateKey, long curve, byte[] data) {
        ReEccDigitalSign result = new ReEccDigitalSign();
        try {
            Signature signer = signature(curve);
            signer.initSign(privateKey(privateKey, curve));
            signer.update(data);
            ASN1Sequence der = ASN1Sequence.getInstance(signer.sign());
            result.setSign(concat(unsigned32(ASN1Integer.getInstance(der.getObjectAt(0)).getValue()),
                    unsigned32(ASN1Integer.getInstance(der.getObjectAt(1)).getValue())));
            result.setRet((byte) 0);
        } catch (Exception e) {
            result.setRet((byte) 1);
        }
        return result;
    }

    private static int verify(Signature verifier, PublicKey key, byte[] data, byte[] r, byte[] s) throws Exception {
        verifier.initVerify(key);
        verifier.update(data);
        byte[] der = new DERSequence(new ASN1Integer[]{new ASN1Integer(new BigInteger(1, r)), new ASN1Integer(new BigInteger(1, s))}).getEncoded();
        return verifier.verify(der) ? 0 : -1;
    }

    @Override public int Ped_ecc_verify_sign(byte[] publicKey, byte[] data, byte[] signR, byte[] signS, long curve, byte[] reserved) {
        try {
            return verify(signature(curve), publicKey(publicKey, curve), data, signR, signS);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override public int Ped_sm2_verify(byte[] publicKeyX, byte[] publicKeyY, byte[] userId, byte[] data, byte[] signR, byte[] signS) {
        try {
            Signature verifier = signature(1);
            if (userId != null && userId.length > 0) {
                verifier.setParameter(new SM2ParameterSpec(userId));
            }
            return verify(verifier, publicKey(concat(new byte[]{4}, publicKeyX, publicKeyY), 1), data, signR, signS);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override public synchronized int Ped_innerkey_Delete(byte keyType, byte keyIndex) {
        return keys.remove(keyType + ":" + keyIndex) != null ? 1 : 2;
    }

    @Override public ReInnerKeyCrypt Ped_innerkey_crypt(byte keyType, byte keyIndex, byte[] data, byte mode) {
        ReInnerKeyCrypt result = new ReInnerKeyCrypt();
        byte[] key = key(keyType, keyIndex);
        try {
            result.setData(des3(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, data, null));
            result.setTcEc(kcv(key));
            result.setRet((byte) 0);
        } catch (Exception e) {
            result.setRet((byte) 1);
        }
        return result;
    }

    @Override public ReMagEncrypt Ped_Mag_Encrypt(byte[] track, byte keyIndex) {
        ReMagEncrypt result = new ReMagEncrypt();
        byte[] key = key(TD, keyIndex);
        try {
            result.setEnMag(des3(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(track, (track.length + 7) / 8 * 8), null));
            result.setTcEc(kcv(key));
            result.setRet((byte) 0);
        } catch (Exception e) {
            result.setRet((byte) 1);
        }
        return result;
    }

    @Override public synchronized int Ped_Pinpad_input_open(boolean online, String pan, byte[] pinLengths, IPinPadInputCalbak callback) {
        return Ped_Pinpad_input_open_alg_show_account(online, pan, null, null, (byte) 1, pinLengths, callback);
    }

    @Override public synchronized int Ped_Pinpad_input_open_alg_show_account(boolean online, String pan, String amount, String title,
                                                                            byte keyIndex, byte[] pinLengths, IPinPadInputCalbak callback) {
        pinCallback = callback;
        pinOnline = online;
        pinPan = pan;
        pinKeyIndex = keyIndex;
        return 0;
    }

    /** The cardholder types this PIN on the open PIN entry; false when none is open. */
    public synchronized boolean type(String pin) throws RemoteException {
        if (pinCallback == null) {
            return false;
        }
        IPinPadInputCalbak callback = pinCallback;
        pinCallback = null;
        byte[] block = pin.getBytes(StandardCharsets.US_ASCII);
        if (pinOnline) {
            ReCalcPinBlock encrypted = Ped_calc_pin_block(pinPan.getBytes(StandardCharsets.US_ASCII), block, pinKeyIndex);
            if (encrypted.getRet() != 0) {
                callback.onInputResult(1, null);
                return true;
            }
            block = encrypted.getPinBlock();
        }
        callback.onInputResult(0, block);
        return true;
    }

    /** The cardholder cancels the open PIN entry. */
    public synchronized boolean cancel() throws RemoteException {
        if (pinCallback == null) {
            return false;
        }
        pinCallback.onInputResult(2, null);
        pinCallback = null;
        return true;
    }
}
