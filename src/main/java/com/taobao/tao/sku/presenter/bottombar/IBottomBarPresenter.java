/*
 * Bottom bar presenter contract. The view forwards its buy, cart, confirm and replenishment-remind
 * clicks here, and a change of the bar's style arrives as a string.
 */
package com.taobao.tao.sku.presenter.bottombar;

import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.bottombar.IBottomBarView;

public interface IBottomBarPresenter<V extends IBottomBarView> extends IBasePresenter<V> {

    void onBottomBarStyleChanged(String bottomBarStyle);

    void onBuyBtnClicked();

    void onCartBtnClicked();

    void onConfirmBtnClicked();

    void onReplenishmentRemindClicked();
}
