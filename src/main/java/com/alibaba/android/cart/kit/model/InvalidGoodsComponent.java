/*
 * A cart goods component that adds no state or behaviour of its own, so it differs from
 * CartGoodsComponent only by its type. The constructor passes the cart origin up to
 * CartGoodsComponent.
 */
package com.alibaba.android.cart.kit.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * Invalid goods component.
 *
 */

public class InvalidGoodsComponent extends CartGoodsComponent {
public static transient volatile IpChange $ipChange;

    public InvalidGoodsComponent(CartFrom from) {
        super(from);
    }

    // Instant Run super-call hook; no super methods are dispatched, so every name is rejected.
    public static Object ipc$super(InvalidGoodsComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every name is rejected with a message naming it and its hash code; a null name fails
            // at the line above instead.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/cart/kit/model/InvalidGoodsComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Through erasure this throws any Throwable without declaring it.
        throw (T) thrown;
    }
}
