// Stand-in for the native library amexcore (American Express contactless), as a Robolectric shadow of AmexPayApi's native
// methods: the AID and CA-key loads kept in tables shared by every instance, and the transaction,
// which reads the card through the card reader and drives the Java callbacks in a kernel's order
// (onConfirmCardInfo, the PIN request where a PIN is forced, onOnlineProcess, finishTransProcess);
// the tags it read answer getTagRecord.
package com.hf.hp605pro.host;

import com.lorreria.pos.emvkernel.AmexPayApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(AmexPayApi.class)
public class ShadowAmexPayApi {
    public static final KernelStandIn KERNEL = new KernelStandIn(AmexPayApi.class);

    /** Forgets what an earlier run left (Terminal.install calls it). */
    public static void reset() {
        KERNEL.reset();
        DRL.clear();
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
    protected byte[] getTagRecord(byte[] tag) {
        return KERNEL.tag(tag);
    }

    /** The AID parameters of the application last read, as TLV, or null. */
    @Implementation
    protected byte[] getTlvTerminalParam() {
        return KERNEL.parameters(KERNEL.contactlessAids);
    }

    private static final List<byte[]> DRL = new CopyOnWriteArrayList<>();

    /** Keeps a dynamic reader limit set; 0. */
    @Implementation
    protected int addDRLParams(byte[] params) {
        DRL.add(params.clone());
        return 0;
    }

    /** The arguments are (transaction type, app type, amount, other amount, card type, time). */
    @Implementation
    protected int startAmexTrans(int transType, int appType, String amount, String otherAmount, int cardType, String time) {
        return KERNEL.contactless(transType, amount, otherAmount, () -> KERNEL.aid);
    }
}
