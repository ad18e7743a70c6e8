/*
 * Opens the system notification settings for the event's context, and does nothing when the event
 * has no context.
 */
package com.taobao.etao.newcart.event;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.sns.utils.NotificationsUtils;

public class OpenNotifacationSubscriber extends BaseSubscriber {
    @Override
    public void onHandleEvent(TradeEvent event) {
        if (event.getContext() != null) {
            NotificationsUtils.goToSetting(event.getContext());
        }
    }

}
