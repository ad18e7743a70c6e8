/*
 * Receives the undowngrade trade event. Its handler has no effect of its own; it only forwards to
 * a dispatcher when one is set in $ipChange.
 */
package com.taobao.etao.newcart.event;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CartUndowngradeSubscriber extends BaseSubscriber {
    /**
     * When set, this dispatcher receives onHandleEvent calls.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void onHandleEvent(TradeEvent event) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onHandleEvent.(Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)V",
                    new Object[]{this, event});
            return;
        }
    }

    /**
     * Always throws. The exception names the requested method and its hash code, and is rethrown
     * unchecked through rethrow$.
     */
    public static Object ipc$super(CartUndowngradeSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/newcart/event/CartUndowngradeSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable without declaring it, since the cast to the type parameter is not
     * checked at runtime.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
