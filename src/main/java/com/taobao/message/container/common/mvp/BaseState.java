package com.taobao.message.container.common.mvp;

import android.os.Bundle;

/**
 * State that a presenter pushes to its view to render: a tag of what happened, which the view
 * switches on, and extra values.
 */
public class BaseState {
    public String state;
    public Bundle payload;
}
