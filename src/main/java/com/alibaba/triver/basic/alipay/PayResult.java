/*
 * Defines the string codes and numeric result types used to report how an Alipay payment callback
 * ended: one success code, several failure codes and several error codes.
 */
package com.alibaba.triver.basic.alipay;

public class PayResult {
    public static final String RESULT_OK = "success";
    public static final String FAIL_UNSUCCESS = "fail_unsuccess";
    public static final String FAIL_PAY_PASSWORD_VALIDATE = "fail_pay_passwrd_validate";
    public static final String FAIL_JUMP_OTHER_URL = "fail_jump_other_url";
    public static final String ERROR_ALIPAY_CALLBACK_RESULT = "error_alipay_callback_result";
    public static final String ERROR_UNKNOWN_CALLBACK_ACTION = "error_alipay_callback_unknown_action";


    /**
     * These are numeric outcome categories: success is 1, fail is 2 and error is -1.
     */
    public static final int RESULT_TYPE_SUCCESS = 1;
    public static final int RESULT_TYPE_FAIL = 2;
    public static final int RESULT_TYPE_ERROR = -1;
    /**
     * Unlike the codes above, these are non-static and non-final, so each is read through a
     * PayResult instance and can be reassigned.
     */
    public String FAIL_WAP_NEXT_URL = "fail_wap_h5_url";
    public String FAIL_BROADCAST_ALIPAY_RESULT = "fail_broadcast_alipay_result";
    public String ERROR_NO_PARAMS = "error_no_params";
    public String ERROR_UNKNOWN = "error_unknown";
    public String ERROR_WAP_NOT_BROADCAST = "error_wap_not_broadcast";

}
