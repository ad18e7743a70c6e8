/*
 * Purchase-options presenter contract on the base view type. It receives the clicked option
 * button's View, and a banner click with its url.
 */
package com.taobao.tao.sku.presenter.purchase_options;

import android.view.View;

import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.base.IBaseSkuView;

public interface IPurchaseOptionsPresenter<V extends IBaseSkuView> extends IBasePresenter<V> {

    void onPurchaseOptionButtonSelected(View view);

    void onPurchaseBannerClick(View view, String url);
}
