/*
 * Writes a TLV tree to the given logger at debug level. The list overload logs each top-level
 * element. The single-element overload logs only the tag of a constructed element and recurses
 * into its children. For a primitive element it logs the tag plus the hex value.
 */
package com.lorreria.pos.emvkernel.utils.tlv;

public class BerTlvLogger {

    public static void log( String logPrefix, BerTlvs tlvs,
            IBerTlvLogger logger ) {
        for (BerTlv tlv : tlvs.getList()) {
            log( logPrefix, tlv, logger );
        }
    }

    public static void log( String logPrefix, BerTlv tlv, IBerTlvLogger logger ) {

        if (tlv == null) {
            // A null element is logged rather than skipped.
            logger.debug( "{} is null", logPrefix );
        } else if (tlv.isConstructed()) {
            logger.debug( "{} [{}]", logPrefix, HexUtil.toHexString( tlv.getTag().bytes ) );
            for (BerTlv child : tlv.getValues()) {
                // Each nesting level adds four spaces to the prefix, so children print indented
                // under their parent's tag.
                log( logPrefix + "    ", child, logger );
            }
        } else {
            logger.debug( "{} [{}] {}", logPrefix,
                    HexUtil.toHexString( tlv.getTag().bytes ), tlv.getHexValue() );
        }
    }
}
