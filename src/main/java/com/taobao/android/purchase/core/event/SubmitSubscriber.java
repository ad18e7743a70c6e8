/*
 * Handles the submit event by handing off to the presenter's createOrder. It does no field writes,
 * rollback setup or linkage of its own. The constructor enables the base class's frequency
 * control, as the quantity and town subscribers also do.
 */
package com.taobao.android.purchase.core.event;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.core.PurchasePresenter;

/**
 * 提交订单事件 处理
 */

public class SubmitSubscriber extends BaseSubscriber {

    public transient static volatile IpChange $ipChange;

    public SubmitSubscriber() {
        enableControlFrequency();
    }

    @Override
    public void onHandleEvent(TradeEvent tradeEvent) {
        // A replacement set in $ipChange takes the call instead. Otherwise mPresenter is cast to
        // PurchasePresenter, so any other presenter type throws ClassCastException.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onHandleEvent.(Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)V", new Object[]{this, tradeEvent});
            return;
        }
        ((PurchasePresenter) mPresenter).createOrder();
    }

    /**
     * Always throws an InstantReloadException naming the method; the subscriber and args are
     * ignored.
     */
    public static Object ipc$super(SubmitSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/core/event/SubmitSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
