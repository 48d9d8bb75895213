package com.lorreria.pos.emvkernel;

/**
 * Holds the outcome of PIN entry: ret 1 entered, 2 cancelled, -1 not answered yet; the PIN (or
 * PIN block) and its type.
 */
public class RePinpadInfo {

	public int ret;
	String password;
	int type;

	public RePinpadInfo(){
		// Starts at -1, so a reader can tell that no PIN outcome has arrived yet.
		ret = -1;
	}
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setType(int type) {
		this.type = type;
	}
}
