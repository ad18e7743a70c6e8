package com.taobao.tao.sku.view.base;

import android.view.View;

/** The view of one section of the sku panel. */
public interface IBaseSkuView {

    View getRootView();

    /** Hides (true) or shows the section. */
    void hideView(boolean hide);
}
