/*
 * Forwards each runtime exception the SDK reports to MsgRTErrorRepoter, together with the
 * application object taken from Env.
 */
package com.taobao.message.launcher.provider;

import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.util.Env;

/**
 * Hands the SDK's runtime errors to the error reporter.
 */
public class TaoRTExceptionProvider implements IRTExceptionHandler {

    @Override
    public void onRTException(MsgRTExceptionInfo exceptionInfo) {
        MsgRTErrorRepoter.sendMsgRtError(Env.getApplication(), exceptionInfo);
    }
}
