/*
 * Unlike DefaultErrorConsumer, throws before logging, so in debug builds the error is rethrown as
 * a RuntimeException and never logged; in other builds it is only logged.
 */
package com.taobao.message.container.common.custom.appfrm;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

public class LogConsumer implements Consumer<Throwable> {
    private static final String TAG = "LogConsumer";

    @Override
    public void accept(Throwable throwable) {
        if(Env.isDebug()){
            throw new RuntimeException(throwable);
        }
        MessageLog.e(TAG, throwable.toString());
    }
}
