/*
 * Fixed string codes, each distinct, that open API callers pass into CallException. The
 * one-argument CallException constructor uses "-1", which lies outside this set.
 */
package com.taobao.message.message_open_api.constant;

/**
 * Error codes that open API calls report through CallException.
 */
public class ErrorCodes {
    /**
     * CallManager reports this when no class is registered under the requested name.
     */
    public static final String ERR_CODE_API_NOT_FOUND = "1001";
    public static final String ERR_CODE_INVALID_PARAM = "1002";
    public static final String ERR_CODE_EVENT_KEY_NULL = "1003";
    public static final String ERR_CODE_OPENCONTEXT_NULL = "1004";
    public static final String ERR_CODE_QUERY_DATA_FAIL = "1005";
    public static final String ERR_CODE_RESULT_NULL = "1006";
    public static final String ERR_CODE_TIME_OUT = "1007";
    public static final String ERR_CODE_CALL_FAIL = "1008";
    public static final String ERR_CODE_NOT_LOGIN = "1009";
}
