/*
 * Holds the EMV BER-TLV tags used by the PayPass callbacks, each as its raw tag bytes. Tag length
 * follows the BER rule. If the low five bits of the first byte are all set, as in 0x9F, 0x5F or
 * 0xDF, another byte follows. If a following byte has its top bit set, as 0x81 does, one more byte
 * follows. So 0x95 is a one-byte tag and DF 81 18 is a three-byte tag. Each array is a single
 * shared instance, so writing into one changes it for every reader.
 */
package com.lorreria.pos.emvkernel.paypass.callback;

public class PayPassTags {
    /**
     * Bytes of 0x80 and above need a (byte) cast because Java bytes are signed.
     */
    public static final byte[] TAG_CRYPTOGRAM = {(byte) 0x9f, (byte) 0x26};
    public static final byte[] TAG_CRYPTOGRAM_INFO_DATA = {(byte) 0x9f, (byte) 0x27};

    public static final byte[] TAG_ISSUER_APP_DATA = {(byte) 0x9f, (byte) 0x10};
    public static final byte[] TAG_UNPREDICTABLE_NUMBER = {(byte) 0x9f, (byte) 0x37};

    public static final byte[] TAG_ATC = {(byte) 0x9F, (byte) 0x36};

    public static final byte[] TAG_TVR = {(byte) 0x95};

    public static final byte[] TAG_TRANSACTION_DATE = {(byte) 0x9a};
    public static final byte[] TAG_TRANSACTION_TYPE = {(byte) 0x9c};
    public static final byte[] TAG_AMOUNT = {(byte) 0x9F, (byte) 0x02};
    //The ISO currency code
    public static final byte[] TAG_TRANS_CURRENCY_CODE = {0x5F, 0x2A};
    //The application interchange profile
    public static final byte[] TAG_AIP = {(byte) 0x82};

    public static final byte[] TAG_TERM_COUNTRY_CODE = {(byte) 0x9f, (byte) 0x1a};
    public static final byte[] TAG_AMOUNT_OTHER = {(byte) 0x9f, (byte) 0x03};

    public static final byte[] TAG_TERMINAL_CAPABILITIES = {(byte) 0x9F, (byte) 0x33};
    public static final byte[] TAG_CVM_RESULTS = {(byte) 0x9f, (byte) 0x34};
    public static final byte[] TAG_TERMINAL_TYPE = {(byte) 0x9f, (byte) 0x35};
    public static final byte[] TAG_IFD_SERIAL_NUMBER = {(byte) 0x9F, (byte) 0x1E};

    public static final byte[] TAG_DF_NAME = {(byte) 0x84};

    public static final byte[] TAG_THIRD_PARTY_DATA = {(byte) 0x9F, (byte) 0x6E};


    public static final byte[] TAG_APP_VERSION_NUMBER = {(byte) 0x9F, (byte) 0x09};

    public static final byte[] TAG_TRANS_SEQ_COUNTER = {(byte) 0x9F, (byte) 0x41};

    public static final byte[] TAG_CARD_IDENTIFIER = {(byte) 0x9f, (byte) 0x63};
    public static final byte[] TAG_PAN = {(byte) 0x5a};
    public static final byte[] TAG_PAN_SEQU_NUMBER = {(byte) 0x5f, (byte) 0x34};
    public static final byte[] TAG_TRACK2 = {(byte) 0x57};
    public static final byte[] TAG_APP_EXPIRATION_DATE = {(byte) 0x5F, (byte) 0x24};
    public static final byte[] TAG_CVM = {(byte) 0x8E};
    public static final byte[] TAG_DF8118 = {(byte) 0xDF, (byte) 0x81, (byte) 0x18};
    public static final byte[] TAG_DF8119 = {(byte) 0xDF, (byte) 0x81, (byte) 0x19};
    public static final byte[] TAG_DF8117 = {(byte) 0xDF, (byte) 0x81, (byte) 0x17};

    public static final byte[] TAG_DF811F = {(byte) 0xDF, (byte) 0x81, (byte) 0x1F};

    public static final byte[] TAG_CARD_HOLD_NAME = {(byte) 0x5f, (byte) 0x20};
    public static final byte[] TAG_TRACK1 = {(byte) 0x9f, (byte) 0x1f};
}
