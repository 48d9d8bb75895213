/*
 * Holds a BER tag as raw bytes and compares tags by content, so tags with equal bytes act as equal
 * keys in hash-based collections. Hex strings go through HexUtil.parseHex, the byte-array
 * constructors copy their input, and the int constructors keep only the low eight bits of each
 * argument. The constructed flag comes from bit 0x20 of the first byte alone.
 */
package com.lorreria.pos.emvkernel.utils.tlv;

import java.util.Arrays;

public class BerTag {

    public byte[] bytes;

    public BerTag( String hex ) {
        this( HexUtil.parseHex( hex ) );
    }

    public BerTag( byte[] bytes ) {
        byte[] temp = new byte[bytes.length];
        System.arraycopy( bytes, 0, temp, 0, bytes.length );
        this.bytes = temp;
    }

    public BerTag( byte[] bytes, int offset, int length ) {
        byte[] temp = new byte[length];
        System.arraycopy( bytes, offset, temp, 0, length );
        this.bytes = temp;
    }

    public BerTag( int byte1, int byte2 ) {
        // The (byte) cast keeps the low eight bits, so 0x9F is stored as the byte 0x9F.
        this.bytes = new byte[] { (byte) byte1, (byte) byte2 };
    }

    public BerTag( int byte1, int byte2, int byte3 ) {
        this.bytes = new byte[] { (byte) byte1, (byte) byte2, (byte) byte3 };
    }

    public BerTag( int byte1 ) {
        this.bytes = new byte[] { (byte) byte1 };
    }

    public boolean isConstructed() {
        // With an empty array this throws ArrayIndexOutOfBoundsException; 0x70 & 0x20 = 0x20 means
        // constructed, while 0x5A & 0x20 = 0 means primitive.
        return ( bytes[0] & 0x20 ) != 0;
    }

    @Override
    public boolean equals( Object obj ) {

        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        final BerTag berTag = (BerTag) obj;
        return Arrays.equals( bytes, berTag.bytes );
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode( bytes );
    }

    @Override
    public String toString() {

        StringBuilder result = new StringBuilder();
        // "+ " marks a constructed tag and "- " a primitive one, ahead of the hex bytes.
        if( isConstructed() ){
            result.append("+ ");
        }else{
            result.append("- ");
        }
        return result.append( HexUtil.toHexString( bytes, 0, bytes.length ) )
            .toString();
    }

    public String getTagString() {
        return HexUtil.toHexString( bytes, 0, bytes.length );
    }
}
