package com.lorreria.pos.emvkernel.packet8583.factory;

/**
 * The message factory of this terminal: a 2-byte binary length header, high byte first.
 */
public class IsoMsgFactory extends AbstractIsoMsgFactory {
    private static final IsoMsgFactory INSTANCE = new IsoMsgFactory();

    private IsoMsgFactory() {
    }

    public static IsoMsgFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public byte[] msgLength(int dataLen) {
        // High byte first: 300 bytes gives 0x01 0x2C; lengths above 65535 lose their upper bits.
        return new byte[]{(byte) (dataLen >> 8), (byte) dataLen};
    }
}
