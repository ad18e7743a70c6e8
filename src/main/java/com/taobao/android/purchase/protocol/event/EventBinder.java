package com.taobao.android.purchase.protocol.event;

/**
 * Wires one annotated field's value (a view) to its event.
 */
public interface EventBinder<T> {
    void bind(BindEvent bindEvent, T source);
}
