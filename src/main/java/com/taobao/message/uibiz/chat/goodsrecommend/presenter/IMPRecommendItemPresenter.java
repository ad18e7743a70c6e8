/*
 * Pairs each of three actions on a GoodsItem (load its detail, collect it, uncollect it) with a
 * success callback and a failure callback that receive the item. The model, which is given this
 * presenter through setPresenter, can report results back through these callbacks.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.presenter;

import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

/**
 * The actions on recommended items and their outcomes.
 */
public interface IMPRecommendItemPresenter {
    void loadGoodsItemDetail(GoodsItem item);

    void loadGoodsItemDetailSuccess(GoodsItem goodsItem);

    void loadGoodsItemDetailFailed(GoodsItem goodsItem);

    void addCollection(GoodsItem item);

    void addCollectionSuccess(GoodsItem goodsItem);

    void addCollectionFailed(GoodsItem goodsItem);

    void cancelCollection(GoodsItem item);

    void cancelCollectionSuccess(GoodsItem goodsItem);

    void cancelCollectionFailed(GoodsItem goodsItem);
}
