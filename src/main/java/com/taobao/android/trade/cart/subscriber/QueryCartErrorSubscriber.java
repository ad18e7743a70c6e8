package com.taobao.android.trade.cart.subscriber;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.taobao.android.trade.cart.CartActivity;
import com.taobao.android.trade.event.EventResult;

/**
 * After the cart query failed: ends the pull-to-refresh; the kit shows the error view itself.
 */
public class QueryCartErrorSubscriber extends AbsCartSubscriber {

    private final CartActivity mActivity;

    public QueryCartErrorSubscriber(CartActivity activity) {
        mActivity = activity;
    }

    @Override
    protected EventResult onHandleEvent(CartEvent cartEvent) {
        mActivity.queryCartEnd();
        return EventResult.SUCCESS;
    }
}
