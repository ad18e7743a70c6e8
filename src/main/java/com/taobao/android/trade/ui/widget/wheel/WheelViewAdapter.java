package com.taobao.android.trade.ui.widget.wheel;

/**
 * The items of a wheel: how many there are and the text of each.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
