/*
 * Handles the validation-success event by calling the presenter's createOrderValidateSuccess,
 * which requires mPresenter to be a PurchasePresenter. Unlike SubmitSubscriber it declares no
 * constructor, so frequency control is not enabled for this event.
 */
package com.taobao.android.purchase.core.event;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.core.PurchasePresenter;

/**
 * 交易校验成功，去创建订单事件
 */

public class ValidateSuccessSubscriber extends BaseSubscriber {

    public transient static volatile IpChange $ipChange;

    @Override
    public void onHandleEvent(TradeEvent tradeEvent) {
        // When $ipChange is set, the call is forwarded there and the presenter is not called.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onHandleEvent.(Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)V", new Object[]{this, tradeEvent});
            return;
        }

        ((PurchasePresenter) mPresenter).createOrderValidateSuccess();

    }

    /**
     * Throws for any method name; rethrow$ lets the InstantReloadException pass up unchecked.
     */
    public static Object ipc$super(ValidateSuccessSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/purchase/core/event/ValidateSuccessSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
