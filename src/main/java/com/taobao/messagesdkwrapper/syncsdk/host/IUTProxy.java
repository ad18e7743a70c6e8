/*
 * Reports a success, a failure with its code and message, or a count with a value, each under a
 * module and point name.
 */
package com.taobao.messagesdkwrapper.syncsdk.host;

import androidx.annotation.Keep;

/**
 * Host statistics for the sync SDK.
 */
@Keep
public interface IUTProxy {

    void commitSuccess(String module, String pointName);

    void commitFail(String module, String pointName, int errCode, String errorMsg);

    void commitCount(String module, String pointName, int count, String value);
}
