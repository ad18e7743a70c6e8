/* Stand-in for the trade framework's IPresenter (outside SDK): what a trade page gives its managers and subscribers:
 * the screen, the data context, the managers and the event handler. */
package com.alibaba.android.ultron.trade.presenter;

import android.app.Activity;

import com.alibaba.android.ultron.trade.event.base.TradeEventHandler;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

public interface IPresenter {
    Activity getContext();

    IDMContext getDataContext();

    BaseDataManager getDataManager();

    BaseViewManager getViewManager();

    TradeEventHandler getTradeEventHandler();

    void respondToLinkage(IDMComponent component);

    String getModuleName();
}
