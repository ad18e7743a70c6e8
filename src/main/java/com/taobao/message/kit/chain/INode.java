package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Subscriber;

import java.util.Map;

/**
 * One step of a chain: takes the previous step's output and emits its own to the subscriber,
 * then completes (or fails).
 */
public interface INode<IN_PARAM, OUT_PARAM> {
    void handle(IN_PARAM param, Map<String, Object> callContext, Subscriber<? super OUT_PARAM> subscriber);
}
