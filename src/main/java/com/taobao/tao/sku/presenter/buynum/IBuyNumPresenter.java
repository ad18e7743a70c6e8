/*
 * Buy-number presenter contract. The view forwards clicks of its increment and decrement buttons
 * here.
 */
package com.taobao.tao.sku.presenter.buynum;

import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.buynum.IBuyNumView;

public interface IBuyNumPresenter<V extends IBuyNumView> extends IBasePresenter<V> {

    void onIncrementBtnClicked();

    void onDecrementBtnClicked();
}
