package com.taobao.message.chat.component.messageflow.base;

/**
 * Told how a list changed: all of it, a range changed, inserted, moved or removed, or a
 * resource of an item loaded. Each method does nothing unless overridden.
 */
public interface OnListChangedCallback<T> {

    default void onChanged(T sender) {
    }

    default void onItemRangeChanged(T sender, int positionStart, int itemCount) {
    }

    default void onItemRangeInserted(T sender, int positionStart, int itemCount) {
    }

    default void onItemRangeMoved(T sender, int fromPosition, int toPosition) {
    }

    default void onItemRangeRemoved(T sender, int positionStart, int itemCount) {
    }

    default void onItemLoad(int resId) {
    }
}
