/*
 * Title section presenter contract. The view reports a click on the title picture (with its
 * SkuImageVO) and a click on the close button.
 */
package com.taobao.tao.sku.presenter.title;

import com.taobao.tao.sku.entity.dto.SkuImageVO;
import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.title.ISkuTitleView;

public interface ITitlePresenter<V extends ISkuTitleView> extends IBasePresenter<V> {

    void onTitlePicClicked(SkuImageVO skuImageVO);

    void onCloseBtnClicked();
}
