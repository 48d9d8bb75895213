package com.lorreria.pos.emvkernel;

/**
 * Holds the amount entered when the kernel asks for one; -1 in ret marks one not entered yet.
 */
public class ReAmountInfo {

	public int ret;
	String amount;
	String otherAmount;

	public ReAmountInfo(){
		// Starts unanswered, so readers see -1 until setRet is called.
		ret = -1;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}
}
