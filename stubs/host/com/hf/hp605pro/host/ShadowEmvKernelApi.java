// Stand-in for the native library emvkernel (contact EMV and UnionPay contactless), as a
// Robolectric shadow of EmvKernelApi's native methods: the AID and CA-key loads, the PPSE read,
// and the transaction, which reads the card through the card reader and drives the Java callbacks
// in a kernel's order (UpdateRecordField, onFindSelectAid, onConfirmCardInfo, onOnlineProcess,
// finishTransProcess); the tags it read answer getTagRecord and readTagValue.
package com.hf.hp605pro.host;

import com.lorreria.pos.emvkernel.EmvKernelApi;
import com.payneteasy.tlv.HexUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@Implements(EmvKernelApi.class)
public class ShadowEmvKernelApi {
    public static final KernelStandIn KERNEL = new KernelStandIn(EmvKernelApi.class);

    /** Forgets what an earlier run left (Terminal.install calls it). */
    public static void reset() {
        KERNEL.reset();
    }

    @Implementation
    protected int loadAid(byte[] data) {
        KernelStandIn.load(KERNEL.contactAids, data);
        return KernelStandIn.load(KERNEL.contactlessAids, data);
    }

    @Implementation
    protected int loadContactAid(byte[] data) {
        return KernelStandIn.load(KERNEL.contactAids, data);
    }

    @Implementation
    protected int loadContactlessAid(byte[] data) {
        return KernelStandIn.load(KERNEL.contactlessAids, data);
    }

    @Implementation
    protected int loadCapk(byte[] data) {
        return KERNEL.loadCapk(data);
    }

    @Implementation
    protected byte[] readPPSEData() {
        return KernelStandIn.ppse();
    }

    @Implementation
    protected byte[] getTagRecord(byte[] tag) {
        return KERNEL.tag(tag);
    }

    @Implementation
    protected byte[] readTagValue(byte[] tag, int tagLen, int type) {
        return KERNEL.tag(Arrays.copyOf(tag, tagLen));
    }

    /** The 1200-byte record of GlobalParam: PAN at 407, date YYMMDD at 431, time at 438, expiry YYMM at 445. */
    private static byte[] globalRecord(String pan, String time) {
        byte[] record = new byte[1200];
        byte[] expiry = KERNEL.tags.get("5F24");
        put(record, 407, pan);
        put(record, 431, time.substring(2, 8));
        put(record, 438, time.substring(8, 14));
        put(record, 445, expiry == null ? "" : HexUtil.toHexString(expiry).substring(0, 4));
        return record;
    }

    private static void put(byte[] record, int offset, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, record, offset, bytes.length);
    }

    private static String finish(int result) {
        return String.valueOf(KERNEL.finish(result));
    }

    /** The arguments are (transaction type, app type, amount, other amount, card type 1 or 16, time). */
    @Implementation
    protected String startEmvProcess(int transType, int appType, String amount, String otherAmount, int cardType, String time) {
        int ret = KERNEL.read(cardType == 1, transType, amount, otherAmount);
        if (ret != 0) {
            return finish(ret);
        }
        String pan = KERNEL.pan();
        KERNEL.call("UpdateRecordField", int.class, 0, byte[].class, globalRecord(pan, time));
        KERNEL.call("onFindSelectAid", String.class, KERNEL.aid);
        int confirmed = KERNEL.call("onConfirmCardInfo", String.class, pan, int.class, 0);
        if (confirmed != 0) {
            return finish(KernelStandIn.TERMINATE);
        }
        return finish(KERNEL.online(HexUtil.toHexString(KERNEL.tags.get("57"))));
    }

    /** Reads the card (0 contact, 1 contactless) and reports its PAN, track 2 and expiry; the track 2 data. */
    @Implementation
    protected byte[] getCardInfo(int type) {
        int ret = KERNEL.read(type == 0, 0, "0", "0");
        byte[] track2 = KERNEL.tags.get("57");
        byte[] expiry = KERNEL.tags.get("5F24");
        KERNEL.call("finishTransProcessReadCard", int.class, ret, String.class, KERNEL.pan(),
                String.class, track2 == null ? null : HexUtil.toHexString(track2),
                String.class, expiry == null ? null : HexUtil.toHexString(expiry).substring(0, 4));
        return track2;
    }
}
