package com.taobao.cart.protocol.event;

/**
 * The kinds of view event a @BindEvent field posts.
 */
public enum EventType {
    CLICK,
    LONG_CLICK
}
