/*
 * Handles the submit-button event of the order page by logging the action and asking the order
 * presenter to create the order. Each method first reads the static hook, and when one is
 * installed it forwards the call there and skips its own body.
 */
package com.taobao.etao.order.subscriber;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.telnenor.order.log.OrderLog;
import com.telnenor.order.presenter.UNWOrderPresenter;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 提交按钮点击事件处理
 */
public class CustomSubmitSubscriber extends BaseSubscriber {

    /**
     * Hook read at the start of each method; while it is null every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String TYPE = "submit";

    public CustomSubmitSubscriber() {
        super();
        // Enables BaseSubscriber's frequency control for this handler.
        enableControlFrequency();
    }

    @Override
    public void onHandleEvent(TradeEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onHandleEvent.(Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)V", new Object[]{this, event});
            return;
        }
        // The presenter must be a UNWOrderPresenter, otherwise the cast on the next line throws
        // ClassCastException.
        OrderLog.logInfo("CustomSubmitSubscriber", "提交订单");
        ((UNWOrderPresenter) mPresenter).createOrder();
    }

    /**
     * Always throws InstantReloadException carrying the method name and its hash code, since no
     * name is matched here.
     */
    public static Object ipc$super(CustomSubmitSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/order/subscriber/CustomSubmitSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the generic type is erased, so any Throwable, checked or not, escapes without
     * being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
