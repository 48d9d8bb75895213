// Stand-in for the Mastercard contactless (PayPass) kernel library, which no registry serves. It
// runs a transaction through its callback: DLL_PiccCheck for the card, DLL_PiccCommand APDUs to
// read it (EmvReader), the card's tags and those SetTLVData gave kept for GetTLVData, its own
// application cryptogram over the transaction data, OnlineAuth for the online leg, and the
// outcome for GetTransRet (0x30 approved online, 0x20 declined).
package com.pos.paypasscore;

import com.payneteasy.tlv.HexUtil;
import com.pos.paypasscore.callback.PayPassCoreCallBack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PayPassCore {
    public static final int TRANS_APPROVED_ONLINE = 0x30;
    public static final int TRANS_DECLINED = 0x20;

    private PayPassCoreCallBack callBack;
    private final Map<String, byte[]> params = new HashMap<>();
    private final Map<String, byte[]> data = new HashMap<>();
    private int transRet = TRANS_DECLINED;

    public int PayPassLib_InitCore(PayPassCoreCallBack callBack, byte[] path, int pathLen) {
        this.callBack = callBack;
        return 0;
    }

    public void PayPassLib_CleanParamSetting() {
        params.clear();
    }

    public void PayPassLib_SetTLVData(byte[] tag, byte tagLen, byte[] value, byte valueLen) {
        params.put(HexUtil.toHexString(tag, 0, tagLen), value.clone());
    }

    /** 0 and the value of the tag (read from the card, set, or made by the transaction), or -1. */
    public int PayPassLib_GetTLVData(byte[] tag, byte tagLen, int max, byte[] out, int[] outLen) {
        String key = HexUtil.toHexString(tag, 0, tagLen);
        byte[] value = data.containsKey(key) ? data.get(key) : params.get(key);
        if (value == null) {
            return -1;
        }
        int length = Math.min(value.length, Math.min(max, out.length));
        System.arraycopy(value, 0, out, 0, length);
        outLen[0] = length;
        return 0;
    }

    public int PayPassLib_GetTransRet() {
        return transRet;
    }

    /** One APDU through the callback's framing: Lc and Le as two bytes, the answer after its length. */
    private byte[] transmit(byte[] apdu) {
        int lc = apdu.length > 5 ? apdu[4] & 0xFF : 0;
        byte[] in = new byte[4 + 2 + lc + 2];
        System.arraycopy(apdu, 0, in, 0, 4);
        in[5] = (byte) lc;
        System.arraycopy(apdu, 5, in, 6, lc);
        byte[] out = new byte[1024];
        if (callBack.DLL_PiccCommand(in, out) != 0) {
            return null;
        }
        int length = (out[0] & 0xFF) << 8 | (out[1] & 0xFF);
        return Arrays.copyOfRange(out, 2, 2 + length + 2);
    }

    /**
     * Runs one transaction on the card in the field: 0 when it reached an outcome
     * (PayPassLib_GetTransRet), else a kernel error: -6 no application (no AID parameters were set
     * for the card's), -5 no card, -2 the card could not be read.
     */
    public int PayPassLib_TxnProc(byte transType, int authAmt, int cashBackAmt) {
        data.clear();
        transRet = TRANS_DECLINED;
        data.putAll(EmvReader.transactionData(transType, authAmt, cashBackAmt));
        if (params.isEmpty()) {
            return -6;
        }
        byte[] type = new byte[1];
        byte[] uid = new byte[10];
        if (callBack.DLL_PiccCheck((byte) 0, type, uid) != 0) {
            return -5;
        }
        Map<String, byte[]> terminal = new HashMap<>(params);
        terminal.putAll(data);
        EmvReader reader = new EmvReader(this::transmit);
        int ret = reader.read(null, terminal);
        if (ret != 0) {
            return ret == EmvReader.NOT_ACCEPTED ? -6 : -2;
        }
        data.putAll(reader.tags);
        data.put("84", HexUtil.parseHex(reader.aid));
        data.put("9F27", new byte[]{(byte) 0x80});
        data.put("9F34", new byte[]{0x1F, 0x03, 0x02});
        if (!data.containsKey("9F36")) {
            data.put("9F36", new byte[]{0x00, 0x01});
        }
        Map<String, byte[]> all = new HashMap<>(params);
        all.putAll(data);
        data.put("9F26", EmvReader.cryptogram(all, "9F02", "9F03", "9F1A", "95", "5F2A", "9A", "9C", "9F37", "82", "9F36"));

        byte[] rspCode = new byte[2];
        int online = callBack.OnlineAuth(rspCode, new byte[6], new int[1], new byte[512], new int[1], new byte[512], new int[1]);
        if (online == 0) {
            data.put("8A", rspCode);
            transRet = TRANS_APPROVED_ONLINE;
        }
        return 0;
    }
}
