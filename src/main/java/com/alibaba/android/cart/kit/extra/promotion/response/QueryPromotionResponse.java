/*
 * Mtop response wrapper holding a PromotionData payload, which setData stores and getData returns
 * as is.
 */
package com.alibaba.android.cart.kit.extra.promotion.response;

import com.alibaba.android.cart.kit.extra.promotion.model.PromotionData;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryPromotionResponse extends BaseOutDo {

    private PromotionData data;

    /**
     * The narrowed return type lets callers read PromotionData without a cast.
     */
    @Override
    public PromotionData getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(PromotionData data) {
        this.data = data;
    }

}
