package com.lorreria.pos.emvkernel.packet8583.model;

import java.util.List;

/**
 * An ISO 8583 bitmap: field n is the bit at 0-based position n-1, the most significant bit of the
 * first byte being position 0.
 */
public class BitMap {
    private final byte[] map;

    public BitMap(int bits) {
        // Rounds up to whole bytes: 64 bits gives 8 bytes, 128 gives 16, 65 gives 9.
        map = new byte[(bits + 7) / 8];
    }

    public BitMap(byte[] map) {
        // Copied, so later changes to the caller's array do not reach this map.
        this.map = map.clone();
    }

    public static BitMap addBits(byte[] map) {
        return new BitMap(map);
    }

    /** Sets the bits of these 1-based field ids; the map's bytes. */
    public byte[] addBits(List<Integer> ids) {
        for (int id : ids) {
            int position = id - 1;
            // Field 2 is position 1, byte 0, mask 0x40; field 9 is byte 1, mask 0x80. Bits add up
            // across calls, and an id past the map throws ArrayIndexOutOfBoundsException.
            map[position / 8] |= (byte) (0x80 >> (position % 8));
        }
        // A copy, so callers cannot change the map through the returned array.
        return map.clone();
    }

    /** 1 when the bit at this 0-based position is set, 0 otherwise or past the map's end. */
    public int getBit(int position) {
        if (position < 0 || position / 8 >= map.length) {
            return 0;
        }
        return (map[position / 8] >> (7 - position % 8)) & 1;
    }
}
