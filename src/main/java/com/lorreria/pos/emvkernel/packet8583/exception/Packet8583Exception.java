/*
 * Subclass whose four constructors pass straight to the matching BwBaseException constructors (the
 * no-argument one implicitly), so creating one also writes its trace to the log file.
 */
package com.lorreria.pos.emvkernel.packet8583.exception;

public class Packet8583Exception extends BwBaseException {
    private static final long serialVersionUID = 1L;

    public Packet8583Exception() {
    }

    public Packet8583Exception(String message, Throwable cause) {
        super(message, cause);
    }

    public Packet8583Exception(String message) {
        super(message);
    }

    public Packet8583Exception(Throwable cause) {
        super(cause);
    }

}
