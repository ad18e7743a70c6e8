package com.taobao.message.datasdk.ext.wx.goods;

import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;

/**
 * Loads goods (items) shown in chat cards.
 */
public interface IGoodService {

    /**
     * Loads the item; the callback gets the Goods as its first result.
     */
    void listGoods(String itemId, RequestCallback callback);

    /**
     * The cached item, or null when it has not been loaded.
     */
    Goods listGoodsFromCache(String itemId);

    String getBaseUrl();
}
