package com.taobao.message.kit.provider;

import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;

/**
 * Receives the runtime exceptions the kit records.
 */
public interface IRTExceptionHandler {
    void onRTException(MsgRTExceptionInfo exceptionInfo);
}
