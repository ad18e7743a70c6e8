/*
 * Base for containers: bindModel stores the model in mModel for subclasses, which supply the view,
 * a type code, utilities and the render and destroy steps.
 */
package com.taobao.android.interactive.ui.ictcontainer.container;

import android.view.View;

import com.taobao.android.interactive.ui.ictcontainer.model.IctContainerModel;

public abstract class IctContainer<T extends IctContainerUtils, P extends IctContainerModel> implements IctLifeCycle {
    protected P mModel;
    public abstract View getView();

    public void bindModel(P model) {
        mModel = model;
    }

    public abstract T getContainerUtils();

    public abstract int getType();
}
