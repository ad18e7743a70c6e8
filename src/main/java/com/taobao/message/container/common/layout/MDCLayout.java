package com.taobao.message.container.common.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places a child view in its parent by a position of one layout style, given as its own model or
 * as the JSON text of it.
 */
public interface MDCLayout<T> {

    void addView(T position, View child, ViewGroup parent);

    void addView(String position, View child, ViewGroup parent);

    String getStyleType();
}
