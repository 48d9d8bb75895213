package com.lorreria.possecurityservice;

import com.lorreria.possecurityservice.IPinPadInputCalbak;
import com.pos.sdk.result.ReCalcMac;
import com.pos.sdk.result.ReCalcPinBlock;
import com.pos.sdk.result.ReEccDigitalSign;
import com.pos.sdk.result.ReEccGenkey;
import com.pos.sdk.result.ReInnerKeyCrypt;
import com.pos.sdk.result.ReMagEncrypt;

// The PIN pad service "com.pos.pedService": keys, cryptography and PIN entry.
interface IPosPedService {
    byte[] Ped_calc_des(in byte[] data, in byte[] key, byte mode, byte keyIndex, in byte[] iv);
    byte[] Ped_calc_sha(in byte[] data, byte mode);
    byte[] Ped_crc32(in byte[] data, byte mode, long initial, long length);
    byte[] Ped_run_crc32(in byte[] data);
    byte[] Ped_rsa(in byte[] modulus, in byte[] exponent, in byte[] data);
    int Ped_sm2_verify(in byte[] publicKeyX, in byte[] publicKeyY, in byte[] userId, in byte[] data, in byte[] signR, in byte[] signS);
    byte[] Ped_get_random(int length);
    byte[] Ped_calc_aes(in byte[] data, in byte[] key, byte mode, byte keyIndex, in byte[] iv);
    ReCalcPinBlock Ped_calc_pin_block(in byte[] pan, in byte[] pin, byte keyIndex);
    ReCalcMac Ped_calc_mac(in byte[] data, byte keyIndex);
    byte[] Ped_rsa_private(in byte[] modulus, in byte[] publicExponent, in byte[] privateExponent, in byte[] reserved, in byte[] data);
    ReEccGenkey Ped_ecc_genkey(long curve);
    byte[] Ped_ecc_encrypt(in byte[] publicKey, in byte[] data, long curve, in byte[] reserved);
    byte[] Ped_ecc_decrypt(in byte[] privateKey, long curve, in byte[] data);
    int Ped_ecc_verify_sign(in byte[] publicKey, in byte[] data, in byte[] signR, in byte[] signS, long curve, in byte[] reserved);
    ReEccDigitalSign Ped_ecc_digital_sign(in byte[] privateKey, long curve, in byte[] data);
    int Ped_innerkey_Delete(byte keyType, byte keyIndex);
    ReInnerKeyCrypt Ped_innerkey_crypt(byte keyType, byte keyIndex, in byte[] data, byte mode);
    ReMagEncrypt Ped_Mag_Encrypt(in byte[] track, byte keyIndex);
    int Ped_Pinpad_input_open(boolean online, String pan, in byte[] pinLengths, IPinPadInputCalbak callback);
    int Ped_Pinpad_input_open_alg_show_account(boolean online, String pan, String amount, String title, byte keyIndex, in byte[] pinLengths, IPinPadInputCalbak callback);
    byte[] Ped_calc_sm3(in byte[] data);
    int tdesLoadProtectKey(in byte[] key);
    int tdesLoadMainKey(byte mainKeyIndex, in byte[] key, in byte[] kcv, byte mode);
    int tdesLoadWorkKey(byte mainKeyIndex, byte keyType, byte mode, byte keyIndex, in byte[] key, in byte[] kcv);
    byte[] tdesGetKcv(byte keyType, byte keyIndex);
}
