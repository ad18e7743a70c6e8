package com.taobao.android.purchase.kit.view.panel;

import android.view.View;

/** A panel that shows data of type T: it makes its view, fills it, shows it and is confirmed by the buyer. */
public interface Screen<T> {
    void fillData(T data);

    void show(T data);

    View inflate();

    void confirm();
}
