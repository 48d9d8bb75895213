package com.lorreria.pos.emvkernel.packet8583.model;

/**
 * Variable-length types differ only in the width of their length prefix: LL allows two digits, LLL
 * three.
 */
public enum IsoType 
{
	BINARY, // 定长字节数组 
	CHAR, // 定长字符串 
	NUMERIC, //数字 
	LLVAR, // 变长字符串, 双字节以内 
	LLLVAR, // 变长字符串, 三字节以内 
	LLVAR_NUMERIC, // 变长纯数字字符串, 双字节以内 
	LLLVAR_NUMERIC, // 变长纯数字字符串, 三字节以内 
	LLBINARY, // 变长字节数组, 双字节以内 
	LLLBINARY, // 变长字节数组, 三字节以内 
	LLTRACK, // 变长二磁道数据, 双字节以内 
	LLLTRACK,// 变长二磁道数据, 三字节以内
	BITMAPCHILD //子位图
}
