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
            logger.debug( "{} is null", logPrefix );
        } else if (tlv.isConstructed()) {
            logger.debug( "{} [{}]", logPrefix, HexUtil.toHexString( tlv.getTag().bytes ) );
            for (BerTlv tlv1 : tlv.getValues()) {
                // Each nesting level adds four spaces of indent.
                log( logPrefix + "    ", tlv1, logger );
            }
        } else {
            logger.debug( "{} [{}] {}", logPrefix,
                    HexUtil.toHexString( tlv.getTag().bytes ), tlv.getHexValue() );
        }
    }
}
