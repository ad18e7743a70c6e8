package com.telnenor.mvpframework.manager;

import com.telnenor.mvpframework.ClickErrorViewListener;
import com.telnenor.unwdinamicxcontainer.presenter.dxcengine.IDXCErrorViewListener;

/**
 * Passes taps on the engine's error view (its refresh button) to the listener the page registers.
 */
public class BaseStatusManager {

    private final BaseViewManager mViewManager;

    public BaseStatusManager(BaseViewManager viewManager) {
        mViewManager = viewManager;
    }

    public void registerErrorViewListener(final ClickErrorViewListener listener) {
        if (mViewManager == null || listener == null) {
            return;
        }
        mViewManager.getDxcEngine().setErrorViewListener(new IDXCErrorViewListener() {
            @Override
            public void clickRefreshBtn() {
                listener.clickErrorView();
            }
        });
    }
}
