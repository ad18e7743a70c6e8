/*
 * Defines the results that MBGenieSDK.init returns after it checks its arguments. Each result
 * pairs a code string, equal to the constant's name, with a readable message. getAppKey also uses
 * the INIT_ERROR message as its exception text.
 */
package com.telnenor.aladdin.genie.sdk;

/**
 * SDK的初始化返回错误码，每个错误码包含有错误信息，方便查找问题
 */
public enum MBGenieResult {
	/**
	 * SDK初始化成功
	 */
	MBGENIE_SDK_SUCCESS("MBGENIE_SDK_SUCCESS", "Success"),

	/**
	 * SDK没有被正确初始化，当出现该问题时，请检查是否调用过MBGenieSDK.init()方法，或者MBGenieSDK.init前传入的参数是否正确
	 */
	MBGENIE_SDK_INIT_ERROR("MBGENIE_SDK_INIT_ERROR", "MBGenieSDK没有被正确初始化！"),

	/**
	 * 调用SDK初始化方法时，传入的Context对象为null，请检查MBGenieSDK.init()方法传入的Context对象
	 */
	MBGENIE_SDK_INIT_CONTEXT_IS_NULL_ERROR("MBGENIE_SDK_INIT_CONTEXT_IS_NULL_ERROR", "Context不能为空"),

	/**
	 * 调用SDK初始化方法时，传入的appkey为空，请检查MBGenieSDK.init()方法传入的appkey是否有误
	 */
	MBGENIE_SDK_INIT_APPKEY_IS_NULL_ERROR("MBGENIE_SDK_INIT_APPKEY_IS_NULL_ERROR", "AppKey不能为空");

	private MBGenieResult(String errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	/**
	 * These fields are not final. The setters below change the shared enum constant itself, so
	 * every later caller of getErrorCode or getErrorMsg sees the change, including getAppKey's
	 * exception message.
	 */
	private String errorCode;
	private String errorMsg;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
