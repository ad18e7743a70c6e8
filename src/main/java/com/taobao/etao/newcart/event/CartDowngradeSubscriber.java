/*
 * Handles a downgrade trade event. When the event's presenter is a CartPresenter, it reports an
 * error to that cart's status manager, then logs the downgrade through the shared logger in every
 * case.
 */
package com.taobao.etao.newcart.event;

import telnenor.com.unwbase.UNWManager;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CartDowngradeSubscriber extends BaseSubscriber {
    /**
     * When set, this dispatcher receives onHandleEvent calls in place of the body.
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

        // Reports error code 1 with no payload. The log line below still runs for a null event or
        // another presenter type.
        if (null != event && event.getPresenter() instanceof CartPresenter) {
            ((CartPresenter) event.getPresenter()).getStatusManager().notifyOnError(
                    1, null);
        }
        UNWManager.getInstance().getLogger().error("CartDowngradeSubscriber", "CartDowngradeSubscriber", "Downgrade");
    }

    /**
     * Always throws. The exception names the requested method and its hash code, and is rethrown
     * unchecked through rethrow$.
     */
    public static Object ipc$super(CartDowngradeSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/newcart/event/CartDowngradeSubscriber"));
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
