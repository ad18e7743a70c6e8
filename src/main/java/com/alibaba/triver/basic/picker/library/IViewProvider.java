package com.alibaba.triver.basic.picker.library;

import android.view.View;

/**
 * Makes the rows of a picker wheel: the row layout, how an item is shown in a row, and how a row
 * looks when it is (or is not) the selected one.
 */
public interface IViewProvider<T> {
    int resLayout();

    void onBindView(View view, T data);

    void updateView(View view, boolean isSelected);
}
