package com.taobao.wireless.trade.mcart.sdk.co.service;

/** The message of a failed cart request, as the user should read it. */
public class CartMessage {
	private String errorCode;
	private String errorMessage;

	public CartMessage() {
	}

	public CartMessage(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
