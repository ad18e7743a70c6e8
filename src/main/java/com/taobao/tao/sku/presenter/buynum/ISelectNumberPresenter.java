/*
 * Presenter contract for picking a buy number from a list. It sets the number, checks whether an
 * input exceeds a limit, and reports the maximum donate number.
 */
package com.taobao.tao.sku.presenter.buynum;

import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.buynum.ISelectNumberView;

public interface ISelectNumberPresenter<V extends ISelectNumberView> extends IBasePresenter<V> {

    void updateBuyNumber(long buyNum);

    boolean isInputNumberExceed(long inputNum);

    long getMaxDonateNumber();
}
