/*
 * Wraps one ISO 8583 message layout read from an XML configuration through Xml8583Config, and lets
 * callers fill, read and clear its fields before encoding them, or read them after received bytes
 * are parsed in. Fields are addressed by number, either as an int turned into its decimal text
 * with String.valueOf or as the string key itself, and subfields are reached by walking getChild()
 * down one or two levels from a top-level field. Every setter, getter, deleter, pack and unpack
 * works on the single IsoPackage held in isoPackage, so a value set once stays until something
 * clears it or a reload replaces the package. pack, unpack and getMacData hand that package to the
 * IsoMsgFactory singleton, which does the actual encoding and decoding.
 */
package com.lorreria.pos.emvkernel.packet8583.factory;

import android.content.Context;

import com.lorreria.pos.emvkernel.packet8583.exception.Packet8583Exception;
import com.lorreria.pos.emvkernel.packet8583.model.IsoField;
import com.lorreria.pos.emvkernel.packet8583.model.IsoPackage;
import com.lorreria.pos.emvkernel.utils.BCDHelper;
import com.lorreria.pos.emvkernel.utils.EncodeUtil;
import com.lorreria.pos.emvkernel.utils.LogEmvUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * One instance holds one message's field values at a time; a second message built on the same
 * instance sees every field value that was not cleared or overwritten in between.
 */
public class Iso8583Manager {

	/**
	 * The layout together with the current field values; the set, get and delete methods test it
	 * for null and throw Packet8583Exception rather than touching it. The constructor and the two
	 * reload methods replace it as a whole.
	 */
	private IsoPackage isoPackage;
	/**
	 * Kept so the layout can be read again later under another configuration tag.
	 */
	private Context context;

	public Iso8583Manager(Context context){
		isoPackage = null;
		this.context=context;

		// No tag is set on the reader here, so the tag Xml8583Config starts with decides which
		// layout is loaded.
		Xml8583Config xml8583Config = new Xml8583Config(context);
		// If the reader returns null, construction still succeeds; the field methods then report
		// it by throwing Packet8583Exception when first used.
		this.isoPackage = xml8583Config.readXml8583Bean();
	}


	/**
	 * 清空位域中值(仅仅复位)
	 */
	public void clean() throws UnsupportedEncodingException{
		// Iterates the top-level fields of the package and calls clear() on each; the layout
		// itself stays loaded, so setBit can be used again right away.
		for (IsoField iso : isoPackage){
			iso.clear();
			// Variable-length types, those with a two- or three-digit length prefix for text,
			// numeric, binary or track data, also get their stored length set back to 0, so a
			// later value starts from no leftover length; every other type skips this and keeps
			// its length as clear() leaves it.
			switch (iso.getIsoType()){
				case LLVAR:
				case LLLVAR:
				case LLVAR_NUMERIC:
				case LLLVAR_NUMERIC:
				case LLBINARY:
				case LLLBINARY:
				case LLTRACK:
				case LLLTRACK:
					iso.setLength(0);
					break;
			}
		}
	}
	
	/**
	 * 将相应的位域置为指定值
	 * bitName:位域名称
	 * bitValue:位域设定的值
	 *
	 */
	public void setBit(int bit,String value)throws Packet8583Exception,UnsupportedEncodingException{
		// Looks the field up by the decimal text of the number, so 4 becomes the key "4". A number
		// the layout does not define is ignored silently: no exception and no change.
		if(this.isoPackage!=null)
		{
			IsoField isoField=isoPackage.getIsoField(String.valueOf(bit));
			if(isoField!=null){
				isoField.setValue(value);
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	public void setBit(int bit,String value,String supplementaryCharacter)throws Packet8583Exception,UnsupportedEncodingException{
		// The padding character must be exactly one character. This check runs before the package
		// check, so a wrong length fails even with no layout loaded, and a null argument fails
		// with NullPointerException from length().
		if(supplementaryCharacter.length()!=1){
			throw new Packet8583Exception("supplementaryCharacter length is error, should 1");
		}
		if(this.isoPackage!=null)
		{
			// Same lookup rule as the two-argument int form: an unknown number leaves everything
			// unchanged, including the padding character.
			IsoField isoField=isoPackage.getIsoField(String.valueOf(bit));
			if(isoField!=null){
				// The padding character is stored on the field first and the value is assigned
				// after it.
				isoField.setSupplementaryCharacter(supplementaryCharacter);
				isoField.setValue(value);

			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	/**
	 * Same as the int form with padding, but the key is passed to getIsoField exactly as given
	 * instead of being built from an int.
	 */
	public void setBit(String s_bit,String value,String supplementaryCharacter)throws Packet8583Exception,UnsupportedEncodingException{
		if(supplementaryCharacter.length()!=1){
			throw new Packet8583Exception("supplementaryCharacter length is error, should 1");
		}
		if(this.isoPackage!=null)
		{
			IsoField isoField=isoPackage.getIsoField(s_bit);
			if(isoField!=null){
				isoField.setSupplementaryCharacter(supplementaryCharacter);
				isoField.setValue(value);
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	/**
	 * String-keyed form without padding; the key goes to getIsoField unchanged and an unknown key
	 * is ignored.
	 */
	public void setBit(String s_bit,String value)throws Packet8583Exception,UnsupportedEncodingException{
		if(this.isoPackage!=null)
		{
			IsoField isoField=isoPackage.getIsoField(s_bit);
			if(isoField!=null){
				isoField.setValue(value);
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	
	/**
	 * 删除指定的位域.
	 * bitNo:位域名称
	 *
	 */
	public void deleteBit(int bit)throws Packet8583Exception{
		if(this.isoPackage!=null)
		{
			// Deleting only clears the field's value through clear(); the field stays in the
			// layout and can be set again. An unknown number is ignored. Unlike clean(), a
			// variable-length field's length is not set back to 0 here.
			IsoField isoField=isoPackage.getIsoField(String.valueOf(bit));
			if(isoField!=null){
				isoField.clear();
			}
		}else{
			throw new Packet8583Exception("Delete bit domain failed，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	/**
	 * String-keyed form of deleteBit with the same behaviour.
	 */
	public void deleteBit(String s_bit)throws Packet8583Exception{
		if(this.isoPackage!=null)
		{
			IsoField isoField=isoPackage.getIsoField(s_bit);
			if(isoField!=null){
				isoField.clear();
			}
		}else{
			throw new Packet8583Exception("Delete bit domain failed，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	/**
	 * 将相应的位域置为指定值
	 * bitName:位域名称
	 * bitValue:位域设定的值
	 *
	 */
	public void setBinaryBit(int bit,byte[] bytes)throws Packet8583Exception,UnsupportedEncodingException{
		if(this.isoPackage!=null)
		{
			IsoField isoField=isoPackage.getIsoField(String.valueOf(bit));
			if(isoField!=null){
				// The bytes are turned into a string by EncodeUtil.binary and stored through the
				// same setValue call that text values use.
				isoField.setValue(EncodeUtil.binary(bytes));
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	/**
	 * String-keyed form of setBinaryBit; the key is used unchanged.
	 */
	public void setBinaryBit(String s_bit,byte[] bytes)throws Packet8583Exception,UnsupportedEncodingException{
		if(this.isoPackage!=null)
		{
			IsoField isoField=isoPackage.getIsoField(s_bit);
			if(isoField!=null){
				isoField.setValue(EncodeUtil.binary(bytes));
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	
	/**
	 * 获取相应位域的值
	 * bitName:需要获取值的位域名称
	 */
	public String getBit(int bit)throws Packet8583Exception{
		// Returns null only when the number is not in the layout; a defined field that was cleared
		// returns whatever getValue holds after clear().
		if(this.isoPackage!=null)
		{
			IsoField isoField=isoPackage.getIsoField(String.valueOf(bit));
			if(isoField!=null){
				return isoField.getValue();
			}else{
				return null;
			}
		}else{
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	/**
	 * String-keyed form of getBit with the same null rule.
	 */
	public String getBit(String s_bit)throws Packet8583Exception{
		if(this.isoPackage!=null)
		{
			IsoField isoField=isoPackage.getIsoField(s_bit);
			if(isoField!=null){
				return isoField.getValue();
			}else{
				return null;
			}
		}else{
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * 获取bitMap中相应位域的值
	 * bitName:需要获取值的位域名称
	 */
	public byte[] getBitBytes(int bit)throws Packet8583Exception{
		if(this.isoPackage!=null)
		{
			// Same lookup as getBit, but returns the field's byte form from getByteValue; null
			// again means the number is not in the layout.
			IsoField isoField=isoPackage.getIsoField(String.valueOf(bit));
			if(isoField!=null){
				return isoField.getByteValue();
			}else{
				return null;
			}
		}else{
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	/**
	 * bitName is passed to getIsoField as the key without conversion.
	 */
	public byte[] getBitBytes(String bitName)throws Packet8583Exception{
		if(this.isoPackage!=null)
		{
			IsoField isoField=isoPackage.getIsoField(bitName);
			if(isoField!=null){
				return isoField.getByteValue();
			}else{
				return null;
			}
		}else{
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	/**
	 * 将子域的相应位域置为指定值
	 * parentBitName:父域的bit域号
	 * childBitName:子域的bit域号
	 * bitValue:位域设定的值
	 *
	 */
	public void setChildBit(int parentBit,int childBit,String value)throws Packet8583Exception,UnsupportedEncodingException{
		if(isoPackage!=null){

			// The parent number must exist in the layout: its field is fetched and dereferenced
			// for ifHasChild() with no null test, so an unknown parent fails with
			// NullPointerException. A parent that exists but has no subfields throws
			// Packet8583Exception.
			if(!isoPackage.getIsoField(String.valueOf(parentBit)).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			// The parent is looked up again and its child package is searched for the subfield; an
			// unknown subfield number is ignored silently.
			IsoField isoField=isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit));
			if(isoField!=null){
				isoField.setValue(value);
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * String-keyed form of setChildBit, with the same preconditions on the parent key.
	 */
	public void setChildBit(String s_parentBit,String s_childBit,String value)throws Packet8583Exception,UnsupportedEncodingException{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(s_parentBit).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			IsoField isoField=isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit);
			if(isoField!=null){
				isoField.setValue(value);
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * 将子域的指定位域删除
	 * parentBitName:父域的bit域号
	 * childBitName:子域的bit域号
	 *
	 */
	public void deleteChildBit(int parentBit,int childBit)throws Packet8583Exception{
		if(isoPackage!=null){

			// Same parent rules as setChildBit: a missing parent throws NullPointerException, a
			// parent without subfields throws Packet8583Exception.
			if(!isoPackage.getIsoField(String.valueOf(parentBit)).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			IsoField isoField=isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit));
			if(isoField!=null){
				// Clears only this one subfield; the parent field and its other subfields keep
				// their values.
				isoField.clear();
			}
		}else{
			throw new Packet8583Exception("Delete bit domain failed，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * String-keyed form of deleteChildBit.
	 */
	public void deleteChildBit(String s_parentBit,String s_childBit)throws Packet8583Exception{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(s_parentBit).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			IsoField isoField=isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit);
			if(isoField!=null){
				isoField.clear();
			}
		}else{
			throw new Packet8583Exception("Delete bit domain failed，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * 将二级子域的相应位域置为指定值
	 * parentBitName:父域的bit域号
	 * childBitName:子域的bit域号
	 * bitValue:位域设定的值
	 *
	 */
	public void setBinaryChildBit(int parentBit,int childBit,byte[] data)throws Packet8583Exception,UnsupportedEncodingException{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(String.valueOf(parentBit)).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			IsoField isoField=isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit));
			if(isoField!=null){
				// Bytes are encoded with EncodeUtil.binary before storing, as in setBinaryBit; an
				// unknown subfield is ignored.
				isoField.setValue(EncodeUtil.binary(data));
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	/**
	 * String-keyed form of setBinaryChildBit, with the same parent preconditions.
	 */
	public void setBinaryChildBit(String s_parentBit,String s_childBit,byte[] data)throws Packet8583Exception,UnsupportedEncodingException{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(s_parentBit).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			IsoField isoField=isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit);
			if(isoField!=null){
				isoField.setValue(EncodeUtil.binary(data));
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * 获取相应位域的值
	 * parentBitName:父域的bit域号
	 * childBitName:子域的bit域号
	 */
	public String getChildBit(int parentBit, int childBit)throws Packet8583Exception{
		if(isoPackage!=null){

			// An unknown parent throws NullPointerException and a parent without subfields throws
			// Packet8583Exception; only an unknown subfield under a valid parent gives null.
			if(!isoPackage.getIsoField(String.valueOf(parentBit)).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			IsoField isoField=isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit));
			if(isoField!=null){
				return isoField.getValue();
			}else{
				return null;
			}
		}else{
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * String-keyed form of getChildBit with the same outcomes.
	 */
	public String getChildBit(String s_parentBit, String s_childBit)throws Packet8583Exception{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(s_parentBit).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			IsoField isoField=isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit);
			if(isoField!=null){
				return isoField.getValue();
			}else{
				return null;
			}
		}else{
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * 获取bitMap中相应位域的值
	 * bitName:需要获取值的位域名称
	 */
	public byte[] getChildBitBytes(int parentBit, int childBit)throws Packet8583Exception{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(String.valueOf(parentBit)).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			// Returns the subfield's getByteValue; null means the subfield number is not defined
			// under this parent.
			IsoField isoField=isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit));
			if(isoField!=null){
				return isoField.getByteValue();
			}else{
				return null;
			}
		}else{
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * String-keyed form of getChildBitBytes.
	 */
	public byte[] getChildBitBytes(String s_parentBit, String s_childBit)throws Packet8583Exception{
		if(isoPackage!=null){
			if(!isoPackage.getIsoField(s_parentBit).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}
			IsoField isoField=isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit);
			if(isoField!=null){
				return isoField.getByteValue();
			}else{
				return null;
			}
		}else{
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * 将三级子域的相应位域置为指定值
	 * parentBitName:父域的bit域号
	 * childBitName:子域的bit域号
	 * bitValue:位域设定的值
	 *
	 */
	public void setGrandChildBit(int parentBit,int childBit,int grandChildBit,String value)throws Packet8583Exception,UnsupportedEncodingException{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(String.valueOf(parentBit)).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			// Both the parent and the middle subfield must exist, since the middle one is
			// dereferenced for ifHasChild() without a null test. Example: (60, 2, 1) looks up
			// field "60", then its child "2", then that child's own child "1".
			if(!isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit)).ifHasChild()){
				throw new Packet8583Exception("do not have grandchild!");
			}

			// Walks the same path a third time down to the grandchild; an unknown grandchild
			// number is ignored silently.
			IsoField isoField=isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit)).getChild().getIsoField(String.valueOf(grandChildBit));
			if(isoField!=null){
				isoField.setValue(value);
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * String-keyed form of setGrandChildBit; each key is used as given at its level.
	 */
	public void setGrandChildBit(String s_parentBit, String s_childBit, String s_grandChildBit, String value)throws Packet8583Exception,UnsupportedEncodingException{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(s_parentBit).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			if(!isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit).ifHasChild()){
				throw new Packet8583Exception("do not have grandchild!");
			}

			IsoField isoField=isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit).getChild().getIsoField(s_grandChildBit);
			if(isoField!=null){
				isoField.setValue(value);
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * 将三级子域的指定位域删除
	 * parentBitName:父域的bit域号
	 * childBitName:子域的bit域号
	 *
	 */
	public void deleteGrandChildBit(int parentBit,int childBit,int grandChildBit)throws Packet8583Exception{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(String.valueOf(parentBit)).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			// Same two-level checks as setGrandChildBit: a parent or middle field without
			// subfields throws Packet8583Exception.
			if(!isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit)).ifHasChild()){
				throw new Packet8583Exception("do not have grandchild!");
			}

			IsoField isoField=isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit)).getChild().getIsoField(String.valueOf(grandChildBit));
			if(isoField!=null){
				// Only the grandchild is cleared; its ancestors and siblings keep their values.
				isoField.clear();
			}
		}else{
			throw new Packet8583Exception("Delete bit domain failed，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * String-keyed form of deleteGrandChildBit.
	 */
	public void deleteGrandChildBit(String s_parentBit, String s_childBit, String s_grandChildBit)throws Packet8583Exception{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(s_parentBit).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			if(!isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit).ifHasChild()){
				throw new Packet8583Exception("do not have grandchild!");
			}

			IsoField isoField=isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit).getChild().getIsoField(s_grandChildBit);
			if(isoField!=null){
				isoField.clear();
			}
		}else{
			throw new Packet8583Exception("Delete bit domain failed，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * 将三级子域的相应位域置为指定值
	 * parentBitName:父域的bit域号
	 * childBitName:子域的bit域号
	 * bitValue:位域设定的值
	 *
	 */
	public void setBinaryGrandChildBit(int parentBit,int childBit,int grandChildBit, byte[] data)throws Packet8583Exception,UnsupportedEncodingException{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(String.valueOf(parentBit)).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			if(!isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit)).ifHasChild()){
				throw new Packet8583Exception("do not have grandchild!");
			}

			IsoField isoField=isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit)).getChild().getIsoField(String.valueOf(grandChildBit));
			if(isoField!=null){
				// Bytes are encoded with EncodeUtil.binary before storing, as in the other binary
				// setters.
				isoField.setValue(EncodeUtil.binary(data));
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * String-keyed form of setBinaryGrandChildBit.
	 */
	public void setBinaryGrandChildBit(String s_parentBit, String s_childBit, String s_grandChildBit, byte[] data)throws Packet8583Exception,UnsupportedEncodingException{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(s_parentBit).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			if(!isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit).ifHasChild()){
				throw new Packet8583Exception("do not have grandchild!");
			}

			IsoField isoField=isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit).getChild().getIsoField(s_grandChildBit);
			if(isoField!=null){
				isoField.setValue(EncodeUtil.binary(data));
			}
		}else{
			throw new Packet8583Exception("Failed to set the bit domain，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * 获取相应位域的值
	 * parentBitName:父域的bit域号
	 * childBitName:子域的bit域号
	 */
	public String getGrandChildBit(int parentBit,int childBit,int grandChildBit)throws Packet8583Exception{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(String.valueOf(parentBit)).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			// Null is returned only for an unknown grandchild under valid parent and middle
			// fields; a missing ancestor throws instead.
			if(!isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit)).ifHasChild()){
				throw new Packet8583Exception("do not have grandchild!");
			}

			IsoField isoField=isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit)).getChild().getIsoField(String.valueOf(grandChildBit));
			if(isoField!=null){
				return isoField.getValue();
			}else{
				return null;
			}
		}else {
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}

	/**
	 * String-keyed form of getGrandChildBit.
	 */
	public String getGrandChildBit(String s_parentBit,String s_childBit,String s_grandChildBit)throws Packet8583Exception{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(s_parentBit).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			if(!isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit).ifHasChild()){
				throw new Packet8583Exception("do not have grandchild!");
			}

			IsoField isoField=isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit).getChild().getIsoField(s_grandChildBit);
			if(isoField!=null){
				return isoField.getValue();
			}else{
				return null;
			}
		}else {
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}


	/**
	 * 获取bitMap中相应位域的值
	 * bitName:需要获取值的位域名称
	 */
	public byte[] getGrandChildBitBytes(int parentBit, int childBit, int grandChildBit)throws Packet8583Exception{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(String.valueOf(parentBit)).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			if(!isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit)).ifHasChild()){
				throw new Packet8583Exception("do not have grandchild!");
			}

			// Returns the grandchild's getByteValue, or null when it is not defined at that level.
			IsoField isoField=isoPackage.getIsoField(String.valueOf(parentBit)).getChild().getIsoField(String.valueOf(childBit)).getChild().getIsoField(String.valueOf(grandChildBit));
			if(isoField!=null){
				return isoField.getByteValue();
			}else{
				return null;
			}
		}else {
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}
	/**
	 * String-keyed form of getGrandChildBitBytes.
	 */
	public byte[] getGrandChildBitBytes(String s_parentBit, String s_childBit, String s_grandChildBit)throws Packet8583Exception{
		if(isoPackage!=null){

			if(!isoPackage.getIsoField(s_parentBit).ifHasChild()){
				throw new Packet8583Exception("do not have child!");
			}

			if(!isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit).ifHasChild()){
				throw new Packet8583Exception("do not have grandchild!");
			}

			IsoField isoField=isoPackage.getIsoField(s_parentBit).getChild().getIsoField(s_childBit).getChild().getIsoField(s_grandChildBit);
			if(isoField!=null){
				return isoField.getByteValue();
			}else{
				return null;
			}
		}else {
			throw new Packet8583Exception("Gets the corresponding bit domain failure，Uninstantiated the Iso8583Manager administration class.");
		}
	}




	/**
	 * 将数据进行组包
	 */
	public byte[] pack()throws Packet8583Exception,ClassNotFoundException,IOException{

		// The factory is a shared singleton obtained on every call. A loaded layout is required:
		// unlike the field methods, no null test is made here, and toString() runs first in the
		// log line.
		IsoMsgFactory messageFactory=IsoMsgFactory.getInstance();

		// Both log lines print the same package text, once with a Chinese label and once with an
		// English label.
		LogEmvUtil.d( this.getClass(), "组包时候的hashmap = " + isoPackage.toString() );
		LogEmvUtil.d( this.getClass(), "The hashmap of the package time = " + isoPackage.toString() );

		// Returns the bytes the factory builds from the current field values.
		return messageFactory.pack(isoPackage);

	}
	
	/**
	 * 将数据进行解包
	 * data: 需要解包的数据
	 * 
	 */
	public void unpack(byte[] data) throws Exception{
		
		// data must not be null, because its length is read for the hex dump before any parsing
		// starts.
		IsoMsgFactory messageFactory=IsoMsgFactory.getInstance();

		LogEmvUtil.d( this.getClass(), "解包数据为:" + BCDHelper.hex2DebugHexString( data, data.length ) );
		LogEmvUtil.d( this.getClass(), "Unpack data is:" + BCDHelper.hex2DebugHexString( data, data.length ) );

		// Parsing fills the same isoPackage the getters read, so after this call getBit and the
		// child getters return the received values.
		messageFactory.unpack( data, isoPackage );

		// The package is logged after parsing, once with each label, to show what was read.
		LogEmvUtil.d( this.getClass(), "Unpack the isoPackage data is:" + isoPackage.toString() );
		LogEmvUtil.d( this.getClass(), "解包完isoPackage数据为:" + isoPackage.toString() );

	}

	/**
	 * Returns only the encoded range of fields between startId and endId, built from the same
	 * shared package that pack() uses.
	 */
	public byte[] getMacData( String startId, String endId) throws Packet8583Exception,ClassNotFoundException,IOException{

		IsoMsgFactory messageFactory=IsoMsgFactory.getInstance();

		// addBitmap runs on the package before the range is packed; pack() makes no such call.
		messageFactory.addBitmap( isoPackage );

		// Packs the fields from startId to endId, both included, in layout order.
		return messageFactory.pack( isoPackage, startId, endId);

	}
	public String getBitString()
	{
		// Text dump of the whole package, the same text the pack and unpack logs show; it needs a
		// loaded layout.
		return this.isoPackage.toString();
	}

	public void Load8583XMLconfigByTag(String tag)
	{
		// Builds a new reader and sets its public ISO8583CONFIG field to tag before reading, so
		// the chosen tag picks the layout.
		Xml8583Config xml8583Config = new Xml8583Config(context);
		xml8583Config.ISO8583CONFIG = tag;
		// Replaces isoPackage as a whole, so every value set so far is lost; whatever
		// readXml8583Bean returns becomes the package, and a null result makes the field methods
		// throw from then on.
		this.isoPackage = xml8583Config.readXml8583Bean();
	}

	public void restore8583XMLconfig()
	{
		Xml8583Config xml8583Config = new Xml8583Config(context);
		// Same reload as Load8583XMLconfigByTag with the tag fixed to "ISO8583Config"; current
		// field values are discarded here too.
		xml8583Config.ISO8583CONFIG = "ISO8583Config";
		this.isoPackage = xml8583Config.readXml8583Bean();
	}

}
