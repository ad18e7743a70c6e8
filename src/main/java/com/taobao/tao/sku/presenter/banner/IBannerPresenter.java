/*
 * Banner section presenter contract. It adds nothing to IBasePresenter beyond binding it to
 * IBannerView.
 */
package com.taobao.tao.sku.presenter.banner;

import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.banner.IBannerView;

public interface IBannerPresenter<V extends IBannerView> extends IBasePresenter<V> {
}
