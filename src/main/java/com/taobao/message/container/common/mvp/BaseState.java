package com.taobao.message.container.common.mvp;

import android.os.Bundle;

/**
 * State that a presenter pushes to its view to render.
 */
public class BaseState {
    public Bundle payload;
}
