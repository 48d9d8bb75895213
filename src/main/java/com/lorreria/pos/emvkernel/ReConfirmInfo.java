package com.lorreria.pos.emvkernel;

/**
 * Holds the cardholder's answer to a confirmation (card, application, certificate); -1 in ret
 * marks one not answered yet, and iContent carries a chosen index.
 */
public class ReConfirmInfo {

	public int ret;
	int iContent;

	public ReConfirmInfo(){
		// Starts unanswered; ret has no setter and is written directly.
		ret = -1;
	}
	public void setiContent(int iContent) {
		this.iContent = iContent;
	}
}
