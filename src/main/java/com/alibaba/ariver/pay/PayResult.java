/*
 * Result constants for the pay flow: string codes naming outcomes, and int result types that
 * notifyPayResult sends as the "resultType" extra. Only the static constants can be read without
 * an instance; the plain public fields need a PayResult object.
 */
package com.alibaba.ariver.pay;

/**
 * 支付返回统一错误码
 */
public class PayResult {
	
	public static final String ERROR_ALIPAY_CALLBACK_RESULT = "error_alipay_callback_result";
	public static final String ERROR_UNKNOWN_CALLBACK_ACTION = "error_alipay_callback_unknown_action";
	
	public static final String RESULT_OK = "success";
	public static final String FAIL_PAY_PASSWORD_VALIDATE = "fail_pay_passwrd_validate";
	public String FAIL_BROADCAST_ALIPAY_RESULT = "fail_broadcast_alipay_result";
	public String FAIL_WAP_NEXT_URL = "fail_wap_h5_url";
	public String ERROR_NO_PARAMS = "error_no_params";
	public static final String FAIL_UNSUCCESS = "fail_unsuccess";
	public static final String FAIL_JUMP_OTHER_URL = "fail_jump_other_url";
	/***
	 * 其它错误
	 */
	public String ERROR_UNKNOWN = "error_unknown";
	public String ERROR_WAP_NOT_BROADCAST = "error_wap_not_broadcast";
	/**
	 * Success is 1, failure 2 and error -1. ProTradePayBridgeExtension sends -1 with
	 * ERROR_ALIPAY_CALLBACK_RESULT when a result broadcast cannot be handled.
	 */
	public static final int RESULT_TYPE_SUCCESS = 1;
	public static final int RESULT_TYPE_FAIL = 2;
	public static final int RESULT_TYPE_ERROR = -1;
}
