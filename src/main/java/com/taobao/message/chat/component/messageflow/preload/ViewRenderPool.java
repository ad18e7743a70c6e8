package com.taobao.message.chat.component.messageflow.preload;

import android.view.View;

/**
 * A pool of pre-inflated views, registered by name and render type.
 */
public interface ViewRenderPool<T> {

    void register(String name, T type, int layoutId);

    View acquire(String name, T type);

    void preRender(String name, T type, int size);

    void release();
}
