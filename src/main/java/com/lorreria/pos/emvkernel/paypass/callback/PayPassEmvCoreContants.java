/*
 * Holds int codes shared by the contactless kernel callbacks: cryptogram types, kernel return and
 * error codes, online results, transaction-type flags and transaction-type codes. Nothing here is
 * computed; callers compare returned ints against these values. Several negative values belong to
 * more than one group. For example, -6 is both EMV_NO_APP and INFO_APP_BLOCKED, and -7 is both
 * EMV_USER_CANCEL and INFO_CARD_BLOCKED. A code therefore has one meaning only once the caller
 * knows which call produced it.
 */
package com.lorreria.pos.emvkernel.paypass.callback;

/**
 * MasterCard定义的常量
 */
public class PayPassEmvCoreContants {

    //mastercard
    public static final int AC_AAC = 0x00;
    /**
     * The three cryptogram types differ only in the top two bits of a byte: 0x00, 0x40 and 0x80.
     */
    public static final int AC_TC = 0x40;
    public static final int AC_ARQC = 0x80;
    public static final int EMV_OVERFLOW = -18;
    public static final int EMV_NO_PINPAD = -13;
    public static final int EMV_NO_PASSWORD = -14;
    public static final int EMV_PARAM_ERR = -30;
    /**
     * PART_MATCH shares the value 0 with EMV_OK and ONLINE_APPROVE.
     */
    public static final int FULL_MATCH = 1;
    public static final int PART_MATCH = 0;
    /**
     * Online outcomes run from 0 to 4 without gaps, so ONLINE_APPROVE and EMV_OK compare equal.
     */
    public static final int ONLINE_APPROVE = 0;
    public static final int ONLINE_FAILED = 1;
    public static final int ONLINE_REFER = 2;
    public static final int ONLINE_DENIAL = 3;
    public static final int ONLINE_ABORT = 4;
    public static final int EMV_OK = 0x0000;
    public static final int EMV_RSP_ERR = -4;
    public static final int EMV_USER_CANCEL = -7;
    public static final int EMV_TIME_OUT = -8;
    public static final int EMV_DATA_ERR = -9;
    public static final int EMV_NOT_ACCEPT = -10;
    public static final int EMV_DENIAL = -11;
    public static final int EMV_KEY_EXP = -12;
    public static final int EMV_NO_APP = -6;//没有可用的应用
    /**
     * PART_REFUND has the same value, 0x20, as EMV_TRANSTYPE_RETURNS and TYPE_PAYMENT.
     */
    public static final int PART_REFUND = 0x20;
    /**
     * 交易类型(trans_Attr)
     */
    //支持接触式
    public static final int TYPE_CASH = 0x01;//支持Cash
    /**
     * Each TYPE_ value is a single bit from 0x01 to 0x80, so several fit in one byte by OR; cash
     * plus goods plus service gives 0x07.
     */
    public static final int TYPE_GOODS = 0x02;//支持goods
    public static final int TYPE_SERVICE = 0x04;//支持 service
    public static final int TYPE_CASHBACK = 0x08;//支持Cashback
    public static final int TYPE_INQUIRY = 0x10;//支持Inquiry
    public static final int TYPE_PAYMENT = 0x20;//支持Payment
    public static final int TYPE_ADMINISTRATIVE = 0x40;//支持Administrative
    public static final int TYPE_TRANSFER = 0x80;//支持Transfer

    public static final int ERR_JNIPARAM = -41;

    /**
     * 交易结果
     */
    public static final int INFO_DECLINED = -1;
    /**
     * The INFO_ results from -1 to -7 reuse values of the error codes below; -2, for instance, is
     * also EMV_ICC_CMD_ERR. A single check cannot tell the two groups apart.
     */
    public static final int INFO_TERMINATE = -2;//交易终止
    public static final int INFO_READ_CARD_FAILED = -3;//读卡失败
    public static final int INFO_SERVICE_NOT_ALLOWED = -5;
    public static final int INFO_APP_BLOCKED = -6;
    public static final int INFO_CARD_BLOCKED = -7;
    public static final int INFO_NO_APP = -29;
    public static final int ICC_RSP_6985 = -22;


    /**
     * Equal to EMV_TRANSTYPE_CASHBACK and EMV_TRANSTYPE_GOODS_SERVICES_WITH_CASH, all 0x09.
     */
    public static final int PURCHASE_WITH_CASHBACK = 0x09;
    /**
     * 错误码
     */
    public static final int EMV_ICC_RESET_ERR = -1;
    public static final int EMV_ICC_CMD_ERR = -2;
    public static final int EMV_ICC_BLOCK = -3;
    public static final int EMV_APP_BLOCK = -5;
    public static final int EMV_NO_APP_PPSE_ERR = -37;
    public static final int EMV_USE_CONTACT = -23;

    public static final int EMV_TERMINATE = -25;
    //错误码
    public static final int EMV_SUM_ERR = -15;
    public static final int EMV_NOT_FOUND = -16;
    public static final int EMV_NO_DATA = -17;
    public static final int NO_TRANS_LOG = -19;
    /**
     * The codes 0xF0 to 0xF6 and 0xFF lie above the highest EMV_TRANSTYPE_ value, 0x66, so they
     * never collide with those codes.
     */
    public static final int _EMV_TRANSTYPE_PBOCLOG = 0XF0;
    public static final int _EMV_TRANSTYPE_UNKNOWN = 0XFF;
    public static final int _EMV_TRANSTYPE_READ_PAN = 0XF1; // 读卡号
    public static final int _EMV_TRANSTYPE_READ_TRACK2 = 0XF2;
    public static final int _EMV_TRANSTYPE_CL_INQUIRY = 0XF3;
    public static final int _EMV_TRANSTYPE_EC_INQUIRY = 0XF4;
    public static final int _EMV_TRANSTYPE_LITE_FLOW = 0XF5; // 精简流程
    public static final int _EMV_TRANSTYPE_PBOC_LOAD_LOG = 0XF6; // 圈存日志
    public static final int RECORD_NOTEXIST = -20;
    public static final int LOGITEM_NOTEXIST = -21;
    public static final int ONLINE_FAILED_custom = -42;
    /**
     * These are distinct byte codes rather than single-bit flags: 0x03, 0x09 and 0x66 each have
     * more than one bit set.
     */
    public static final int EMV_TRANSTYPE_GOODS_SERVICES = 0x00;
    public static final int EMV_TRANSTYPE_CASH = 0x01;
    public static final int EMV_TRANSTYPE_CHEQUE_GUARANTEE = 0x03;
    public static final int EMV_TRANSTYPE_CHEQUE_VERIFICATION = 0x04;
    public static final int EMV_TRANSTYPE_EUROCHEQUE = 0x05;
    public static final int EMV_TRANSTYPE_TRAVELLER_CHEQUE = 0x06;
    public static final int EMV_TRANSTYPE_LETTER_OF_CREDIT = 0x07;
    public static final int EMV_TRANSTYPE_GLRO = 0x08;
    public static final int EMV_TRANSTYPE_CASHBACK = 0x09;
    public static final int EMV_TRANSTYPE_GOODS_SERVICES_WITH_CASH = 0x09;
    public static final int EMV_TRANSTYPE_RETURNS = 0x20;
    public static final int EMV_TRANSTYPE_ADJUSTMENT_DEBIT = 0x02;
    public static final int EMV_TRANSTYPE_DEPOSITS = 0x21;
    public static final int EMV_TRANSTYPE_CHEQUE_DEPOSIT_GUARANTEE = 0x23;
    public static final int EMV_TRANSTYPE_CHEQUE_DEPOSIT = 0x24;
    public static final int EMV_TRANSTYPE_ADJUSTMENT_CREDIT = 0x22;
    public static final int EMV_TRANSTYPE_AVAILABLE_FUNDS_INQUIRY = 0x30;
    public static final int EMV_TRANSTYPE_BALANCE_INQUIRY = 0x31;
    public static final int EMV_TRANSTYPE_TRANFER = 0x40;
    public static final int EMV_TRANSTYPE_PAYMENT = 0x50;
    public static final int EMV_TRANSTYPE_ADMINISTRATIVE = 0x66;


}
