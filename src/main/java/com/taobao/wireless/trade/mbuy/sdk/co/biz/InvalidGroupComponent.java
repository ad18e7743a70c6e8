/*
 * Wraps a group's JSON fields and exposes their "title" entry, both through a getter and inside
 * toString. Every method first copies the static $ipChange hook into a local. When a hook is set,
 * the method forwards the call to ipc$dispatch as a method-signature string plus the receiver and
 * returns that result. Otherwise it runs the body shown.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class InvalidGroupComponent extends Component {
    public static transient volatile IpChange $ipChange;

    public InvalidGroupComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
    }

    public String getTitle() {
        final IpChange ipChange = $ipChange;
        // fastjson's getString returns null when "title" is absent, so an untitled group prints as
        // title=null in toString.
        return (String) ((ipChange != null && ipChange instanceof IpChange)
                ? ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this})
                : fields.getString("title"));
    }

    @Override public String toString() {
        final IpChange ipChange = $ipChange;
        return (String) ((ipChange != null && ipChange instanceof IpChange)
            ? ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[] { this })
            : super.toString() + " - InvalidGroupComponent [title=" + getTitle()
                + "]");
    }

    // Instant-reload hook: no superclass method is dispatched through here
    public static Object ipc$super(InvalidGroupComponent component, String name, Object... args) {
        try {
            name.hashCode();
            // This always throws. A null name fails with NullPointerException at the bare hashCode
            // call; any other name gets an InstantReloadException naming it and its hash code. The
            // catch passes either one on through rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/biz/InvalidGroupComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged without a
        // throws clause. The RuntimeException return type only lets callers write throw
        // rethrow$(...) as a terminating statement.
        throw (T) thrown;
    }
}
