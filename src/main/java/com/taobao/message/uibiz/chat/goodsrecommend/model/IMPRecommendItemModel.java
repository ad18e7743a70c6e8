package com.taobao.message.uibiz.chat.goodsrecommend.model;

import com.taobao.message.uibiz.chat.base.IModel;
import com.taobao.message.uibiz.chat.goodsrecommend.presenter.IMPRecommendItemPresenter;

/**
 * Loads recommended items' details and collects or uncollects them, reporting to the presenter.
 */
public interface IMPRecommendItemModel extends IModel {
    void setPresenter(IMPRecommendItemPresenter presenter);

    void loadGoodsItemDetail(GoodsItem item);

    void addCollection(GoodsItem item);

    void cancelCollection(GoodsItem item);
}
