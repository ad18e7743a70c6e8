/*
 * Supplies the view, presenter and model implementations of an async component by calling
 * BaseAsyncFactory.loadTargetAsync with the runtime context's Android context, the requested name
 * and the fixed source "servicehub".
 */
package com.taobao.message.container.dynamic.component;

import com.taobao.message.container.common.component.BaseAsyncComponent;
import com.taobao.message.container.dynamic.BaseAsyncFactory;

import io.reactivex.Observable;

/**
 * 动态Component实现，完全通过ServiceHub进行bind拿到对应的class
 *
 */
public abstract class SimpleAsyncComponent extends BaseAsyncComponent {

    @Override
    public Observable getViewImplAsync(String name) {
        // All three getters pass identical arguments apart from the name, so only the name the
        // caller supplies decides which implementation is loaded.
        return BaseAsyncFactory.loadTargetAsync(getRuntimeContext().getContext(), name, "servicehub");
    }

    @Override
    public Observable getPresenterImplAsync(String name) {
        return BaseAsyncFactory.loadTargetAsync(getRuntimeContext().getContext(), name, "servicehub");
    }

    @Override
    public Observable getModelImplAsync(String name) {
        return BaseAsyncFactory.loadTargetAsync(getRuntimeContext().getContext(), name, "servicehub");
    }

}
