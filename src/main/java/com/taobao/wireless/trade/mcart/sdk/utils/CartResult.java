/*
 * Holds the result of a pre-order check. The constructor sets only the success flag, so the error
 * message and both order targets stay null until their setters are called.
 */
package com.taobao.wireless.trade.mcart.sdk.utils;

/** The outcome of a check before ordering: success, or where to order instead. */
public class CartResult {
	private boolean success;
	private String errorMessage;
	/**
	 * This target is set separately from orderByNative, so a caller must check each for null.
	 */
	private String orderH5Url;
	private String orderByNative;

	public CartResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getOrderH5Url() {
		return orderH5Url;
	}

	public void setOrderH5Url(String orderH5Url) {
		this.orderH5Url = orderH5Url;
	}

	public String getOrderByNative() {
		return orderByNative;
	}

	public void setOrderByNative(String orderByNative) {
		this.orderByNative = orderByNative;
	}
}
