package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class ItemComponent extends Component {
    public static transient volatile IpChange $ipChange;

    public ItemComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
    }

    public String getItemId() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
            ? ipChange.ipc$dispatch("getItemId.()Ljava/lang/String;", new Object[] { this })
            : fields.getString("itemId"));
    }

    public String getSkuId() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
            ? ipChange.ipc$dispatch("getSkuId.()Ljava/lang/String;", new Object[] { this })
            : fields.getString("skuId"));
    }

    public String getCartId() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
            ? ipChange.ipc$dispatch("getCartId.()Ljava/lang/String;", new Object[] { this })
            : fields.getString("cartId"));
    }

    public boolean isValid() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isValid.()Z", new Object[] { this });
        }
        // getBoolean yields null when "valid" is missing, and that case counts as valid. An item
        // is reported invalid only when the field explicitly holds false.
        Boolean valid = fields.getBoolean("valid");
        return valid != null ? valid : true;
    }

    public String getReason() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
            ? ipChange.ipc$dispatch("getReason.()Ljava/lang/String;", new Object[] { this })
            : fields.getString("reason"));
    }

    @Override public String toString() {
        final IpChange ipChange = $ipChange;
        // Each getter called here re-checks the hook on its own, so a dispatched getter also
        // changes this text. The reason is not part of the output.
        return (String) ((ipChange != null && ipChange instanceof IpChange)
            ? ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[] { this })
            : super.toString() + " - ItemComponent [itemId=" + getItemId() + ", skuId=" + getSkuId()
                + ", cartId=" + getCartId() + ", valid=" + isValid() + "]");
    }

    // Instant-reload hook: no superclass method is dispatched through here
    public static Object ipc$super(ItemComponent component, String name, Object... args) {
        try {
            // Calling hashCode on a null name throws NullPointerException before the message is
            // built. Every path through this method ends in a throw.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/biz/ItemComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Lets a checked Throwable escape without a throws clause, because the cast to T
        // disappears at runtime and the original exception propagates as is.
        throw (T) thrown;
    }
}
