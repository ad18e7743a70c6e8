package com.taobao.android.trade.cart.subscriber;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.taobao.android.trade.cart.CartActivity;
import com.taobao.android.trade.cart.CartRebateInfoManager;
import com.taobao.android.trade.event.EventResult;

/**
 * After the cart came back: ends the pull-to-refresh and asks the rebate info of the items that
 * have none yet.
 */
public class QueryCartSuccessSubscriber extends AbsCartSubscriber {

    private final CartActivity mActivity;

    public QueryCartSuccessSubscriber(CartActivity activity) {
        mActivity = activity;
    }

    @Override
    protected EventResult onHandleEvent(CartEvent cartEvent) {
        mActivity.queryCartEnd();
        CartRebateInfoManager.getInstance().tryToFetchRebateInfo();
        return EventResult.SUCCESS;
    }
}
