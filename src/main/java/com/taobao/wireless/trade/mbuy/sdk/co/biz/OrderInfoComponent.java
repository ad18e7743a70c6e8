package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class OrderInfoComponent extends Component {
    public static transient volatile IpChange $ipChange;

    public OrderInfoComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
    }

    public String getTitle() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
                ? ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this})
                : fields.getString("title"));
    }

    public String getIcon() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getIcon.()Ljava/lang/String;", new Object[]{this});
        }
        // The icon is nested: fields {"icon": {"image": "x"}} give "x". When the icon object is
        // missing, the method returns null instead of throwing; an icon object without "image"
        // also gives null.
        JSONObject icon = fields.getJSONObject("icon");

        return icon != null ? icon.getString("image") : null;
    }

    @Override
    public String toString() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
                ? ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this})
                : super.toString() + " - OrderGroupComponent [title=" + getTitle() + ", icon=" + getIcon() + "]");
    }

    // Instant-reload hook: no superclass method is dispatched through here
    public static Object ipc$super(OrderInfoComponent component, String name, Object... args) {
        try {
            // The hashCode call makes a null name throw NullPointerException first. Otherwise the
            // InstantReloadException reports the unmatched name, and both are rethrown via
            // rethrow$.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/biz/OrderInfoComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Rethrows any Throwable unchecked, since the cast to T is erased at runtime.
        throw (T) thrown;
    }
}
