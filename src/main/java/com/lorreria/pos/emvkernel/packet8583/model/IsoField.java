/*
 * Models one field of an ISO 8583-style message. It holds the field's layout (type, length,
 * alignment, length-prefix encoding, padding character), its text value, its packed bytes and,
 * optionally, an ordered list of child fields that form a nested bitmap block. setValue pads the
 * text through format and then encodes it to bytes. setByteValue goes the other way, deriving the
 * text from received bytes. packChild writes the child bitmap and each checked child's prefix and
 * bytes, and unpackChild reads them back, updating each child's length and bytes. Checked state
 * propagates upward through isChecked, and clear resets a field and its children recursively.
 */
package com.lorreria.pos.emvkernel.packet8583.model;

import com.lorreria.pos.emvkernel.utils.BCDASCII;
import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.EncodeUtil;
import com.lorreria.pos.emvkernel.utils.LogUtil;
import com.lorreria.pos.emvkernel.utils.SimpleUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*******************************************************************************
 * IsoField.java
 * 字段：
 *		1.id ：字段编号
 *		2.type：字段类型
 *		3.align：对齐方式
 *		4.lengthType：长度类型（长度对应的值的类型，可选 bcd，hex，默认为bcd码）
 *		5.length：字段长度
 *		6.fill：补齐符
 *		7.value：字段的格式化值（根据长度和类型经过格式化后的String值，例如：103000）
 *		8.byteValue：每个字段最原始的值，如转账金额：bcd(000000001000)，发票号：bcd(000001);卡号：bcd(6222133133133133001)
 *		9.checked：字段签入是否使用
 *		10.child：子域
 *		11.isoType：字段类型
 *		12.supplementaryCharacter：不足长度时使用的补位字符,默认补零
 *******************************************************************************/
public class IsoField implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Plain-string names of the layout properties id, type, length, align, lengthType and fill;
	 * nothing in this class reads them.
	 */
	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String LENGTH = "length";
	public static final String ALIGN = "align";
	public static final String LENGTHTYPE = "lengthType";
	public static final String FILL = "fill";

	private String fieldId;
	private String type;
	/**
	 * Meaning depends on type: bytes for NUMERIC, BINARY, CHAR, LLVAR, LLLVAR and the binary
	 * variable types; digits for the numeric variable types; and, for a field with children, the
	 * byte length of the child bitmap that unpackChild reads. format, unpackChild and clear
	 * overwrite it.
	 */
	private int length;
	/**
	 * Only the exact string "left" makes numeric, track and binary values pad on the right. For
	 * CHAR only "right" pads on the left. So the empty default right-aligns digits and left-aligns
	 * text.
	 */
	private String align = "";
	/**
	 * Each prefix read or write trims this and compares it with "hex" for a binary big-endian
	 * length; any other value gives a BCD length.
	 */
	private String lengthType; //长度的编码类型，bcd 或 hex（默认bcd码）
	private String fill;
	private String value;
	private byte[] byteValue;
	/**
	 * Cached from type on first use by getIsoType or format, so changing type afterwards does not
	 * change the cached enum.
	 */
	private IsoType isoType;
	private IsoPackageChild child;
	/**
	 * Set only by addChild, and never cleared.
	 */
	private boolean hasChild;
	/**
	 * Set by setValue and setByteValue, and reset by clear or when the type has no encoding.
	 */
	private boolean checked = false; //是否可用
	/**
	 * Pads numeric, track and binary values. CHAR values are always padded with spaces instead.
	 */
	private String supplementaryCharacter="0";//不足长度时使用的补位字符,默认补零

	/**
	 * Defaults to a fixed field of length zero with BCD length prefixes and '0' as fill.
	 */
	public IsoField() {
		this.fill = "0";
		this.hasChild = false;
		this.length = 0;
		this.lengthType = "bcd";
	}
	
	/********************************************************************
	 * getLength
	 * @return int:返回字段长度
	 ********************************************************************/
	public int getLength() {
		return length;
	}

	/********************************************************************
	 * setLength
	 * @return void
	 ********************************************************************/
	public void setLength(int length) {
		this.length = length;
	}

	/********************************************************************
	 * getFill
	 * @return String：返回补齐值
	 ********************************************************************/
	public String getFill() {
		return fill;
	}

	/********************************************************************
	 * setFill
	 * @return void
	 ********************************************************************/
	public void setFill(String fill) {
		this.fill = fill;
	}

	/********************************************************************
	 * getId
	 * @return String：返回字段编号
	 ********************************************************************/
	public String getId() {
		return fieldId;
	}
	public void setId(String id) {
		this.fieldId = id;
	}

	/********************************************************************
	 * getType
	 * @return String：返回字段类型
	 ********************************************************************/
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	/********************************************************************
	 * getIsoType
	 * @return IsoType：返回字段类型枚举
	 ********************************************************************/
	public IsoType getIsoType() {
		// IsoType.valueOf throws IllegalArgumentException when type names no constant, and
		// NullPointerException when type is null.
		if (this.isoType == null) {
			this.isoType = IsoType.valueOf(this.type);
		}
		return this.isoType;
	}

	public String getValue() {
		return value;
	}

	public String getSupplementaryCharacter() {
		return supplementaryCharacter;
	}

	public void setSupplementaryCharacter(String supplementaryCharacter) {
		this.supplementaryCharacter = supplementaryCharacter;
	}

	/********************************************************************
	 * isChecked
	 * @return boolean：返回字段是否使用
	 ********************************************************************/
	public boolean isChecked() {
		// Logs the lookup once in Chinese and once in English on every call.
		LogUtil.si(getClass(), LogUtil.LOG_8583, "获取" + fieldId + "的isChecked = " + checked +"\n");
		LogUtil.si(getClass(), LogUtil.LOG_8583, "Get " + fieldId + " isChecked = " + checked +"\n");
		// A parent reports checked when any child is checked, even if its own flag is false. The
		// child's own isChecked already recurses through its descendants, so the result covers
		// every level.
		if (this.hasChild) {
			for (IsoField isoField : child) {
				//如果有二级子域，继续判断更下一级子域
				if(isoField.ifHasChild()){
					for (IsoField grandisoField : isoField.getChild()) {
						//如果签入，返回签入
						if (grandisoField.isChecked())
							return true;
					}
				}

				if (isoField.isChecked()) {
					return true;
				}
			}
		}
		return this.checked;
	}

	public byte[] getByteValue() {
		return byteValue;
	}

	//子域的打包过程
	public byte[] packChild() throws Exception {
		// Only a field that was given children through addChild has a block to pack.
		if(!hasChild){
			return null;
		}

		ByteArrayOutputStream temp = new ByteArrayOutputStream(1024);
		/********************************************************************
		 * 子域编号位图描述（只有数字编号的子域进入位图）
		 ********************************************************************/
		List<Integer>_childSign=null;
		// The initial capacity is only a size hint; the list grows as ids are added.
		_childSign = new ArrayList<Integer>(this.child.getCheckedSize());
		for (IsoField field : child) {
			// Only numeric ids enter the bitmap, but the loop below writes every checked child's
			// data, numeric id or not.
			if (field.isChecked() && SimpleUtil.isNumeric(field.getId())) {
				_childSign.add(Integer.valueOf(field.getId()));
			}
		}
		// Bits are placed by child id; unpackChild tests bit id-1, so id 1 corresponds to bit 0.
		byte[] myBitmap = new BitMap(this.child.size()).addBits(_childSign);  //根据内置位图来得到子域的位图
		// The bitmap is the child count rounded up to whole bytes. For example, 12 children give
		// 12/8 = 1 plus 1 for the remaining 4, so 2 bytes. unpackChild instead uses this field's
		// length, so the two must agree.
		int needLength = this.child.size() / 8 + (this.child.size() % 8 > 0 ? 1 : 0);  //子域位图的长度
		byte[] childBitmap = new byte[needLength];
		// Keeps only the first needLength bytes of the generated map, which must be at least that
		// long.
		System.arraycopy(myBitmap, 0, childBitmap, 0, needLength);
		temp.write(childBitmap);

		/********************************************************************
		 * 子域自身描述
		 ********************************************************************/
		for (IsoField field : child) {
			// Children are written in list order, and unpackChild reads them in the same order, so
			// the list order defines the wire layout.
			if (field.isChecked()) {
				byte[] b = null;
				// Writes the length prefix, if the type has one. Fixed types such as NUMERIC, CHAR
				// and BINARY take the default branch and write no prefix.
				switch (field.getIsoType()) {
					case LLVAR:           //变长字段类型，第一个字节表示长度
					case LLVAR_NUMERIC:
					case LLBINARY:
						b = new byte[1];
						if (field.getLengthType().trim().equals("hex")) {
							// A hex prefix is the length cast to one byte, so lengths above 255
							// wrap. For LLVAR_NUMERIC the length is the digit count set by format,
							// not the byte count.
							b[0] = (byte) (field.getLength());
						} else {
							b = EncodeUtil.bcd(field.getLength(), 1);
						}
						temp.write(b);
						break;
					case LLLVAR:
					case LLLVAR_NUMERIC:
					case LLLBINARY:    //前两个字节写入长度
						b = new byte[2];
						if (field.getLengthType().trim().equals("hex")) {
							// Big-endian over two bytes. For example, 300 gives 0x01 then 0x2C.
							b[0] = (byte) (field.getLength() / 256);
							b[1] = (byte) (field.getLength() % 256);
						} else {
							b = EncodeUtil.bcd(field.getLength(), 2);
						}
						temp.write(b);
						break;
					case LLTRACK:
						b = new byte[1];
						if (field.getLengthType().trim().equals("hex")) {
							// Tracks write the number of bytes that follow as their length. For
							// example, 37 digits pack into 19 bytes and give 19.
							b[0] = (byte) field.getByteValue().length;
						} else {
							b = EncodeUtil.bcd(field.getByteValue().length, 1);
						}

						temp.write(b);
						LogUtil.si(getClass(), LogUtil.LOG_8583, "2磁道设置包长度:" + EncodeUtil.hex(b) + "\n");
						LogUtil.si(getClass(), LogUtil.LOG_8583, "Length of the track2 setting:" + EncodeUtil.hex(b) + "\n");
						break;
					case LLLTRACK:
						b = new byte[2];
						if (field.getLengthType().trim().equals("hex")) {
							b[0] = (byte) (field.getByteValue().length / 256);
							b[1] = (byte) (field.getByteValue().length % 256);
						} else {
							b = EncodeUtil.bcd(field.getByteValue().length, 2);
						}
						temp.write(b);
						LogUtil.si(getClass(), LogUtil.LOG_8583, "3磁道打包设置包长度:" + EncodeUtil.hex(b) + "\n");
						LogUtil.si(getClass(), LogUtil.LOG_8583, "Package length of track3 package:" + EncodeUtil.hex(b) + "\n");
						break;
					// A nested bitmap child is packed recursively and written with no prefix; its
					// own byteValue is not written afterwards.
					case BITMAPCHILD:
						try {
							b = field.packChild();
							temp.write(b);
						} catch (Exception e) {
							// Wraps the nested failure so the message names the child whose block
							// failed.
							throw new Exception("Child bitmap field " + field.getId() + " could not be packed", e);
						}
						break;
					default:
						break;
				}
				//其他的地方都是有pack自身得到的byteValue
				LogUtil.si(getClass(), LogUtil.LOG_8583, field.getId() + ":" + EncodeUtil.hex(field.getByteValue()));
				// Every checked non-bitmap child must already hold byteValue, set by setValue or
				// setByteValue, since it is written here as-is.
				if (field.getIsoType() != IsoType.BITMAPCHILD) {
					temp.write(field.getByteValue());      //写入字段数据
				}
			}else{
				LogUtil.si(getClass(), LogUtil.LOG_8583, "不是需要打包的key:" + field.getId()+"\n");
				LogUtil.si(getClass(), LogUtil.LOG_8583, "Not the key that needs to be packaged:" + field.getId()+"\n");
			}

		}

		return temp.toByteArray();
	}

	//子域的解包过程
	public int unpackChild(byte[] data, int start) throws Exception {
		LogUtil.si(getClass(), LogUtil.LOG_8583, "uppackChild >>>>");
		if(hasChild){
			LogUtil.si(getClass(), LogUtil.LOG_8583, "uppackChild >>>>haschild");
			// Rejects a buffer too short for the bitmap before copying, so a truncated message
			// fails with IllegalArgumentException rather than an array error.
			checkRange(data, start, this.length);
			byte[] bitmap = new byte[this.length];
			System.arraycopy(data, start, bitmap, 0, this.length);
			LogUtil.si(getClass(), LogUtil.LOG_8583, "uppackChild >>>>bitmap  "+ BCDHelper.bcdToString(bitmap,0,this.length));

			BitMap map = new BitMap(bitmap);   //结合当前实际传入的位图建立子域
			int index ;
			// Offsets below are relative to start; the field data begins right after the bitmap
			// bytes.
			int nextIndex = 0 + this.length; //取数据内容的时候需要跳过位图后开始
			LogUtil.si(getClass(), LogUtil.LOG_8583, "uppackChild >>>>position " + nextIndex);

			for (IsoField field : this.child) {
				// Every child id must parse as an integer here, unlike in packChild, which skips
				// non-numeric ids. A non-numeric id throws NumberFormatException.
				index = Integer.valueOf(field.getId());     //给出字段编号
				LogUtil.si(getClass(), LogUtil.LOG_8583, "uppackChild >>>>index " + index);
				// Children whose bit is clear are absent and consume no bytes.
				if (map.getBit(index - 1) == 1) {
					LogUtil.si(getClass(), LogUtil.LOG_8583, "uppackChild >>>>hasbit");
					byte[] subByte = null;
					int Cell = 0;
					switch (field.getIsoType()) {
						case BINARY:
						case CHAR:
						case NUMERIC:
							// Fixed types take exactly the configured length in bytes. NUMERIC
							// length is bytes here, holding twice as many digits.
							Cell = field.getLength();
							checkRange(data, start + nextIndex, Cell);
							subByte = new byte[field.getLength()];
							LogUtil.si(getClass(), LogUtil.LOG_8583, field.getId());
							System.arraycopy(data, start + nextIndex, subByte, 0, Cell);   //截取定长数据
							break;
						case LLBINARY:
						case LLVAR:
							byte[] temp = new byte[1];
							checkRange(data, start + nextIndex, 1);
							System.arraycopy(data, start + nextIndex, temp, 0, 1);  //读取一个字节的长度

							// Masking with 0xFF makes the hex prefix unsigned, so 0xC8 gives 200
							// rather than a negative number.
							int llvarLen = temp[0] & 0xFF;
							LogUtil.si(getClass(), LogUtil.LOG_8583, "llvarLen:" + llvarLen);
							int len = 0;
							if (field.getLengthType().trim().equals("hex")) {
								len = llvarLen;
							} else {
								// A BCD prefix is read by parsing its hex digits as decimal, so
								// the byte 0x37 gives 37.
								len = Integer.valueOf(EncodeUtil.hex(temp));
							}
							LogUtil.si(getClass(), LogUtil.LOG_8583, "field.setLength():" + len);
							// The received length replaces the configured one; clear later resets
							// it to zero.
							field.setLength(len);
							checkRange(data, start + nextIndex + 1, len);
							subByte = new byte[len];
							System.arraycopy(data, start + nextIndex + 1, subByte, 0, len);
							// Cell counts the one prefix byte plus the data, so the next child
							// starts after both.
							Cell = 1 + len;
							break;
						case LLVAR_NUMERIC:
							byte[] lenNumberic = new byte[1];
							checkRange(data, start + nextIndex, 1);
							System.arraycopy(data, start + nextIndex, lenNumberic, 0, 1);

							int digits = 0;
							if (field.getLengthType().trim().equals("hex")) {
								digits = lenNumberic[0] & 0xFF;
							} else {
								digits = Integer.valueOf(EncodeUtil.hex(lenNumberic));
							}
							// Converts digits to packed bytes, rounding up. For example, 19 digits
							// give 9 + 1 = 10 bytes.
							int lenTmp = digits / 2 + digits % 2;

							// Stores the digit count, not the byte count, so setByteValue can
							// detect and strip the padding nibble.
							field.setLength(digits);
							checkRange(data, start + nextIndex + 1, lenTmp);
							subByte = new byte[lenTmp];
							System.arraycopy(data, start + nextIndex + 1, subByte, 0, lenTmp);
							Cell = 1 + lenTmp;
							break;
						case LLLVAR:
						case LLLBINARY:
							byte[] llllen = new byte[2];   	 //两字节长度
							checkRange(data, start + nextIndex, 2);
							System.arraycopy(data, start + nextIndex, llllen, 0, 2);

							int lllLen = 0;
							if (field.getLengthType().trim().equals("hex")) {
								// Big-endian. For example, 0x01 0x2C gives 256 + 44 = 300 bytes.
								lllLen = ((llllen[0] & 0xFF) * 256) + (llllen[1] & 0xFF);
							} else {
								lllLen = Integer.valueOf(EncodeUtil.hex(llllen));
							}

							field.setLength(lllLen);
							checkRange(data, start + nextIndex + 2, lllLen);
							subByte = new byte[lllLen];
							System.arraycopy(data, start + nextIndex + 2, subByte, 0, lllLen);
							Cell = lllLen + 2;
							break;
						case LLLVAR_NUMERIC:
							byte[] lenNumberic3 = new byte[2];
							checkRange(data, start + nextIndex, 2);
							System.arraycopy(data, start + nextIndex, lenNumberic3, 0, 2);

							int digits3 = 0;
							if (field.getLengthType().trim().equals("hex")) {
								digits3 = ((lenNumberic3[0] & 0xFF) * 256) + (lenNumberic3[1] & 0xFF);
							} else {
								digits3 = Integer.valueOf(EncodeUtil.hex(lenNumberic3));
							}
							// Same digit-to-byte rounding as the one-byte case. For example, 101
							// digits give 51 bytes.
							int lenTmp3 = digits3 / 2 + digits3 % 2;

							field.setLength(digits3);
							checkRange(data, start + nextIndex + 2, lenTmp3);
							subByte = new byte[lenTmp3];
							System.arraycopy(data, start + nextIndex + 2, subByte, 0, lenTmp3);
							Cell = lenTmp3 + 2;
							break;
						case LLTRACK:
							byte[] lltrackbuf = new byte[1];
							checkRange(data, start + nextIndex, 1);
							System.arraycopy(data, start + nextIndex, lltrackbuf, 0, 1);  //读取一个字节的长度

							int lltrackLen = 0;
							if (field.getLengthType().trim().equals("hex")) {
								lltrackLen = lltrackbuf[0] & 0xFF;
							} else {
								lltrackLen = Integer.valueOf(EncodeUtil.hex(lltrackbuf));
							}

							// Track prefixes count bytes, matching packChild, which writes the
							// track's byteValue length.
							field.setLength(lltrackLen);
							checkRange(data, start + nextIndex + 1, lltrackLen);
							subByte = new byte[lltrackLen];
							System.arraycopy(data, start + nextIndex + 1, subByte, 0, lltrackLen);
							Cell = lltrackLen + 1;
							break;
						case LLLTRACK:
							byte[] llltrackbuf = new byte[2];
							checkRange(data, start + nextIndex, 2);
							System.arraycopy(data, start + nextIndex, llltrackbuf, 0, 2);  //读取两个字节的长度

							int llltrackLen = 0;
							if (field.getLengthType().trim().equals("hex")) {
								llltrackLen = (((llltrackbuf[0] & 0xFF) * 256) + (llltrackbuf[1] & 0xFF));
							} else {
								llltrackLen = Integer.valueOf(EncodeUtil.hex(llltrackbuf));
							}

							field.setLength(llltrackLen);
							checkRange(data, start + nextIndex + 2, llltrackLen);
							subByte = new byte[llltrackLen];
							System.arraycopy(data, start + nextIndex + 2, subByte, 0, llltrackLen);
							Cell = llltrackLen + 2;
							break;
						case BITMAPCHILD:
							// The nested call works from an absolute offset and returns everything
							// it consumed, including its own bitmap. That becomes Cell.
							int subpos = nextIndex + start;

							try {
								Cell = field.unpackChild(data, subpos);
							} catch (Exception e1) {
								// When a nested child block fails, the offset of the next field is
								// unknown, so the whole block fails.
								throw new Exception("Child bitmap field " + field.getId() + " could not be unpacked", e1);
							}
							break;
					default:
						break;
					}

					// setByteValue marks the child checked and derives its text value. A nested
					// bitmap child keeps no bytes of its own.
					if (field.getIsoType() != IsoType.BITMAPCHILD) {
						field.setByteValue(subByte);
						LogUtil.si(getClass(), LogUtil.LOG_8583, "subByte:"+BCDHelper.hex2DebugHexString(subByte, subByte.length)+"\n" + field.toString());
					}

					nextIndex+=Cell;
					LogUtil.si(getClass(), LogUtil.LOG_8583, "uppackChild >>>>position " + nextIndex);
				}
			}
			LogUtil.si(getClass(),  LogUtil.LOG_8583, "uppackChild >>>>position end "+nextIndex);
			// The returned count includes the bitmap, so a caller adds it to start to reach the
			// next field.
			return nextIndex;
		}
		LogUtil.si(getClass(), LogUtil.LOG_8583, "uppackChild >>>>length end "+this.length);
		// Without children nothing is read; the configured length is returned as the size.
		return this.length;
	}

	private static void checkRange(byte[] data, int offset, int len) {
		// Tested as len > data.length - offset rather than offset + len > data.length, so large
		// values cannot overflow int. For example, offset 10 and len 5 on 12 bytes fail because 5
		// > 2.
		if (data == null || offset < 0 || len < 0 || offset > data.length || len > data.length - offset) {
			throw new IllegalArgumentException("Field data out of range: offset=" + offset + ", length=" + len);
		}
	}

	//设置字段签入
	public void setByteValue(byte[] byteValue) throws UnsupportedEncodingException {
		this.byteValue = byteValue;
		// Checked is set before the type is examined; the default branch below clears it again.
		this.checked = true;
		switch (this.getIsoType()) {
			case NUMERIC:
			case LLTRACK:
			case LLLTRACK:
				// Numeric and track bytes become their hex digits. For example, bytes 0x10 0x30
				// 0x00 give "103000".
				this.value = EncodeUtil.hex(byteValue);
				break;
			case LLVAR_NUMERIC:
			case LLLVAR_NUMERIC:
				// When the hex text has exactly one more digit than the stored digit count, there
				// is one padding nibble. For example, 19 digits fill 10 bytes, giving 20
				// characters. Left-aligned values lose their last character; any other alignment
				// loses the first.
				this.value = EncodeUtil.hex(byteValue);
				//判断是否有奇数情况
				if (this.value.length() != this.length + 1) {
					//当前长度不存在奇数
					break;
				} else if (align.equals("left")) {
					this.value = this.value.substring(0, this.value.length() - 1);
				} else {
					this.value = this.value.substring(1, this.value.length());
				}
				break;
			case CHAR:
			case LLVAR:
			case LLLVAR:
				// Text types are decoded as GBK, the same charset that setValue and format use for
				// encoding and length.
				String codeType="GBK";
				this.value = new String(byteValue,codeType);
				break;
			case BINARY:
			case LLBINARY:
			case LLLBINARY:
				// Binary types are turned into the bit-string text that format measures at 8
				// characters per byte.
				this.value = EncodeUtil.binary(byteValue);
				break;
			default:
				// Types with no conversion, such as a nested bitmap child, keep the bytes but stay
				// unchecked.
				this.checked = false;
				break;
		}
	}

	//需要打包的数据，如转账金额
	public void setValue(String value) throws UnsupportedEncodingException {
		// Marks the field checked before formatting, so an exception from format leaves it checked
		// with the unpadded value.
		this.checked = true;
		this.value = value;
		LogUtil.si(getClass(), LogUtil.LOG_8583, "before format id = " + this.fieldId + " value = "
				+ value + " length = " + this.length);
		// Formatting must come first: it pads value and may rewrite length, and both the encoding
		// below and packChild's prefixes depend on those results.
		this.format(this.value, this.length);  //根据长度补齐
		LogUtil.si(getClass(), LogUtil.LOG_8583, "after format id = " + this.fieldId + " value = "
				+ value + " length = " + this.length);

		//把获取的value转换成bytevalue后，就不用再看value的是什么格式了
		if (this.value != null) {
			switch (this.getIsoType()) {
				case NUMERIC:
				case LLVAR_NUMERIC:
				case LLLVAR_NUMERIC:
				case LLTRACK:
				case LLLTRACK:
					// Encodes the padded, even-length digit string as packed BCD. For example,
					// "000000001000" becomes 6 bytes.
					this.byteValue = BCDASCII.fromASCIIToBCD(this.value, 0, this.value.length(), true);
					break;
				case CHAR:
				case LLVAR:
				case LLLVAR:
					// Encodes text in GBK, whose byte count format already stored in length.
					this.byteValue = this.value.getBytes("GBK");
					break;
				case BINARY:
				case LLBINARY:
				case LLLBINARY:
					// Packs the padded bit string, whose length is a multiple of 8, into bytes.
					this.byteValue = EncodeUtil.binary(this.value);
					break;
				default:
					this.checked = false;
					break;
			}
		}
		LogUtil.si(getClass(), LogUtil.LOG_8583,"id = " + fieldId + " value = "+ EncodeUtil.hex(this.byteValue));
	}

	//获取补齐值
	public void format(String input, int length) throws UnsupportedEncodingException {
		//补齐
		if (this.isoType == null) {
			// Does the same lazy parse as getIsoType.
			this.isoType = IsoType.valueOf(this.type);
		}

		// The length parameter is used by NUMERIC, BINARY padding and CHAR truncation; the other
		// branches read value and the length field. setValue passes the length field, so both
		// agree there.
		switch (this.isoType) {
			case NUMERIC:
				int strLen = this.value.length();
				// For NUMERIC the configured length is in bytes, so it holds twice as many digits.
				// For example, length 6 allows 12 digits.
				length = length * 2;
				if (strLen > length) {
					throw new IllegalArgumentException("Data fields " + fieldId + "outlength，A value of:" + this.value + "，the convention length is" + length / 2);
				}
				// Right alignment pads on the left. With the defaults, "1000" in 6 bytes becomes
				// "000000001000".
				if (align.equals("left")) {
					this.value = EncodeUtil.addBlankRight(this.value, length - this.value.length(), this.supplementaryCharacter);
				} else {
					this.value = EncodeUtil.addBlankLeft(this.value, length - this.value.length(), this.supplementaryCharacter);
				}
				break;
			case LLTRACK:
			case LLLTRACK:
				// Length becomes the digit count before padding, and an odd count gets one padding
				// character. For example, 37 digits become 38 characters, which pack into 19
				// bytes.
				this.length = this.value.length();
				//处理奇数长度情况
				if (this.value.length() % 2 == 1) {
					if (align.equals("left")) {
						this.value = EncodeUtil.addBlankRight(this.value, 1, this.supplementaryCharacter);
					} else {
						this.value = EncodeUtil.addBlankLeft(this.value, 1, this.supplementaryCharacter);
					}
				}
				break;
			case BINARY:
				LogUtil.si(getClass(), LogUtil.LOG_8583, "format ------- binary");
				LogUtil.si(getClass(), LogUtil.LOG_8583, "this.value.length() = " + this.value.length());
				// Fixed binary fields are padded up to length × 8 bits. Longer values keep their
				// leftmost bits. For example, length 2 turns "101" into 16 bits.
				int binLen = this.value.length();
				//定长二进制：不足补位，超长截断
				if (binLen < this.length * 8) {
					if (align.equals("left")) {
						this.value = EncodeUtil.addBlankRight(this.value, length * 8 - binLen, this.supplementaryCharacter);
					} else {
						this.value = EncodeUtil.addBlankLeft(this.value, length * 8 - binLen, this.supplementaryCharacter);
					}
				} else if (binLen > this.length * 8) {
					this.value = this.value.substring(0, this.length * 8);
				}
				break;
			case LLBINARY:
			case LLLBINARY:
				// The byte length counts a last partial byte, which the padding below fills.
				this.length = (this.value.length() + 7) / 8;
				LogUtil.si(getClass(), LogUtil.LOG_8583, "format ------- lllbinary");
				LogUtil.si(getClass(), LogUtil.LOG_8583, "this.value.length() = " + this.value.length());
				LogUtil.si(getClass(), LogUtil.LOG_8583, "this.length = " + this.length);
				// Byte length rounds up, and then the bits are padded to a whole byte. For
				// example, 12 bits give length 2 and 4 padding characters.
				if (this.value.length() % 8 != 0) {
					if (align.equals("left")) {
						this.value = EncodeUtil.addBlankRight(this.value, 8 - this.value.length() % 8, this.supplementaryCharacter);
					} else {
						this.value = EncodeUtil.addBlankLeft(this.value, 8 - this.value.length() % 8, this.supplementaryCharacter);
					}
				}
				break;
			case CHAR:
				// Truncation counts characters, while the padding below counts GBK bytes, so
				// multi-byte text can still exceed length; length is then reset to the real byte
				// count.
				if (input.length() > length) {
					this.value = this.value.substring(0, length);
				} else if (input.length() < length) {
					if (align.equals("right")) {
						// Pads with spaces by bytes. For example, length 10 and "ab中" (4 GBK
						// bytes) gets 6 spaces.
						this.value = EncodeUtil.addBlankLeft(
								this.value, this.length - input.getBytes("GBK").length, " ");
					} else {
						this.value = EncodeUtil.addBlankRight(
								this.value, this.length - input.getBytes("GBK").length, " ");
					}
				}
				this.length = this.value.getBytes("GBK").length;
				break;
			case LLVAR:
			case LLLVAR:
				// Variable text keeps its value unchanged; only its GBK byte count becomes the
				// length written in the prefix.
				this.length = this.value.getBytes("GBK").length;
				break;
			case LLVAR_NUMERIC:
			case LLLVAR_NUMERIC:  //这里的长度是原始长度
				// Length keeps the original digit count, which is the number packChild writes and
				// setByteValue uses to strip padding.
				this.length = this.value.length();
				if (this.value.length() % 2 == 1) {
					if (align.equals("left")) {
						this.value = EncodeUtil.addBlankRight(this.value, 1, this.supplementaryCharacter);
					} else {
						this.value = EncodeUtil.addBlankLeft(this.value, 1, this.supplementaryCharacter);
					}
				}
				break;
			default:
				// Nested bitmap children and any other type reach this branch, so setValue on them
				// throws.
				throw new IllegalArgumentException("Parameter types that are not supported：" + this.isoType);
		}
	}

	@Override
	public String toString() {
		return "IsoField [id=" + fieldId + ", type=" + type + ", length="
				+ length + ", align=" + align + ", lengthType=" + lengthType
				+ ", fill=" + fill + ", value=" + value + ", byteValue="
				+ Arrays.toString(byteValue) + ", isoType=" + isoType
				+ ", child=" + child + ", hasChild=" + hasChild + ", checked="
				+ checked + ",supplementaryCharacter=" + supplementaryCharacter +"]";
	}
	public boolean isAppData(){
		// True for the same numeric ids that packChild places in the child bitmap.
		return SimpleUtil.isNumeric(this.fieldId);
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getLengthType() {
		return lengthType;
	}

	public void setLengthType(String lengthType) {
		this.lengthType = lengthType; //bcd ,hex, default is "bcd"
	}

	public void addChild(IsoField isoField) {
		// The child container is created on first use, and additions keep their order, which
		// packChild and unpackChild follow.
		if (child == null) {
			this.child = new IsoPackageChild();
		}
		this.child.add(isoField);
		this.hasChild = true;//标记有子域
	}

	public IsoPackageChild getChild() {
		return child;
	}

	public boolean ifHasChild() {
		return hasChild;
	}

	public void clear() {
		this.value = null;
		this.byteValue = null;
		this.checked = false;
		//有子域的还需要清空
		if (this.child != null) {
			// Each child is cleared recursively, down every level.
			for (IsoField field : this.child) {
				field.clear();
				switch (field.getIsoType()) {
					case LLVAR:
					case LLLVAR:
					case LLVAR_NUMERIC:
					case LLLVAR_NUMERIC:
					case LLBINARY:
					case LLLBINARY:
					case LLTRACK:
					case LLLTRACK:
						// Variable-length children lose the length received or computed last time;
						// fixed-length children keep their configured length.
						field.setLength(0);
						break;
					default:
						break;
				}
			}
		}
	}


}
