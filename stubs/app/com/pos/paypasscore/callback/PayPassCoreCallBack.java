// Stand-in for the Mastercard contactless kernel library (not served by a registry): the calls
// the kernel makes back into the terminal, implemented by PayPassCoreCallBackImpl.
package com.pos.paypasscore.callback;

public interface PayPassCoreCallBack {
    int DLL_PiccOpen();

    int DLL_PiccClose();

    int DLL_PiccCheck(byte cardType, byte[] type, byte[] uid);

    /** apduIn: CLA INS P1 P2, Lc (2 bytes), data, Le (2 bytes); apduOut: length (2 bytes), data, SW. */
    int DLL_PiccCommand(byte[] apduIn, byte[] apduOut);

    int DLL_PiccRemove();

    int OnlinePin();

    int OnlineAuth(byte[] rspCode, byte[] authCode, int[] authLen, byte[] authData, int[] authDataLen,
                   byte[] cardScript, int[] cardScriptLen);
}
