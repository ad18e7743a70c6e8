/*
 * Related-items presenter contract. The view reports a click on a related item by its id, and a
 * property value button click.
 */
package com.taobao.tao.sku.presenter.property;

import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.property.IRelatedView;

public interface IRelatedPresenter<V extends IRelatedView> extends IBasePresenter<V> {

    void onRelatedItemClicked(String itemId);

    void onPropValueBtnClicked(String propValueId, boolean isAdded);
}
