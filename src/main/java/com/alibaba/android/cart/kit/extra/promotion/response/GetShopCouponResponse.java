/*
 * Mtop response type whose overridden getData always returns null, giving no payload object.
 */
package com.alibaba.android.cart.kit.extra.promotion.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetShopCouponResponse extends BaseOutDo {

    @Override
    public Object getData() {
        return null;
    }

}
