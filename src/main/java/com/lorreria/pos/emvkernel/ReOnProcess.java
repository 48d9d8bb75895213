/*
 * Value holder for a return code, a response code, AuthCode and AuthData, filled through the full
 * constructor or the setters.
 */
package com.lorreria.pos.emvkernel;

public class ReOnProcess {

	String AuthCode ;
	byte[] AuthData;
	String rspCode;
	public int ret ;
	
	public ReOnProcess(){
		// ret starts at -1 until it is set, and the other fields stay null.
		ret = -1;
	}
	public ReOnProcess( int ret, String rspCode, String AuthCode, byte[] AuthData){

		this.ret = ret;
		this.rspCode = rspCode;
		this.AuthCode = AuthCode;
		this.AuthData = AuthData;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}
	public void setAuthCode(String authCode) {
		AuthCode = authCode;
	}
	public void setAuthData(byte[] authData) {
		AuthData = authData;
	}
	
	public String getAuthCode() {
		return AuthCode;
	}
	public byte[] getAuthData() {
		return AuthData;
	}
	public String getRspCode() {
		return rspCode;
	}
	
	
}
