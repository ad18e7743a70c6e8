/*
 * Installment section presenter contract. The view reports a click on one installment option,
 * together with whether that option may be selected.
 */
package com.taobao.tao.sku.presenter.installment;

import com.taobao.tao.sku.entity.bean.InstallmentVO;
import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.installment.IInstallmentView;

public interface IInstallmentPresenter<V extends IInstallmentView> extends IBasePresenter<V> {

    void onInstallmentItemClicked(InstallmentVO installmentVO, boolean canSelect);
}
