package com.taobao.message.uibiz.chat;

import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uikit.callback.DataCallback;

/**
 * Loads the detail of a recommended item and collects or uncollects it.
 */
public interface MPRecommendItemService {
    void loadGoodsItemDetail(GoodsItem goodsItem, DataCallback<GoodsItem> callback);

    void addCollection(GoodsItem goodsItem, DataCallback<GoodsItem> callback);

    void cancelCollection(GoodsItem goodsItem, DataCallback<GoodsItem> callback);
}
