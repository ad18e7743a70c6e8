package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/**
 * 描述：应付金额
 */
public class OrderPayComponent extends Component {
    public static transient volatile IpChange $ipChange;

    public OrderPayComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
    }

    public String getCurrencySymbol() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
                ? ipChange.ipc$dispatch("getCurrencySymbol.()Ljava/lang/String;", new Object[] { this })
                : engine.getCurrencySymbol());
    }

    public String getPrice() {
        final IpChange ipChange = $ipChange;
        // Price is returned exactly as stored, with no currency symbol or number formatting
        // applied. A missing key gives null.
        return (String) ((ipChange != null && ipChange instanceof IpChange)
                ? ipChange.ipc$dispatch("getPrice.()Ljava/lang/String;", new Object[] { this })
                : fields.getString("price"));
    }

    public String getQuantity() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
                ? ipChange.ipc$dispatch("getQuantity.()Ljava/lang/String;", new Object[] { this })
                : fields.getString("quantity"));
    }

    public String getWeight() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getWeight.()Ljava/lang/String;", new Object[] { this });
        }
        // getDoubleValue returns 0 for a missing or null "weight", so an absent weight falls into
        // the null branch below.
        double w = fields.getDoubleValue("weight");
        // Divides by 1000 and keeps three decimals, so 1500 becomes "1.500" and 2 becomes "0.002".
        // Zero or negative values return null. The format uses the default locale, so the decimal
        // separator follows it.
        return w > 0 ? String.format("%.3f", w / 1000) : null;
    }

    @Override public String toString() {
        final IpChange ipChange = $ipChange;
        return (String)
                ((ipChange != null && ipChange instanceof IpChange)
                        ? ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[] { this })
                        : super.toString() + " - OrderPayComponent [price=" + getPrice() + ", quantity=" + getQuantity()
                                + ", weight=" + getWeight() + "]");
    }

    // Instant-reload hook: no superclass method is dispatched through here
    public static Object ipc$super(OrderPayComponent component, String name, Object... args) {
        try {
            name.hashCode();
            // A null name throws NullPointerException at the hashCode call. Every other name ends
            // in this InstantReloadException, rethrown through rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/biz/OrderPayComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast lets a checked Throwable leave undeclared and unchanged.
        throw (T) thrown;
    }
}
