/*
 * Stores transaction output values as extras on the Intent held in the inherited intent field, and
 * reads them back, each under its own string key constant declared here. Each setter has a
 * matching getter on the same key, so a value lasts only as long as that Intent does. String and
 * array getters yield null for a key never set, while getCvmCode yields 0x00.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

public class OutputQPBOCResult extends BaseDecoration {
	public static final String PAN_FLAG = "PAN";
	public static final String TRACK2_FLAG = "track2";
	public static final String CARD_SEQ_NUM_FLAG = "cardSeqNum";
	public static final String TC_DATA_FLAG = "tcData";
	public static final String MASKED_PAN_FLAG = "maskedPAN";
	public static final String EXPIRED_DATE_FLAG = "expiredDate";
	public static final String FIELD_55_FLAG = "icData";

	public static final String CVM = "cvmcode";

	/**
	 * The constant's name and its string value are spelled differently; only the string
	 * "kerneldata" reaches the Intent, so changing it leaves data already stored under the old key
	 * unreadable here.
	 */
	public static final String KERNEIDATA = "kerneldata";

	/**
	 * 卡余额查询
	 */
	public static final String EC_BALANCE = "ec_balance";


	/**
	 * 增加交易日期
	 */
	public static final String PAYMENT_DATE = "payment_date";

	public static final String PAYMENT_TIME = "payment_time";

	public byte getCvmCode(){
		// A missing extra and a stored 0x00 both read back as 0x00, so callers cannot tell them
		// apart.
		return  intent.getByteExtra(CVM, (byte) 0x00);
	}

	public void setCvmCode(byte cvmCode){
		intent.putExtra(CVM, cvmCode);
	}

	public byte[] getKernelData(){
		return  intent.getByteArrayExtra(KERNEIDATA);
	}

	public void setKernelData(byte[] kerneidata){
		intent.putExtra(KERNEIDATA, kerneidata);
	}

	public OutputQPBOCResult(Intent intent) {
		super(intent);
	}
	
	/**
	 * Whatever its parameter is called, the value is stored under TC_DATA_FLAG and read back by
	 * getTCData.
	 */
	public void setTCData(String arqc){
		intent.putExtra(TC_DATA_FLAG, arqc);
	}
	
	public String getTCData(){
		return intent.getStringExtra(TC_DATA_FLAG);
	}
	
	public void setCardSeqNum(String cardSq){
		intent.putExtra(CARD_SEQ_NUM_FLAG, cardSq);
	}
	
	/**
	 * Reads the key written by setCardSeqNum even though the method names differ.
	 */
	public String getCardSN(){
		return intent.getStringExtra(CARD_SEQ_NUM_FLAG);
	}
	
	public void setMaskedPAN(String maskedPAN){
		intent.putExtra(MASKED_PAN_FLAG, maskedPAN);
	}
	
	public String getMaskedPan(){
		return intent.getStringExtra(MASKED_PAN_FLAG);
	}
	
	public void setPAN(String pan){
		intent.putExtra(PAN_FLAG, pan);
	}
	
	public String getPAN(){
		return intent.getStringExtra(PAN_FLAG);
	}
	
	public void set55Field(String data){
		intent.putExtra(FIELD_55_FLAG, data);
	}
	
	/**
	 * Both name pairs share FIELD_55_FLAG, so a value written through setICData is returned by
	 * get55Field, and the other way round.
	 */
	public void setICData(String data){
		set55Field(data);
	}
	
	public String get55Field(){
		return intent.getStringExtra(FIELD_55_FLAG);
	}
	
	public String getICData(){
		return get55Field();
	}
	
	public void setTrack(String track2){
		intent.putExtra(TRACK2_FLAG, track2);
	}
	
	public String getTrack(){
		return intent.getStringExtra(TRACK2_FLAG);
	}
	
	public void setExpiredDate(String date){
		intent.putExtra(EXPIRED_DATE_FLAG, date);
	}
	
	public String getExpiredDate(){
		return intent.getStringExtra(EXPIRED_DATE_FLAG);
	}

	/**
	 * 增加电子现金查询
	 */
	public void setECBalance(String ec_balance){
		intent.putExtra(EC_BALANCE, ec_balance);
	}

	/**
	 * 获取电子现金
	 */
	public String getECBalance(){
		return intent.getStringExtra(EC_BALANCE);
	}

	/**
	 * 设置交易日期
	 * @param date
	 */
	public void setDate(String date){
		intent.putExtra(PAYMENT_DATE, date);
	}

	public String getDate(){
		return intent.getStringExtra(PAYMENT_DATE);
	}

	/**
	 * 设置交易时间
	 * @param time
	 */
	public void setTime(String time){
		intent.putExtra(PAYMENT_TIME, time);
	}

	public String getTime(){
		return  intent.getStringExtra(PAYMENT_TIME);
	}
}
