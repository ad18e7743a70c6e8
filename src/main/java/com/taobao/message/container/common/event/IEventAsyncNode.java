package com.taobao.message.container.common.event;

import io.reactivex.Observable;

/**
 * The asynchronous form of IEventNode: each step answers with an Observable of "consumed".
 */
public interface IEventAsyncNode {
    void setAsyncDispatchParent(IEventAsyncNode parent);

    IEventAsyncNode getAsyncDispatchParent();

    Observable<Boolean> dispatchAsync(BubbleEvent<?> event);

    Observable<Boolean> interceptAsync(BubbleEvent<?> event);

    Observable<Boolean> handleEventAsync(BubbleEvent<?> event);
}
