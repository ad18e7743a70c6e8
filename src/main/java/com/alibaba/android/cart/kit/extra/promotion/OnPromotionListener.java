package com.alibaba.android.cart.kit.extra.promotion;

import com.alibaba.android.cart.kit.extra.promotion.model.PromotionInfo;

/**
 * Called when the user takes one promotion in the promotion float layer.
 */
public interface OnPromotionListener {

    void onPromotionTake(PromotionInfo info);
}
