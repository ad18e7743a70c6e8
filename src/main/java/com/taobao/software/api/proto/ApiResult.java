/*
 * Carries the outcome of one numbered request. The success factory fills only the value, and the
 * fail factories fill only the code and message.
 */
package com.taobao.software.api.proto;

import com.taobao.software.api.ApiErrorCodes;
import com.taobao.software.api.ApiException;

public class ApiResult {

	private int requestNo;
	private int errorCode;
	private String errorMessage;
	private Object value;

	public ApiResult(int requestNo, int errorCode, String errorMessage, Object value) {
		this.requestNo = requestNo;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.value = value;
	}

	public static ApiResult success(int requestNo, Object value) {
		return new ApiResult(requestNo, ApiErrorCodes.SUCCESS.getValue(), null, value);
	}

	public static ApiResult fail(int requestNo, int errorCode, String errorMessage) {
		return new ApiResult(requestNo, errorCode, errorMessage, null);
	}

	/**
	 * The error code is UNKNOWN unless the exception is an ApiException, which supplies its own
	 * code; the message is whatever the exception reports and may be null.
	 */
	public static ApiResult fail(int requestNo, Exception e) {
		int errorCode = ApiErrorCodes.UNKNOWN.getValue();
		if (e instanceof ApiException) {
			errorCode = ((ApiException) e).getErrorCode();
		}

		return new ApiResult(requestNo, errorCode, e.getMessage(), null);
	}

	public int getRequestNo() {
		return requestNo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Success is decided only by the code, so a result built through the constructor with the
	 * SUCCESS code counts as successful even if it has an error message.
	 */
	public boolean isSuccess() {
		return errorCode == ApiErrorCodes.SUCCESS.getValue();
	}

}
