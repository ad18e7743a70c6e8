package com.taobao.android.purchase.core.bridge;

import com.alibaba.android.ultron.vfw.web.IWebEventBridge;
import com.taobao.android.purchase.core.PurchasePresenter;

/**
 * The purchase page's "setInfo" bridge: what a web layer over the page uses to reach the page's presenter.
 */
public class SetInfoWebBridge implements IWebEventBridge {
    private final PurchasePresenter mPresenter;

    public SetInfoWebBridge(PurchasePresenter presenter) {
        mPresenter = presenter;
    }
}
