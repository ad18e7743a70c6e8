package com.telnenor.mvpframework.manager;

import com.telnenor.mvpframework.BasePresenter;
import com.telnenor.unwdinamicxcontainer.presenter.dxcengine.UNWWelsaNoEngine;

/**
 * Registers a page's template events and data parsers on the engine of the presenter's view
 * manager. The presenter calls both methods once, after the view manager is made.
 */
public abstract class BaseEventManager {

    private final BasePresenter mPresenter;

    public BaseEventManager(BasePresenter presenter) {
        mPresenter = presenter;
    }

    public BasePresenter getPresenter() {
        return mPresenter;
    }

    public UNWWelsaNoEngine getDXCEngine() {
        return mPresenter.getViewManager().getDxcEngine();
    }

    public abstract void registerCustomEvent();

    public abstract void registerCustomDataParse();
}
