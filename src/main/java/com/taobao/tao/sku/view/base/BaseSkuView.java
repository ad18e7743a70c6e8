/*
 * Holds the two links every SKU view needs, the presenter and the main view. Both are written by
 * setters after construction and read directly by subclasses as public fields. Subclasses supply
 * getRootView, and hideView switches that root between GONE and VISIBLE.
 */
package com.taobao.tao.sku.view.base;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.IMainView;

/**
 * 所有SKU View的基类，主要定义对MainView的引用以及Presenter的引用，实现Presenter对View的操作
 */
public abstract class BaseSkuView<T extends IBasePresenter> implements IBaseSkuView {

    public static transient volatile IpChange $ipChange;
    public T mPresenter;
    public IMainView mMainView;

    public void setMainView(IMainView mainView) {
        if (null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setMainView.(Lcom/taobao/tao/sku/view/IMainView;)V",new Object[]{this,mainView});
            return;
        }
        mMainView = mainView;
    }

    public void setPresenter(T presenter) {
        if (null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setPresenter.(Lcom/taobao/tao/sku/presenter/base/IBasePresenter;)V",new Object[]{this,presenter});
            return;
        }
        mPresenter = presenter;
    }

    public abstract View getRootView();

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space; a null
     * root makes this call a no-op.
     */
    public void hideView(boolean hide) {
        if (null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("hideView.(Z)V",new Object[]{this,new Boolean(hide)});
            return;
        }
        if (getRootView() != null) {
            getRootView().setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

}
