/*
 * Service section presenter contract. The view reports a service item by its vid, with its new
 * checked state.
 */
package com.taobao.tao.sku.presenter.service;

import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.service.IServiceView;

public interface IServicePresenter<V extends IServiceView> extends IBasePresenter<V> {

    void onServiceItemClicked(String vid, boolean checked);
}
