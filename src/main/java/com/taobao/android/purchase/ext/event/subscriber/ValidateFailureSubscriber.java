/*
 * Scrolls the list toward the component that failed validation, which is found by identity in the
 * data source body.
 */
package com.taobao.android.purchase.ext.event.subscriber;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;

import java.util.List;

public class ValidateFailureSubscriber extends BaseSubscriber {

    @Override
    public void onHandleEvent(TradeEvent event) {
        // Logic for scroll list to target position
        List body = mPresenter.getDataManager().getDataSource().getBody();
        if (body == null) {
            return;
        }
        int count = body.size();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < body.size(); i++) {
            if (body.get(i) == mComponent) {
                int targetPosition = i;
                // 滚动位置
                int firstCompletelyVisibleItemPosition = mPresenter.getViewManager().findFirstVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition < i) {
                    // If the item lies below the first visible row, aim three rows further on,
                    // capped at the item itself: i=10 with count=20 gives 13, and i=18 gives 18.
                    targetPosition = i + 3 >= count ? i : i + 3;
                } else {
                    // Otherwise aim three rows earlier, floored at 0: i=5 gives 2, and i=2 gives
                    // 0.
                    targetPosition = i - 3 <= 0 ? 0 : i - 3;
                }
                mPresenter.getViewManager().scrollToPosition(targetPosition);
                return;
            }
        }
    }
}
