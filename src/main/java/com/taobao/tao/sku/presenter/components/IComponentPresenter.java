/*
 * Presenter contract for the input-component section. Besides the base calls, it hands back the
 * sku model and sets or unchecks extension key-value entries by key, with selected and enabled
 * flags.
 */
package com.taobao.tao.sku.presenter.components;

import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.component.IComponentView;

public interface IComponentPresenter<V extends IComponentView> extends IBasePresenter<V> {

    NewSkuModelWrapper getSkuModel();

    void setExtKVS(String key, String value, boolean select, boolean enable);

    void uncheckExtKey(String key);
}
