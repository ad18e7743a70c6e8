/*
 * Holds the error code 11001, which is used for mtop ability failures.
 */
package com.taobao.android.tbabilitykit;

import com.android.alibaba.ip.runtime.IpChange;

public class TAKAbilityErrorCode {
    public static transient volatile IpChange $ipChange;
    public static final int ABILITY_ERROR_CODE_MTOP_ERROR = 11001;
}
