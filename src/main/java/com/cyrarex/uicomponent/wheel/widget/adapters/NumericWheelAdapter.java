/*
 * Serves a range of integers to a wheel: item i shows minValue + i, formatted with the format
 * string when one is given. getItem builds or reuses a view, inflated from the item layout if one
 * is set and otherwise a plain centred TextView. It then writes the text into the view with the
 * text id, or into the view itself when it is a TextView. Observers are stored and removed by
 * register and unregister.
 */
package com.cyrarex.uicomponent.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items for the numbers from min to max, each shown with the given format ("%02d:00").
 * Items come from the item layout when one is set, with the text in its item text view.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    /**
     * 0 stands for none in both ids, since Android resource ids are never 0.
     */
    private int itemResourceId;
    private int itemTextResourceId;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Index 0 maps to minValue: with min 8 and format "%02d:00", index 1 gives "09:00". Without a
     * format the plain decimal number is used.
     */
    public CharSequence getItemText(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Returns null outside the range; WheelView then puts the empty item in that slot.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the view, because the caller adds it.
            view = itemResourceId != 0
                    ? LayoutInflater.from(context).inflate(itemResourceId, parent, false)
                    : newTextView();
        }
        TextView textView = null;
        // The text id is looked up first. If it is unset or names no TextView, the root is used
        // when it is a TextView; otherwise the view is returned with no text set.
        if (itemTextResourceId != 0) {
            View found = view.findViewById(itemTextResourceId);
            if (found instanceof TextView) {
                textView = (TextView) found;
            }
        }
        if (textView == null && view instanceof TextView) {
            textView = (TextView) view;
        }
        if (textView != null) {
            textView.setText(getItemText(index));
        }
        return view;
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(18);
        // Top and bottom padding of 8 dp converted to pixels: at density 2 that is 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: min 0 and max 23 give 24 items, and max one below min gives 0.
        return maxValue - minValue + 1;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // A blank TextView with the same look, used for the slots a plain wheel shows past its
        // ends.
        return convertView != null ? convertView : newTextView();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
