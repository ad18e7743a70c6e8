/*
 * Logs an Rx error under the given tag, or the class's simple name when the tag is empty, and in
 * debug builds then rethrows it wrapped in a checked Exception.
 */
package com.taobao.message.container.common.custom.appfrm;

import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

public class DefaultErrorConsumer implements Consumer<Throwable> {

    private static final String DEFAULT_TAG = DefaultErrorConsumer.class.getSimpleName();
    private String mTag;

    public DefaultErrorConsumer(String tag) {
        this.mTag = tag;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        MessageLog.e(TextUtils.isEmpty(mTag)?DEFAULT_TAG:mTag, throwable.toString());
        // Logging comes first, so the error is recorded even when the debug rethrow follows.
        if(Env.isDebug()){
            throw new Exception(throwable);
        }
    }
}
