/*
 * Adapts an array for the wheel: the item count is the array length, or 0 for a null array, and
 * each item's text is the element itself when it is already a CharSequence, otherwise
 * String.valueOf of it.
 */
package com.taobao.android.trade.ui.widget.wheel;

import android.content.Context;

/**
 * The items of an array, each written as its text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = mItems[index];
        // A null element inside the array becomes the text "null", because String.valueOf writes a
        // null object that way.
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
