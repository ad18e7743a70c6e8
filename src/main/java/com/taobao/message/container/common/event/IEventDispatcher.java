package com.taobao.message.container.common.event;

/**
 * Something that takes a bubble event and hands it up its event chain.
 */
public interface IEventDispatcher {

    boolean dispatch(BubbleEvent<?> event);
}
