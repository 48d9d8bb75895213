/*
 * Holds one transaction's data in static fields, filled by unpacking a fixed-layout byte block.
 * setGobleData walks the block from the front with a running offset. It reads 4-byte and 2-byte
 * little-endian integers through byteArrayToInt and byteToShort, and copies fixed-width byte
 * fields into preallocated arrays through copyDataToParam. cleanAllData zeroes everything by
 * passing in a zero-filled block. The getters return the stored values, and for array fields they
 * return the very arrays the parser refills, so each new block replaces the previous transaction's
 * values for every holder.
 */
package com.lorreria.pos.emvkernel;

public class GlobalParam {

	private static final int INT_LENGTH = 4; //int的固定长度
	private static final int SHORT_LENGTH = 2; //short的固定长度
	/**
	 * Each MAX_ or _LEN constant sets both an array's size (usually plus one) and how far
	 * setGobleData advances past that field, so changing one shifts every later field's offset and
	 * the 1200-byte total.
	 */
	private static final int MAX_TRACK1_LEN = 140;
	private static final int MAX_TRACK2_LEN = 104;
	private static final int MAX_TRACK3_LEN = 140;
	/**
	 * MAX_PAN_LEN is 22 + 1 = 23, so Pan holds 24 bytes and takes 24 bytes of the block.
	 */
	private static final int MAX_PAN_LEN = 22 + 1;
	private static final int MAX_DATE_LEN = 6;
	private static final int MAX_TIME_LEN = 6;

	private static final int MAX_CARDEXPIREDATE_LEN = 4;
	private static final int MAX_ACQUIERI_LEN = 11;
	private static final int MAX_RRN_LEN = 12;
	private static final int MAX_AMT_LEN = 12;
	private static final int MAX_DE55_LEN = 256;
	private static final int MAX_CURRENCYCODE_LEN = 4;
	private static final int MAX_AUTHCODE_LEN = 6;
	private static final int MAX_MID_LEN = 15;
	private static final int MAX_TID_LEN = 8;
	private static final int MAX_RESPONSECODE_LEN = 2;
	private static final int MAX_PANSNR_LEN = 4;
	private static final int MAX_CVN2_LEN = 3;
	private static final int MAX_PHONE_LEN = 11;
	private static final int MAX_MNAME_LEN = 40;
	private static final int MAX_BORNUS_LEN = 10;
	private static final int MAX_ITEMCODE_LEN = 30;
	private static final int MAX_STSI_LEN = 4;
	private static final int MAX_STC_LEN = 6;
	private static final int MAX_STVR_LEN = 10;
	private static final int MAX_ISSUER_LEN = 11;
	private static final int MAX_SATC_LEN = 4;
	private static final int AIP_LEN = 4;
	private static final int AC_LEN = 16;
	private static final int TVR_LEN = 10;
	private static final int TSI_LEN = 4;
	private static final int ATC_LEN = 4;
	private static final int UN_LEN = 16;
	private static final int IAD_LEN = 64;
	private static final int MAX_ADDRSPDATA_LEN = 24 + 1;
	private static final int MAX_APPCRYPTOGRAM_LEN = 16;
	private static final int MAX_AUTHRESPONSECODE_LEN = 2;

	private static final int MAX_APPLABEL_LEN = 16;
	private static final int MAX_APPPREFERNAME_LEN = 16;
	private static final int MAX_AID_LEN = 32;

	private static final int MAX_CARDHOLDERNAME_LEN = 30;

	private static final int MAX_CERT_INFO_LEN = 66 + 2; // 证书信息
	// minimum length of the packed block accepted by setGobleData
	static final int LIMIT_MIN_DATA_LEN = 1200;
	/**
	 * These fields keep their values until the next accepted setGobleData or cleanAllData; before
	 * any parse, ints are zero and arrays are zero-filled by Java's defaults.
	 */
	static int transType = 0;
	static int batchNo = 0;
	static int voucherNo = 0;
	static int originBatchNo = 0;
	static int originVoucherNo = 0;
	static byte[] Track1 = new byte[MAX_TRACK1_LEN + 1];
	static byte[] Track2 = new byte[MAX_TRACK2_LEN + 1];
	static byte[] Track3 = new byte[MAX_TRACK3_LEN + 1];
	static byte[] Pan = new byte[MAX_PAN_LEN + 1];
	static byte[] date = new byte[MAX_DATE_LEN + 1];
	static byte[] time = new byte[MAX_TIME_LEN + 1];
	static byte[] cardExpireDate = new byte[MAX_CARDEXPIREDATE_LEN + 1];
	static int entryMode = 0;
	static byte[] acquierID = new byte[MAX_ACQUIERI_LEN + 1];
	static byte[] RRN = new byte[MAX_RRN_LEN + 1];
	static byte[] orgRRN = new byte[MAX_RRN_LEN + 1];
	static byte[] amount = new byte[MAX_AMT_LEN + 1];
	static byte[] tipAmount = new byte[MAX_AMT_LEN + 1];
	/**
	 * DE55 gets no extra byte: 256 bytes are both allocated and read, and size comes from the two
	 * bytes right after them.
	 */
	static byte[] DE55 = new byte[MAX_DE55_LEN];
	/**
	 * Read as a signed little-endian short, so a stored value above 32767 comes back negative.
	 */
	static short size;
	static byte[] currencyCode = new byte[MAX_CURRENCYCODE_LEN + 1];
	static byte[] authCode = new byte[MAX_AUTHCODE_LEN + 1];
	static byte[] orgAuthCode = new byte[MAX_AUTHCODE_LEN + 1];
	static byte[] mid = new byte[MAX_MID_LEN + 1];
	static byte[] tid = new byte[MAX_TID_LEN + 1];
	static byte[] orgTid = new byte[MAX_TID_LEN + 1];
	static byte[] rspCode = new byte[MAX_RESPONSECODE_LEN + 1];
	static byte[] panSN = new byte[MAX_PANSNR_LEN + 1];
	static int type = 0;
	/**
	 * info and tc are sized by the literals 67 and 7, and setGobleData uses the same literals as
	 * their read widths, so both places must change together.
	 */
	static byte[] info = new byte[67];
	static byte[] CVN2 = new byte[MAX_CVN2_LEN + 1];
	/**
	 * Sized from the auth code constant, giving 7 bytes in the block.
	 */
	static byte[] lastSixNumOfID = new byte[MAX_AUTHCODE_LEN + 1];
	static byte[] phoneNo = new byte[MAX_PHONE_LEN + 1];
	static byte[] cardholderName = new byte[MAX_CARDHOLDERNAME_LEN + 1];
	
	static int cardUnit;
	static int transResult;
	/**
	 * Read as one raw byte, not as a 4-byte int slot.
	 */
	static byte bOfflineTrans = 0;
	static int authWay;
	static byte[] authAgentCode = new byte[MAX_ACQUIERI_LEN + 1];
	
	static byte[] aip = new byte[AIP_LEN + 1];             // 应用交互标志
	static byte[] appCryptogram = new byte[AC_LEN + 1];    // 应用密文

	static byte[] authResponseCode = new byte[MAX_AUTHRESPONSECODE_LEN + 1];
	static byte[] tvr = new byte[TVR_LEN + 1];             // 终端验证数据
	static byte[] tsi = new byte[TSI_LEN + 1];             // 交易状态信息
	static byte[] atc = new byte[ATC_LEN + 1];             // 应用交易序列号
	static byte[] tc = new byte[7];
	static byte[] un = new byte[UN_LEN + 1];
	static byte[] iad = new byte[IAD_LEN + 1];

	static byte[] issuerCode = new byte[MAX_ISSUER_LEN + 1];
	static byte[] appLabel = new byte[MAX_APPLABEL_LEN + 1];
	static byte[] appPreferName = new byte[MAX_APPPREFERNAME_LEN + 1];


	/**
	 * Like DE55, aid has no extra byte; its 32 bytes end the layout at exactly offset 1200.
	 */
	static byte[] aid = new byte[MAX_AID_LEN];
	
	/**
	 * GlobalParam 结构：<br>
	 * transType 4<br>
	 * batchNo 4<br>
	 * voucherNo 4<br>
	 * originBabtchNo 4<br>
	 * originvoucherNo 4<br>
	 * Track1 140 +1<br>
	 * Track2 104 +1<br>
	 * Track3 140 +1<br>
	 * Pan 24<br>
	 * date 7<br>
	 * time 7<br>
	 * CardExpireDate 5<br>
	 * entryMode 4<br>
	 * acquierID 12<br>
	 * RRN 13<br>
	 * orgRRN 13<br>
	 * amount 13<br>
	 * tipAmount 13<br>
	 * DE55 256<br>
	 * DE55 len 2<br>
	 * currencyCode 5<br>
	 * authCode 7<br>
	 * orgauthCode 7<br>
	 * mid 16<br>
	 * tid 9<br>
	 * orgtid 9<br>
	 * rspCode 3<br>
	 * panSN 5<br>
	 * type 4<br>
	 * info 67<br>
	 * CVN2 4<br>
	 * lastSixNoofID 7<br>
	 * phoneNo 12<br>
	 * cardholderName 31<br>
	 * bofflinetrans 1<br>
	 * authWay 4<br>
	 * authAgentCode 12<br>
	 * cardUnit 4<br>
	 * transResult 4<br>
	 * aip 5<br>
	 * ac 17<br>
	 * authResponseCode 3<br>
	 * tvr 11<br>
	 * tsi 5<br>
	 * atc 5<br>
	 * tc 7<br>
	 * un 17<br>
	 * iad 65<br>
	 * issuerCode 12<br>
	 * app label 17<br>
	 * app prefer name 17<br>
	 * aid 32<br>
	 * */
	public static void setGobleData(byte[] byGlobalParam) {

		// A null block or one shorter than 1200 bytes is ignored, leaving every field as it was; a
		// longer block is accepted and bytes from offset 1200 on are never read. The layout adds
		// up to exactly 1200 bytes, so this check is what keeps every read below in bounds.
		if(byGlobalParam==null||byGlobalParam.length<LIMIT_MIN_DATA_LEN)
			return;
		
		// offset is the running read position; each step advances it by the width just consumed,
		// so the order of these steps is the block's layout and must match it field by field.
		int offset = 0;
		
		// Ints are little-endian: bytes 05 00 00 00 give transType 5.
		transType = byteArrayToInt(byGlobalParam, offset);
		offset += INT_LENGTH;

		batchNo = byteArrayToInt(byGlobalParam, offset);
		offset += INT_LENGTH;
		
		voucherNo = byteArrayToInt(byGlobalParam, offset);
		offset += INT_LENGTH;
		
		originBatchNo = byteArrayToInt(byGlobalParam, offset);
		offset += INT_LENGTH;
		
		originVoucherNo = byteArrayToInt(byGlobalParam, offset);
		offset += INT_LENGTH;
		
		// Copies fill each preallocated array in place, so array references already handed out by
		// the getters see the new contents.
		copyDataToParam(byGlobalParam, offset, Track1, 0, MAX_TRACK1_LEN + 1);
		offset += MAX_TRACK1_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, Track2, 0, MAX_TRACK2_LEN + 1);
		offset += MAX_TRACK2_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, Track3, 0, MAX_TRACK3_LEN + 1);
		offset += MAX_TRACK3_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, Pan, 0, MAX_PAN_LEN + 1);
		offset += MAX_PAN_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, date, 0, MAX_DATE_LEN + 1);
		offset += MAX_DATE_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, time, 0 ,MAX_TIME_LEN + 1);
		offset += MAX_TIME_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, cardExpireDate, 0, MAX_CARDEXPIREDATE_LEN + 1);
		offset += MAX_CARDEXPIREDATE_LEN + 1;

		entryMode = byteArrayToInt(byGlobalParam, offset);
		offset += INT_LENGTH;
		
		copyDataToParam(byGlobalParam, offset, acquierID, 0, MAX_ACQUIERI_LEN + 1);
		offset +=  MAX_ACQUIERI_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, RRN, 0, MAX_RRN_LEN + 1);
		offset += MAX_RRN_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, orgRRN, 0, MAX_RRN_LEN + 1);
		offset += MAX_RRN_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, amount, 0, MAX_AMT_LEN + 1);
		offset += MAX_AMT_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, tipAmount, 0, MAX_AMT_LEN + 1);
		offset += MAX_AMT_LEN + 1;
		
		// After the five ints and the fixed-width fields before it, DE55 spans offsets 518 to 773.
		copyDataToParam(byGlobalParam, offset, DE55, 0, MAX_DE55_LEN);
		offset += MAX_DE55_LEN;
		
		// Bytes 34 12 at offset 774 give size 0x1234, which is 4660.
		size = byteToShort(byGlobalParam, offset);
		offset += SHORT_LENGTH;
		
		copyDataToParam(byGlobalParam, offset, currencyCode, 0, MAX_CURRENCYCODE_LEN + 1);
		offset += MAX_CURRENCYCODE_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, authCode, 0, MAX_AUTHCODE_LEN + 1);
		offset += MAX_AUTHCODE_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, orgAuthCode, 0, MAX_AUTHCODE_LEN + 1);
		offset += MAX_AUTHCODE_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, mid, 0, MAX_MID_LEN + 1);
		offset += MAX_MID_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, tid, 0, MAX_TID_LEN + 1);
		offset += MAX_TID_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, orgTid, 0, MAX_TID_LEN + 1);
		offset += MAX_TID_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, rspCode, 0, MAX_RESPONSECODE_LEN + 1);
		offset += MAX_RESPONSECODE_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, panSN, 0, MAX_PANSNR_LEN + 1);
		offset += MAX_PANSNR_LEN + 1;

		type = byteArrayToInt(byGlobalParam, offset);
		offset += INT_LENGTH;
		
		copyDataToParam(byGlobalParam, offset, info, 0, 67);
		offset += 67;
		
		copyDataToParam(byGlobalParam, offset, CVN2, 0, MAX_CVN2_LEN + 1);
		offset += MAX_CVN2_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, lastSixNumOfID, 0, MAX_AUTHCODE_LEN + 1);
		offset += MAX_AUTHCODE_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, phoneNo, 0, MAX_PHONE_LEN + 1);
		offset += MAX_PHONE_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, cardholderName, 0, MAX_CARDHOLDERNAME_LEN + 1);
		offset += MAX_CARDHOLDERNAME_LEN + 1;

		// The byte at offset 962; the post-increment moves offset on by one, the only step that is
		// neither an int, a short nor a copied width.
		bOfflineTrans = byGlobalParam[offset++];
		
		authWay = byteArrayToInt(byGlobalParam, offset);
		offset +=  INT_LENGTH;
		
		copyDataToParam(byGlobalParam, offset, authAgentCode, 0, MAX_ACQUIERI_LEN + 1);
		offset += MAX_ACQUIERI_LEN + 1;
		
		cardUnit = byteArrayToInt(byGlobalParam, offset);
		offset += INT_LENGTH;
		
		transResult = byteArrayToInt(byGlobalParam, offset);
		offset += INT_LENGTH;
		
		copyDataToParam(byGlobalParam, offset, aip, 0, AIP_LEN + 1);
		offset += AIP_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, appCryptogram, 0, AC_LEN + 1);
		offset += AC_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, authResponseCode, 0, MAX_AUTHRESPONSECODE_LEN + 1);
		offset += MAX_AUTHRESPONSECODE_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, tvr, 0, TVR_LEN + 1);
		offset += TVR_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, tsi, 0, TSI_LEN + 1);
		offset += TSI_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, atc, 0, ATC_LEN + 1);
		offset += ATC_LEN + 1;

		copyDataToParam(byGlobalParam, offset, tc, 0, 7);
		offset += 7;
		
		copyDataToParam(byGlobalParam, offset, un, 0, UN_LEN + 1);
		offset += UN_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, iad, 0, IAD_LEN + 1);
		offset += IAD_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, issuerCode, 0, MAX_ISSUER_LEN + 1);
		offset += MAX_ISSUER_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, appLabel, 0, MAX_APPLABEL_LEN + 1);
		offset += MAX_APPLABEL_LEN + 1;
		
		copyDataToParam(byGlobalParam, offset, appPreferName, 0, MAX_APPPREFERNAME_LEN + 1);
		offset += MAX_APPPREFERNAME_LEN + 1;
		
		// This field covers offsets 1168 to 1199, so offset is not advanced after it.
		copyDataToParam(byGlobalParam, offset, aid, 0, MAX_AID_LEN);
	}
	
	/**
	 * Resets every field to zero by parsing an all-zero block. The 1200 + 10 = 1210 byte buffer
	 * covers the 1200 bytes read. Any field added to setGobleData is reset here too, as long as
	 * the buffer stays large enough.
	 */
	public static void cleanAllData() {
		byte[] byGlobalParam = new byte[LIMIT_MIN_DATA_LEN + 10];
		
		setGobleData(byGlobalParam);
	}

	/**
	 * Int getters return the last parsed value, or zero before any parse and after cleanAllData.
	 */
	public static int getTransType()
	{
		return transType;
	}

	public static int getBatchNo()
	{
		return batchNo;
	}

	public static int getVoucherNo()
	{
		return voucherNo;
	}

	public static int getOriginBatchNo()
	{
		return originBatchNo;
	}

	public static int getOriginVoucherNo()
	{
		return originVoucherNo;
	}
	/**
	 * Array getters return the stored array itself. A caller's writes change the shared state, and
	 * the next setGobleData or cleanAllData overwrites what the caller holds.
	 */
	public static byte[] getTrack1()
	{
		return Track1;
	}

	public static byte[] getTrack2()
	{
		return Track2;
	}

	public static byte[] getTrack3()
	{
		return Track3;
	}

	public static byte[] getPan()
	{
		return Pan;
	}

	public static byte[] getDate()
	{
		return date;
	}

	public static byte[] getTime()
	{
		return time;
	}

	public static byte[] getCardExpireDate()
	{
		return cardExpireDate;
	}

	public static int getEntryMode()
	{
		return entryMode;
	}

	public static byte[] getAcquierID()
	{
		return acquierID;
	}

	public static byte[] getRRN()
	{
		return RRN;
	}

	public static byte[] getOrgRRN()
	{
		return orgRRN;
	}

	public static byte[] getAmount()
	{
		return amount;
	}

	public static byte[] getTipAmount()
	{
		return tipAmount;
	}

	public static byte[] getDE55()
	{
		return DE55;
	}

	/**
	 * Returns the short read after DE55; nothing here bounds it by the 256-byte DE55 array.
	 */
	public static short getSize()
	{
		return size;
	}

	public static byte[] getCurrencyCode()
	{
		return currencyCode;
	}

	public static byte[] getAuthCode()
	{
		return authCode;
	}

	public static byte[] getOrgAuthCode()
	{
		return orgAuthCode;
	}

	public static byte[] getMid()
	{
		return mid;
	}

	public static byte[] getTid()
	{
		return tid;
	}

	public static byte[] getOrgTid()
	{
		return orgTid;
	}

	public static byte[] getRspCode()
	{
		return rspCode;
	}

	public static byte[] getPanSN()
	{
		return panSN;
	}

	public static int getType()
	{
		return type;
	}

	public static byte[] getInfo()
	{
		return info;
	}

	public static byte[] getCVN2()
	{
		return CVN2;
	}

	public static byte[] getLastSixNumOfID()
	{
		return lastSixNumOfID;
	}

	public static byte[] getPhoneNo()
	{
		return phoneNo;
	}

	public static byte[] getCardholderName()
	{
		return cardholderName;
	}

	/**
	 * The raw byte from offset 962, zero after cleanAllData.
	 */
	public static byte getbOfflineTrans()
	{
		return bOfflineTrans;
	}

	public static int getAuthWay()
	{
		return authWay;
	}

	public static byte[] getAuthAgentCode()
	{
		return authAgentCode;
	}

	public static int getCardUnit()
	{
		return cardUnit;
	}

	public static int getTransResult()
	{
		return transResult;
	}

	public static byte[] getAip()
	{
		return aip;
	}

	public static byte[] getAppCryptogram()
	{
		return appCryptogram;
	}

	public static byte[] getAuthResponseCode()
	{
		return authResponseCode;
	}

	public static byte[] getTvr()
	{
		return tvr;
	}

	public static byte[] getTsi()
	{
		return tsi;
	}

	public static byte[] getAtc()
	{
		return atc;
	}

	public static byte[] getTc()
	{
		return tc;
	}

	public static byte[] getUn() {
		return un;
	}

	public static byte[] getIad()
	{
		return iad;
	}

	public static byte[] getIssuerCode()
	{
		return issuerCode;
	}

	public static byte[] getAppLabel()
	{
		return appLabel;
	}

	public static byte[] getAppPreferName()
	{
		return appPreferName;
	}

	public static byte[] getAid() {
		return aid;
	}

	/**
	 * Assembles four bytes least significant first. Masking each with 0xFF stops sign extension,
	 * so bytes FF 00 00 00 give 255, not -1, while 00 00 00 80 give Integer.MIN_VALUE. Needs
	 * offset + 3 inside the array, else an ArrayIndexOutOfBoundsException is thrown.
	 */
	static int byteArrayToInt(byte[] b, int offset){
		int value = (int)( (b[offset + 0]&0xFF)
					|((b[offset + 1]&0xFF)<<8)
					|((b[offset + 2]&0xFF)<<16)
					|((b[offset + 3]&0xFF)<<24));
		return value;
		}

	/**
	 * Same little-endian assembly over two bytes; the cast to short keeps the sign, so FF FF gives
	 * -1 and 00 80 gives -32768.
	 */
	static short byteToShort(byte[] b, int offset){
		short value = (short)((b[offset + 0]&0xFF)
					|((b[offset + 1]&0xFF)<<8));
		return value;
	}
	
	/**
	 * Wraps System.arraycopy, which throws IndexOutOfBoundsException if either range overruns its
	 * array. Every call in setGobleData passes desPos 0 and a len equal to the destination array's
	 * length, so each field is overwritten whole.
	 */
	static void copyDataToParam(byte[] srcData, int srcPos,
						  byte[] desData, int desPos,
						  int len)
	{
		System.arraycopy(srcData, srcPos, desData, desPos, len);
	}


}
