/*
 * Names the contactless kernels whose configured AID lists EmvKernelApi.readContactlessKernelAid
 * is asked for.
 */
package com.lorreria.pos.emvkernel.pboc;

public enum KernelType {
    visa_kernel,
    master_kernel,
    cup_kernel,
    amex_kernel;

    private KernelType() {
    }
}
