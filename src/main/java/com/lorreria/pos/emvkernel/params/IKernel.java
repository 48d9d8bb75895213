/*
 * Contract for parameter objects: build encodes them to bytes, and parser loads them from text.
 */
package com.lorreria.pos.emvkernel.params;

public interface IKernel {
    
    byte[] build();
    
    void parser(String input);
}
