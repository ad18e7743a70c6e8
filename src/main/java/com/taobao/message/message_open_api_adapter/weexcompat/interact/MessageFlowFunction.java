/*
 * Stateless shared mapper used in a flatMap to turn a ChatLayer into the stream of its default
 * message flow component.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import com.taobao.message.chat.component.chat.ChatLayer;

import io.reactivex.functions.Function;

final class MessageFlowFunction implements Function {
    private static final MessageFlowFunction instance = new MessageFlowFunction();

    private MessageFlowFunction() {
    }

    public static Function create() {
        return instance;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The input must be a ChatLayer; the upstream ofType(ChatLayer.class) filter ensures this.
        return WeexEventHelper.observeDefaultMessageFlow((ChatLayer) o);
    }
}
