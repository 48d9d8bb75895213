package com.lorreria.pos.emvkernel.utils.tlv;

/**
 * Receives BerTlvLogger's lines: a format with "{}" placeholders and the values that fill them.
 */
public interface IBerTlvLogger {
    /**
     * Each "{}" takes the next of args, in order.
     */
    void debug(String format, Object... args);
}
