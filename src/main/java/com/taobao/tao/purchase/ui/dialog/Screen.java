package com.taobao.tao.purchase.ui.dialog;

import android.view.View;

/** A dialog that shows data of type T: it makes its view, fills it, shows it and is confirmed by the buyer. */
public interface Screen<T> {
    void fillData(T data);

    void show(T data);

    View inflate();

    void confirm();
}
