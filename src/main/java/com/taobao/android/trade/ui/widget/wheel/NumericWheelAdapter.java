/*
 * Presents a consecutive integer range to the wheel, where index i stands for minValue + i and is
 * written as plain digits or through the given format string.
 */
package com.taobao.android.trade.ui.widget.wheel;

import android.content.Context;

import java.util.Locale;

/**
 * The numbers from minValue to maxValue, each written with the format ("%d" unless given, "%02d" for minutes).
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final int mMinValue;
    private final int mMaxValue;
    private final String mFormat;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, so minValue 0 and maxValue 59 give 59 - 0 + 1 = 60 items.
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = mMinValue + index;
        // Formatting uses the default locale; with "%02d" and minValue 0, index 5 gives "05",
        // while with no format it gives "5".
        return mFormat == null ? Integer.toString(value) : String.format(Locale.getDefault(), mFormat, value);
    }
}
