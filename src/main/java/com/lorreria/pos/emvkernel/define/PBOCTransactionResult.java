/*
 * Defines shared constants only. The int codes are transaction outcomes: approvals, card and
 * kernel processing errors, online failures and card-brand follow-up requests. The byte codes name
 * the cardholder verification method of a contactless payment. Callers compare results against
 * these values, and every int code here is distinct, which has to stay true when codes are added.
 */
package com.lorreria.pos.emvkernel.define;

public class PBOCTransactionResult {
	
	//--------------手机POS 使用
	public static final int APPROVED = 0;
	/**
	 * ONLINE_FAILED and ONLINE_CARD_DECLINED are positive, like the approval codes, so a sign test
	 * such as result >= 0 does not mean success.
	 */
	public static final int ONLINE_FAILED = 1;
	public static final int OFFLINE_APPROVED = 2;
	public static final int DECLINED= -1;
	public static final int ONLINE_CARD_DECLINED = 4;
	public static final int TERMINATE = -2;
	public static final int	READ_CARD_FAILED = -3;
	public static final int	SERVICE_NOT_ALLOWED= -5;
	public static final int	FIND_CARD_TIMEOUT = -6;
	public static final int MULTI_CARD_ERROR    = -7;
	public static final int	APP_INIT_ERROR = -11;
	public static final int	READ_APP_DATA_ERROR = -12;
	public static final int	OFFLINE_DATA_AUTHENTICATION_ERROR= -13;
	public static final int	PROCESSING_RESTRICTION_ERROR= -14;
	public static final int	CARDHOLDER_VERIFICATION_ERROR= -15;
	public static final int	TERMINAL_RISK_CONTROL_ERROR= -16;
	public static final int TERMINAL_BEHAVIOR_ANALYSIS_ERROR = -17;
	public static final int CARD_NOT_SUPPORT = -214;

	public static final int NO_APP = -29;
	
	//--------------以下是收单机构使用
	//Announce AMEX result for more action
	public static final int	AMEX_DELAYED_AUTH = 5;
	public static final int AMEX_REQ_TRY_ANOTHER_INTERFACE = 6;  /* Errors where the transaction cannot be completed. */
	public static final int AMEX_REQ_TRY_AGAIN = 7;
	public static final int AMEX_REQ_ANOTHER_PAY = 8;
	public static final int	AMEX_ACCEPTED_SIGN = 9;

	//UPI Contactless
	public static final byte CONTACTLESS_OPS_CVM_NA	= (byte)0x00;		//无 - Contactless payWave 法定货币交易
	/**
	 * The byte type matches OutputQPBOCResult.getCvmCode. That method returns 0x00 when no code
	 * was stored, which is the same value as CONTACTLESS_OPS_CVM_NA.
	 */
	public static final byte CONTACTLESS_OPS_CVM_OFFLINE_PIN = (byte)0x01;
	public static final byte CONTACTLESS_OPS_CVM_ONLINE_PIN = (byte)0x02;
	public static final byte CONTACTLESS_OPS_CVM_OFFLINE_PIN_AND_SIGNATURE = (byte)0x03;
	public static final byte CONTACTLESS_OPS_CVM_SIGNATURE = (byte)0x1E;
	public static final byte CONTACTLESS_OPS_CVM_NO_CVM	= (byte)0x1F;
	public static final byte CONTACTLESS_OPS_CVM_CONFIRMATION_CODE_VERIFIED = (byte)0x20;

}
