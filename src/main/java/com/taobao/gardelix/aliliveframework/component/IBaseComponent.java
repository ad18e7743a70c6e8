package com.taobao.gardelix.aliliveframework.component;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/**
 * A component of the live room that builds its view in a stub or a parent and is destroyed with its
 * room.
 */
public interface IBaseComponent {

    View initView(ViewStub viewStub);

    View initView(ViewGroup viewGroup);

    void destroy();
}
