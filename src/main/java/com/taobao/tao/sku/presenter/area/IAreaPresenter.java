/*
 * Area section presenter contract. It adds one handler, for a click on the choose-area button.
 */
package com.taobao.tao.sku.presenter.area;

import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.area.IAreaView;

public interface IAreaPresenter<V extends IAreaView> extends IBasePresenter<V> {

    void onChoseAreaBtnClicked();
}
