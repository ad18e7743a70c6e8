/*
 * Builds a goods row by handing the underlying JSON object to GoodsViewModelParser, which produces
 * the view model the row holds.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.gartatra.model.EtaoGoodsViewModel;
import com.gartatra.parser.GoodsViewModelParser;

/**
 * @describe  etao通用商品实体
 */

public class EtaoCommonGoodsItem extends CommonBaseItem {
    public EtaoGoodsViewModel goodsViewModel;

    public EtaoCommonGoodsItem(String uuid, int position, SafeJSONObject json) {
        super(uuid, position);
        // Only uuid and position reach the base class; the parser receives the wrapped JSON object
        // rather than the SafeJSONObject itself.
        goodsViewModel = GoodsViewModelParser.parseLegacyWellChosenModel(json.getWrappedJsonObject());
    }

}
