package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class OrderBondComponent extends Component {
    public static transient volatile IpChange $ipChange;

    public OrderBondComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
    }

    /**
     * The quantity stays the stored String, or null when absent, unlike
     * QuantityComponent.getQuantity, which reads it as an int with 0 for a missing value.
     */
    public String getQuantity() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
            ? ipChange.ipc$dispatch("getQuantity.()Ljava/lang/String;", new Object[] { this })
            : fields.getString("quantity"));
    }

    @Override public String toString() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
            ? ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[] { this })
            : super.toString() + " - OrderBondComponent [quantity=" + getQuantity()
                + "]");
    }

    // Instant-reload hook: no superclass method is dispatched through here
    public static Object ipc$super(OrderBondComponent component, String name, Object... args) {
        try {
            // A null name fails here with NullPointerException. Any other name reaches the
            // InstantReloadException below, so no call ever returns normally.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/biz/OrderBondComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The generic cast is erased, so whatever was caught is rethrown unchanged and unwrapped.
        throw (T) thrown;
    }
}
