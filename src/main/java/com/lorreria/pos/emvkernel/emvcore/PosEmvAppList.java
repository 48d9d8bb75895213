/*
 * Holds one application's terminal parameters as public mutable fields: identifier, selection
 * flags, risk-management limits, action codes, DOLs and contactless limits. The record is built by
 * one of four constructors and moved between components through Android's Parcel. writeToParcel
 * sets the field order on the wire. createFromParcel and readFromParcel read back in exactly that
 * order, so the three must change together. toString renders every field for logging.
 */
package com.lorreria.pos.emvkernel.emvcore;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorreria.pos.emvkernel.utils.ByteFuncUtil;

public class PosEmvAppList implements  Parcelable {
	public byte[] AppName;                // 拓展应用名称
	public byte[] AID;             // 应用标识
	/**
	 * AidLen is a separate field from AID.length. No code here keeps the two in step, and
	 * writeToParcel sends the whole AID array whatever AidLen holds.
	 */
	public byte AidLen;           // 应用标识长度

	public byte SelFlag;             // 选择标志
	public byte Priority;            // 优先级

	public byte TargetPer;            // 偏置随机数
	public byte MaxTargetPer;        // 目标概率(即信道以 % 做单位表示的概率阈值)
	public byte FloorLimitCheck;      // 最底限额校验标志( 0 - 不校验, 1 校验 )
	public byte RandTransSel;         // 随机交易选择标志( 0 - 不做,  1 - 做 )

	public byte VelocityCheck;  // 频度校验标志 (0 - 不校验, 1 - 校验)

	public int FloorLimit;           // 最底限额
	public int Threshold;                  // 阈值

	public byte[] TACDenial;
	public byte[] TACOnline;
	public byte[] TACDefault;
	public byte[] AcquierId;          // 获取者标识 （收单行标识）

	public byte[] dDOL;	         //缺省DDOL
	public byte[] tDOL;			//行业默认TDOL

	public byte[] Version; 			//应用版本
	public byte[] RiskManData;     //风险管理数据

	public byte OnlinePinSpt;		//终端是否支持联机PIN输入 00 不支持联机PIN，01 支持联机PIN

	public byte ucECTSIFlg;
	public byte ucECTSIVal;
	public byte ucECTTLFlg;
	public int ulECTTLVal;
	/**
	 * Each If...Exist byte sits just before the int limit with the matching name, both here and in
	 * the parcel order.
	 */
	public byte IfContactlessTransMoneyLimitExist;
	public int ContactlessTransMoneyLimit;
	public byte IfTermDoCvmMoneyLimitExist;
	public int TermDoCvmMoneyLimit;
	public byte IfContactlessOfflineTransMoneyLimitExist;
	public int ContactlessOfflineTransMoneyLimit;
	public int TermLeastTransLimit; //发卡行当前要求的临界负值
	/**
	 * The no-arg constructor and the shorter constructors size Capability at 3 bytes and
	 * ExCapability at 5.
	 */
	public byte[] Capability;
	public byte useTC;
	public byte[] ExCapability;
	public byte useATC;

	/**
	 * Gives every array field a fresh zero-filled buffer and every scalar 0, so no field starts
	 * out null. The sizes are AppName 33, AID 17, each TAC and AcquierId 6, dDOL and tDOL 256
	 * each, Version 3, RiskManData 10, Capability 3 and ExCapability 5. Callers fill the buffers
	 * in place.
	 */
	public PosEmvAppList() {
		AppName = new byte[33];                // 拓展应用名称
		AID = new byte[17];             // 应用标识
		AidLen = (byte) 0;           // 应用标识长度

		SelFlag = (byte) 0;             // 选择标志
		Priority = (byte) 0;            // 优先级

		TargetPer = (byte) 0;            // 偏置随机数
		MaxTargetPer = (byte) 0;        // 目标概率(即信道以 % 做单位表示的概率阈值)
		FloorLimitCheck = (byte) 0;      // 最底限额校验标志( 0 - 不校验, 1 校验 )
		RandTransSel = (byte) 0;         // 随机交易选择标志( 0 - 不做,  1 - 做 )

		VelocityCheck = (byte) 0;  // 频度校验标志 (0 - 不校验, 1 - 校验)

		FloorLimit = 0;           // 最底限额
		Threshold = 0;                  // 阈值

		TACDenial = new byte[6];
		TACOnline = new byte[6];
		TACDefault = new byte[6];
		AcquierId = new byte[6];          // 获取者标识 （收单行标识）

		dDOL = new byte[256];	         //缺省DDOL
		tDOL = new byte[256];			//行业默认TDOL

		Version = new byte[3]; 			//应用版本
		RiskManData = new byte[10];     //风险管理数据

		OnlinePinSpt = (byte)0x00;		//终端是否支持联机PIN输入 00 不支持联机PIN，01 支持联机PIN

		ucECTSIFlg = (byte)0x00;
		ucECTSIVal = (byte)0x00;
		ucECTTLFlg = (byte)0x00;
		ulECTTLVal = 0x000000;
		IfContactlessTransMoneyLimitExist = (byte)0x00;
		ContactlessTransMoneyLimit = 0x00000000;
		IfTermDoCvmMoneyLimitExist = (byte)0x00;
		TermDoCvmMoneyLimit = 0x00000000;
		IfContactlessOfflineTransMoneyLimitExist = (byte)0x00;
		ContactlessOfflineTransMoneyLimit = 0x00000000;
		TermLeastTransLimit = 0x00000000; //发卡行当前要求的临界负值
		Capability = new byte[3];
		useTC = (byte)0x00;
		ExCapability = new byte[5];
		useATC = (byte)0x00;


	}

	/**
	 * Assigns every argument directly. Arrays are kept by reference with no copy or length check,
	 * so later changes the caller makes to those arrays show up in this object, and null arrays
	 * are accepted. createFromParcel builds every unparcelled object through this constructor.
	 */
	public PosEmvAppList(byte[] AppName, byte[] AID, byte AidLen, byte SelFlag, byte Priority, byte TargetPer, byte MaxTargetPer,
			byte FloorLimitCheck, byte RandTransSel, byte VelocityCheck, int FloorLimit, int Threshold, byte[] TACDenial,
			byte[] TACOnline, byte[] TACDefault, byte[] AcquierId, byte[] dDOL, byte[] tDOL, byte[] Version, byte[] RiskManData, byte OnlinePinSpt,
			byte ucECTSIFlg, byte ucECTSIVal, byte ucECTTLFlg, int ulECTTLVal, byte IfContactlessTransMoneyLimitExist,
			int ContactlessTransMoneyLimit, byte IfTermDoCvmMoneyLimitExist, int TermDoCvmMoneyLimit,
			byte IfContactlessOfflineTransMoneyLimitExist, int ContactlessOfflineTransMoneyLimit,
			int TermLeastTransLimit, byte[] capability, byte useTC, byte[] ExCapability, byte useATC) {
		this.AppName = AppName;
		this.AID = AID;
		this.AidLen = AidLen;
		this.SelFlag = SelFlag;
		this.Priority = Priority;
		this.TargetPer = TargetPer;
		this.MaxTargetPer = MaxTargetPer;
		this.FloorLimitCheck = FloorLimitCheck;
		this.RandTransSel = RandTransSel;
		this.VelocityCheck = VelocityCheck;
		this.FloorLimit = FloorLimit;
		this.Threshold = Threshold;
		this.TACDenial = TACDenial;
		this.TACOnline = TACOnline;
		this.TACDefault = TACDefault;
		this.AcquierId = AcquierId;
		this.dDOL = dDOL;
		this.tDOL = tDOL;

		this.Version = Version;
		this.RiskManData = RiskManData;
		this.OnlinePinSpt = OnlinePinSpt;
		this.ucECTSIFlg = ucECTSIFlg;
		this.ucECTSIVal = ucECTSIVal;
		this.ucECTTLFlg = ucECTTLFlg;
		this.ulECTTLVal = ulECTTLVal;
		this.IfContactlessTransMoneyLimitExist = IfContactlessTransMoneyLimitExist;
		this.ContactlessTransMoneyLimit = ContactlessTransMoneyLimit;
		this.IfTermDoCvmMoneyLimitExist = IfTermDoCvmMoneyLimitExist;
		this.TermDoCvmMoneyLimit = TermDoCvmMoneyLimit;
		this.IfContactlessOfflineTransMoneyLimitExist = IfContactlessOfflineTransMoneyLimitExist;
		this.ContactlessOfflineTransMoneyLimit = ContactlessOfflineTransMoneyLimit;
		this.TermLeastTransLimit = TermLeastTransLimit; //发卡行当前要求的临界负值
		// No "this." is needed because the parameter is lowercase capability, which differs from
		// the field Capability by case.
		Capability = capability;
		this.useTC = useTC;
		this.ExCapability = ExCapability;
		this.useATC = useATC;
	}

	/**
	 * Same as the full constructor, except that ExCapability and useATC are not taken as
	 * arguments.
	 */
	public PosEmvAppList(byte[] AppName, byte[] AID, byte AidLen, byte SelFlag, byte Priority, byte TargetPer, byte MaxTargetPer,
						 byte FloorLimitCheck, byte RandTransSel, byte VelocityCheck, int FloorLimit, int Threshold, byte[] TACDenial,
						 byte[] TACOnline, byte[] TACDefault, byte[] AcquierId, byte[] dDOL, byte[] tDOL, byte[] Version, byte[] RiskManData, byte OnlinePinSpt,
						 byte ucECTSIFlg, byte ucECTSIVal, byte ucECTTLFlg, int ulECTTLVal, byte IfContactlessTransMoneyLimitExist,
						 int ContactlessTransMoneyLimit, byte IfTermDoCvmMoneyLimitExist, int TermDoCvmMoneyLimit,
						 byte IfContactlessOfflineTransMoneyLimitExist, int ContactlessOfflineTransMoneyLimit,
						 int TermLeastTransLimit, byte[] capability, byte useTC) {
		this.AppName = AppName;
		this.AID = AID;
		this.AidLen = AidLen;
		this.SelFlag = SelFlag;
		this.Priority = Priority;
		this.TargetPer = TargetPer;
		this.MaxTargetPer = MaxTargetPer;
		this.FloorLimitCheck = FloorLimitCheck;
		this.RandTransSel = RandTransSel;
		this.VelocityCheck = VelocityCheck;
		this.FloorLimit = FloorLimit;
		this.Threshold = Threshold;
		this.TACDenial = TACDenial;
		this.TACOnline = TACOnline;
		this.TACDefault = TACDefault;
		this.AcquierId = AcquierId;
		this.dDOL = dDOL;
		this.tDOL = tDOL;

		this.Version = Version;
		this.RiskManData = RiskManData;
		this.OnlinePinSpt = OnlinePinSpt;
		this.ucECTSIFlg = ucECTSIFlg;
		this.ucECTSIVal = ucECTSIVal;
		this.ucECTTLFlg = ucECTTLFlg;
		this.ulECTTLVal = ulECTTLVal;
		this.IfContactlessTransMoneyLimitExist = IfContactlessTransMoneyLimitExist;
		this.ContactlessTransMoneyLimit = ContactlessTransMoneyLimit;
		this.IfTermDoCvmMoneyLimitExist = IfTermDoCvmMoneyLimitExist;
		this.TermDoCvmMoneyLimit = TermDoCvmMoneyLimit;
		this.IfContactlessOfflineTransMoneyLimitExist = IfContactlessOfflineTransMoneyLimitExist;
		this.ContactlessOfflineTransMoneyLimit = ContactlessOfflineTransMoneyLimit;
		this.TermLeastTransLimit = TermLeastTransLimit; //发卡行当前要求的临界负值
		Capability = capability;
		this.useTC = useTC;
		// A fresh 5-byte buffer, the same size the no-arg constructor uses, keeps ExCapability
		// non-null, so writeToParcel sends a zero-filled array rather than null.
		this.ExCapability = new byte[5];
		this.useATC = 0x00;
	}

	/**
	 * Leaves out the last four values of the full constructor and defaults them: Capability
	 * becomes a zeroed 3-byte buffer, ExCapability a zeroed 5-byte buffer, and useTC and useATC
	 * become 0.
	 */
	public PosEmvAppList(byte[] AppName, byte[] AID, byte AidLen, byte SelFlag, byte Priority, byte TargetPer, byte MaxTargetPer,
						 byte FloorLimitCheck, byte RandTransSel, byte VelocityCheck, int FloorLimit, int Threshold, byte[] TACDenial,
						 byte[] TACOnline, byte[] TACDefault, byte[] AcquierId, byte[] dDOL, byte[] tDOL, byte[] Version, byte[] RiskManData, byte OnlinePinSpt,
						 byte ucECTSIFlg, byte ucECTSIVal, byte ucECTTLFlg, int ulECTTLVal, byte IfContactlessTransMoneyLimitExist,
						 int ContactlessTransMoneyLimit, byte IfTermDoCvmMoneyLimitExist, int TermDoCvmMoneyLimit,
						 byte IfContactlessOfflineTransMoneyLimitExist, int ContactlessOfflineTransMoneyLimit,
						 int TermLeastTransLimit) {
		this.AppName = AppName;
		this.AID = AID;
		this.AidLen = AidLen;
		this.SelFlag = SelFlag;
		this.Priority = Priority;
		this.TargetPer = TargetPer;
		this.MaxTargetPer = MaxTargetPer;
		this.FloorLimitCheck = FloorLimitCheck;
		this.RandTransSel = RandTransSel;
		this.VelocityCheck = VelocityCheck;
		this.FloorLimit = FloorLimit;
		this.Threshold = Threshold;
		this.TACDenial = TACDenial;
		this.TACOnline = TACOnline;
		this.TACDefault = TACDefault;
		this.AcquierId = AcquierId;
		this.dDOL = dDOL;
		this.tDOL = tDOL;

		this.Version = Version;
		this.RiskManData = RiskManData;
		this.OnlinePinSpt = OnlinePinSpt;
		this.ucECTSIFlg = ucECTSIFlg;
		this.ucECTSIVal = ucECTSIVal;
		this.ucECTTLFlg = ucECTTLFlg;
		this.ulECTTLVal = ulECTTLVal;
		this.IfContactlessTransMoneyLimitExist = IfContactlessTransMoneyLimitExist;
		this.ContactlessTransMoneyLimit = ContactlessTransMoneyLimit;
		this.IfTermDoCvmMoneyLimitExist = IfTermDoCvmMoneyLimitExist;
		this.TermDoCvmMoneyLimit = TermDoCvmMoneyLimit;
		this.IfContactlessOfflineTransMoneyLimitExist = IfContactlessOfflineTransMoneyLimitExist;
		this.ContactlessOfflineTransMoneyLimit = ContactlessOfflineTransMoneyLimit;
		this.TermLeastTransLimit = TermLeastTransLimit; //发卡行当前要求的临界负值
		Capability = new byte[3];
		this.useTC = 0x00;
		this.ExCapability = new byte[5];
		this.useATC = 0x00;
	}

	/**
	 * Returns 0 because the parcel carries only bytes, ints and byte arrays, with no file
	 * descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeByteArray(AppName);
		parcel.writeByteArray(AID);
		parcel.writeByte(AidLen);
		parcel.writeByte(SelFlag);
		parcel.writeByte(Priority);
		parcel.writeByte(TargetPer);
		parcel.writeByte(MaxTargetPer);
		parcel.writeByte(FloorLimitCheck);
		parcel.writeByte(RandTransSel);
		parcel.writeByte(VelocityCheck);
		parcel.writeInt(FloorLimit);
		parcel.writeInt(Threshold);
		// The three TAC arrays go out in the order Denial, Online, Default, and both readers
		// expect that order.
		parcel.writeByteArray(TACDenial);
		parcel.writeByteArray(TACOnline);
		parcel.writeByteArray(TACDefault);
		parcel.writeByteArray(AcquierId);
		parcel.writeByteArray(dDOL);
		parcel.writeByteArray(tDOL);
		parcel.writeByteArray(Version);
		parcel.writeByteArray(RiskManData);
		parcel.writeByte(OnlinePinSpt);
		parcel.writeByte(ucECTSIFlg);
		parcel.writeByte(ucECTSIVal);
		parcel.writeByte(ucECTTLFlg);
		parcel.writeInt(ulECTTLVal);
		parcel.writeByte(IfContactlessTransMoneyLimitExist);
		parcel.writeInt(ContactlessTransMoneyLimit);
		parcel.writeByte(IfTermDoCvmMoneyLimitExist);
		parcel.writeInt(TermDoCvmMoneyLimit);
		parcel.writeByte(IfContactlessOfflineTransMoneyLimitExist);
		parcel.writeInt(ContactlessOfflineTransMoneyLimit);
		// TermLeastTransLimit is written straight after ContactlessOfflineTransMoneyLimit, with no
		// flag byte in between.
		parcel.writeInt(TermLeastTransLimit);
		parcel.writeByteArray(Capability);
		parcel.writeByte(useTC);
		parcel.writeByteArray(ExCapability);
		// useATC is the last value written. A parcel written before ExCapability and useATC
		// existed would lack these bytes, and the readers do not check for that.
		parcel.writeByte(useATC);
	}

	/**
	 * Overwrites this existing instance in place and replaces each array with a new one built from
	 * the parcel. It follows the writeToParcel order field for field. createFromParcel does not
	 * call it; that method repeats the same read sequence into local variables.
	 */
	public void readFromParcel(Parcel parcel) {
		AppName = parcel.createByteArray();
		AID = parcel.createByteArray();
		AidLen = parcel.readByte();
		SelFlag = parcel.readByte();
		Priority = parcel.readByte();
		TargetPer = parcel.readByte();
		MaxTargetPer = parcel.readByte();
		FloorLimitCheck = parcel.readByte();
		RandTransSel = parcel.readByte();
		VelocityCheck = parcel.readByte();
		FloorLimit = parcel.readInt();
		Threshold = parcel.readInt();
		TACDenial = parcel.createByteArray();
		TACOnline = parcel.createByteArray();
		TACDefault = parcel.createByteArray();
		AcquierId = parcel.createByteArray();
		dDOL = parcel.createByteArray();
		tDOL = parcel.createByteArray();
		Version = parcel.createByteArray();
		RiskManData = parcel.createByteArray();
		OnlinePinSpt = parcel.readByte();
		ucECTSIFlg = parcel.readByte();
		ucECTSIVal = parcel.readByte();
		ucECTTLFlg = parcel.readByte();
		ulECTTLVal = parcel.readInt();
		IfContactlessTransMoneyLimitExist = parcel.readByte();
		ContactlessTransMoneyLimit = parcel.readInt();
		IfTermDoCvmMoneyLimitExist = parcel.readByte();
		TermDoCvmMoneyLimit = parcel.readInt();
		IfContactlessOfflineTransMoneyLimitExist = parcel.readByte();
		ContactlessOfflineTransMoneyLimit = parcel.readInt();
		TermLeastTransLimit = parcel.readInt();
		Capability = parcel.createByteArray();
		useTC = parcel.readByte();
		ExCapability = parcel.createByteArray();
		useATC = parcel.readByte();
	}

	/**
	 * Android finds this unparcelling factory through a public static field that must be named
	 * CREATOR. It must stay in step with writeToParcel.
	 */
	public static final Creator<PosEmvAppList> CREATOR = new Creator<PosEmvAppList>() {
		@Override
		public PosEmvAppList createFromParcel(Parcel parcel) {
			// Reads happen strictly in writeToParcel order, into locals, because the constructor
			// needs every value at once.
			byte[] name = parcel.createByteArray();
			byte[] aid = parcel.createByteArray();
			byte aidLen = parcel.readByte();
			byte selflag = parcel.readByte();
			byte Pri = parcel.readByte();
			byte TargetPer = parcel.readByte();
			byte MaxTargetPer = parcel.readByte();
			byte FloorLimitCheck = parcel.readByte();
			byte RandTransSel = parcel.readByte();
			byte VelocityCheck = parcel.readByte();
			int FloorLimit = parcel.readInt();
			int Threshold = parcel.readInt();
			byte[] TACDenial = parcel.createByteArray();
			byte[] TACOnline = parcel.createByteArray();
			byte[] TACDefault = parcel.createByteArray();
			byte[] AcquierId = parcel.createByteArray();
			byte[] dDOL = parcel.createByteArray();
			byte[] tDOL = parcel.createByteArray();
			byte[] Version = parcel.createByteArray();
			byte[] RiskManData = parcel.createByteArray();
			byte OnlinePinSpt = parcel.readByte();
			byte ucECTSIFlg = parcel.readByte();
			byte ucECTSIVal = parcel.readByte();
			byte ucECTTLFlg = parcel.readByte();
			int ulECTTLVal = parcel.readInt();
			byte IfContactlessTransMoneyLimitExist = parcel.readByte();
			int ContactlessTransMoneyLimit = parcel.readInt();
			byte IfTermDoCvmMoneyLimitExist = parcel.readByte();
			int TermDoCvmMoneyLimit = parcel.readInt();
			byte IfContactlessOfflineTransMoneyLimitExist = parcel.readByte();
			int ContactlessOfflineTransMoneyLimit = parcel.readInt();
			int TermLeastTransLimit = parcel.readInt();
			byte[] Capability = parcel.createByteArray();
			byte useTC = parcel.readByte();
			byte[] ExCapability = parcel.createByteArray();
			byte useATC = parcel.readByte();
			// Arguments must follow the constructor's parameter order. Many neighbouring
			// parameters share the byte or int type, so swapping two of them still compiles and
			// silently moves values between fields.
			return new PosEmvAppList(name, aid, aidLen, selflag, Pri, TargetPer, MaxTargetPer, FloorLimitCheck,
					RandTransSel, VelocityCheck, FloorLimit, Threshold, TACDenial, TACOnline,
					TACDefault, AcquierId, dDOL, tDOL, Version, RiskManData, OnlinePinSpt, ucECTSIFlg, ucECTSIVal,
					ucECTTLFlg, ulECTTLVal, IfContactlessTransMoneyLimitExist,
					ContactlessTransMoneyLimit, IfTermDoCvmMoneyLimitExist, TermDoCvmMoneyLimit,
					IfContactlessOfflineTransMoneyLimitExist, ContactlessOfflineTransMoneyLimit,
					TermLeastTransLimit, Capability, useTC, ExCapability, useATC);
		}

		@Override
		public PosEmvAppList[] newArray(int i) {
			return new PosEmvAppList[i];
		}
	};

	/**
	 * Whole arrays are passed to ByteFuncUtil.ByteArrToHex, zero padding included. An object from
	 * the no-arg constructor therefore prints all 256 bytes of both dDOL and tDOL.
	 */
	@Override
	public String toString() {
		// Formats every field on one line; a null array field is handed straight to
		// ByteFuncUtil.ByteArrToHex. Byte fields print as signed decimals, so 0xFF prints as -1.
		return "PosEmvAppList:"
				+ "AppName= " + ByteFuncUtil.ByteArrToHex(AppName) + ", "
				+ "AID= " + ByteFuncUtil.ByteArrToHex(AID) + ", "
				+ "AidLen= " + AidLen + ", "
				+ "SelFlag= " + SelFlag + ", "
				+ "Priority= " + Priority + ", "
				+ "TargetPer= " + TargetPer + ", "
				+ "MaxTargetPer= " + MaxTargetPer + ", "
				+ "FloorLimitCheck= " + FloorLimitCheck + ", "
				+ "RandTransSel= " + RandTransSel + ", "
				+ "VelocityCheck= " + VelocityCheck + ", "
				+ "FloorLimit= " + FloorLimit + ", "
				+ "Threshold= " + Threshold + ", "
				+ "TACDenial= " + ByteFuncUtil.ByteArrToHex(TACDenial) + ", "
				+ "TACOnline= " + ByteFuncUtil.ByteArrToHex(TACOnline) + ", "
				+ "TACDefault= " + ByteFuncUtil.ByteArrToHex(TACDefault) + ", "
				+ "AcquierId= " + ByteFuncUtil.ByteArrToHex(AcquierId) + ", "
				+ "dDOL= " + ByteFuncUtil.ByteArrToHex(dDOL) + ", "
				+ "tDOL= " + ByteFuncUtil.ByteArrToHex(tDOL) + ", "
				+ "Version= " + ByteFuncUtil.ByteArrToHex(Version) + ", "
				+ "RiskManData= " + ByteFuncUtil.ByteArrToHex(RiskManData) + ", "
				+ "OnlinePinSpt= " + OnlinePinSpt + ", "
				+ "ucECTSIFlg= " + ucECTSIFlg + ", "
				+ "ucECTSIVal= " + ucECTSIVal + ", "
				+ "ucECTTLFlg= " + ucECTTLFlg + ", "
				+ "ulECTTLVal= " + ulECTTLVal + ", "
				+ "IfContactlessTransMoneyLimitExist= " + IfContactlessTransMoneyLimitExist + ", "
				+ "ContactlessTransMoneyLimit= " + ContactlessTransMoneyLimit + ", "
				+ "IfTermDoCvmMoneyLimitExist= " + IfTermDoCvmMoneyLimitExist + ", "
				+ "TermDoCvmMoneyLimit= " + TermDoCvmMoneyLimit + ", "
				+ "IfContactlessOfflineTransMoneyLimitExist= " + IfContactlessOfflineTransMoneyLimitExist + ", "
				+ "ContactlessOfflineTransMoneyLimit= " + ContactlessOfflineTransMoneyLimit + ", "
				+ "TermLeastTransLimit= " + TermLeastTransLimit + ", "
				+ "Capability= " + ByteFuncUtil.ByteArrToHex(Capability) + ", "
				+ "useTC= " + useTC + ", "
				+ "ExCapability= " + ByteFuncUtil.ByteArrToHex(ExCapability) + ", "
				+ "useATC= " + useATC;
	}
}
