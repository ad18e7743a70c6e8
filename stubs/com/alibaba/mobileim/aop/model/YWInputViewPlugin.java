/* Stand-in for the IM SDK's input bar plugin (outside SDK): one button of the chat input bar, known by its id. */
package com.alibaba.mobileim.aop.model;

import android.view.View;

public class YWInputViewPlugin {
    private final int id;
    private final View view;

    public YWInputViewPlugin(View view, int id) {
        this.view = view;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public View getView() {
        return view;
    }
}
