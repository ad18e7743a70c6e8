/*
 * Names two error codes, one for abandoned and one for canceled requests, as string constants.
 */
package com.taobao.alimama.net.core.response;

import com.android.alibaba.ip.runtime.IpChange;

public class ResponseCode {

    public static transient volatile IpChange $ipChange;
    public static final String ERROR_CODE_BE_ABANDONED = "ERROR_BE_ABANDONED";
    public static final String ERROR_CODE_BE_CANCELED = "ERROR_BE_CANCELED";
}
