package com.taobao.android.cart.core.promotion;

import com.taobao.cart.protocol.model.CartShopComponent;

import java.util.List;

import mtopclass.com.taobao.mtop.cart.querypromotion.PromotionInfo;

/**
 * The panel that lists a shop's promotions (coupons, bonuses) and lets the user take one.
 */
public interface CartPromotionInterface {

    void show(CartShopComponent component);

    void setData(List<PromotionInfo> data);

    /** Marks the promotion with this activity id as taken (canApply false) or still open. */
    void setHasTake(String activityId, boolean canApply);

    void setOnPromotionListener(CartPromotion.OnPromotionListener listener);

    /** The back key closes an open panel; true when it did. */
    boolean onBackKeyDown();
}
