package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Subscriber;

import java.util.Map;

/**
 * A chain step that takes over when an earlier step failed: it gets the error and emits what the
 * chain goes on with.
 */
public interface IErrorResumeNextNode<OUT_PARAM> {
    void onErrorResumeNext(Throwable throwable, Map<String, Object> callContext, Subscriber<? super OUT_PARAM> subscriber);
}
