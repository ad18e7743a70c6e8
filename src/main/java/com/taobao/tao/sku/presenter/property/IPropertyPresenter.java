/*
 * Property section presenter contract. A value button click arrives either as a prop id and value
 * id pair or as one combined id; a separate callback reports a selected value.
 */
package com.taobao.tao.sku.presenter.property;

import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.property.IPropertyView;

public interface IPropertyPresenter<V extends IPropertyView> extends IBasePresenter<V> {

    void onPropValueBtnClicked(String propId, String valueId, boolean isAdded);

    void onPropValueBtnClicked(String propValueId, boolean isAdded);

    void onPropValueSelected(String propValueId);
}
