/*
 * Adds a single URL string to an otherwise plain cart component, written with setUrl and read with
 * getUrl. Both accessors defer to the static $ipChange hook when one is set.
 */
package com.alibaba.android.cart.kit.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public class EmptyComponent extends Component {
public static transient volatile IpChange $ipChange;

    /**
     * Null until setUrl is called; getUrl returns null before then.
     */
    private String mUrl = null;

    public EmptyComponent(CartFrom from) {
        super(from);
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
        }

        return mUrl;
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }

        // Stored as given with no checks, so null or empty values are kept as they are.
        this.mUrl = url;
    }

    // Instant Run super-call hook; no super methods are dispatched, so every name is rejected.
    public static Object ipc$super(EmptyComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The message includes the name and its hash code; a null name fails at the line above
            // instead.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/cart/kit/model/EmptyComponent"));
        } catch (Throwable undeclared$) {
            // The catch passes the exception just thrown through rethrow$ unchanged.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
