package com.lorreria.pos.sdk.security;

import android.os.RemoteException;
import android.os.ServiceManager;

import com.lorreria.possecurityservice.IPosPedService;

/**
 * Loads the TDES key hierarchy into the PIN pad: the protect key, main keys, and work keys (MAC,
 * PIN, TD) under a main key. Each call looks the service up again and passes a RemoteException on.
 */
public class PinPadManager {

    private static IPosPedService getService() {
        // Same lookup as PosSecurityManager. A missing service gives a NullPointerException, not a
        // RemoteException.
        return IPosPedService.Stub.asInterface(ServiceManager.getService("com.pos.pedService"));
    }

    /** 1 when the PIN pad stored the key. */
    public static int tdesLoadProtectKey(byte[] key) throws RemoteException {
        // The service's code is passed through unchanged.
        return getService().tdesLoadProtectKey(key);
    }

    /** mode 0: the key is in the clear; otherwise it is encrypted under the protect key. */
    public static int tdesLoadMainKey(byte mainKeyIndex, byte[] key, byte[] kcv, byte mode) throws RemoteException {
        return getService().tdesLoadMainKey(mainKeyIndex, key, kcv, mode);
    }

    /**
     * keyType 2 PIN, 3 MAC, 4 TD; mode 0: the key is in the clear; otherwise it is encrypted under
     * the main key.
     */
    public static int tdesLoadWorkKey(byte mainKeyIndex, byte keyType, byte mode, byte keyIndex, byte[] key, byte[] kcv) throws RemoteException {
        return getService().tdesLoadWorkKey(mainKeyIndex, keyType, mode, keyIndex, key, kcv);
    }

    /** The check value of a stored key, or null when there is none. */
    public static byte[] tdesGetKcv(byte keyType, byte keyIndex) throws RemoteException {
        // Keys are addressed by type and index, so the same index under another type is a
        // different key.
        return getService().tdesGetKcv(keyType, keyIndex);
    }
}
