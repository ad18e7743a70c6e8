/*
 * Extends the cart remote listener so that each successful response runs the inherited onSuccess
 * handling and then the abstract onSuccessExt hook supplied by subclasses. When the static
 * $ipChange field is set, onSuccess passes its boxed arguments to that object instead and skips
 * both steps. ipc$super lets such an object reach the inherited onSuccess through a private bridge
 * method.
 */
package com.taobao.wireless.trade.mcart.sdk.co.business;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class TradeAddBagListener extends AbstractCartRemoteBaseListener {
    public static transient volatile IpChange $ipChange;

    /** For the default client cart (the cart core's single cart). */
    public TradeAddBagListener() {
        // Delegates with CartFrom.DEFAULT_CLIENT, so both constructors give the superclass a cart
        // source.
        this(CartFrom.DEFAULT_CLIENT);
    }

    public TradeAddBagListener(CartFrom cartFrom) {
        super(cartFrom);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        IpChange change = $ipChange;
        // Hot-patched implementation takes over when one is installed
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V",
                    new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
            return;
        }
        super.onSuccess(i, mtopResponse, baseOutDo, o);
        // Runs after the inherited handling returns; if that throws, the hook is skipped.
        onSuccessExt(i, mtopResponse, baseOutDo, o);
    }

    // Entry point for patched code to reach superclass methods by signature hash
    public static Object ipc$super(TradeAddBagListener listener, String methodName, Object... args) {
        try {
            // Only one method name is accepted; any other name fails with an
            // InstantReloadException giving the name and its hash.
            if (methodName.hashCode() != 2057952281) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/wireless/trade/mcart/sdk/co/business/TradeAddBagListener"));
            }
            // Arguments arrive boxed in onSuccess order, so args[0] must be a Number.
            listener.super$onSuccess(((Number) args[0]).intValue(), (MtopResponse) args[1], (BaseOutDo) args[2], args[3]);
            return null;
        } catch (Throwable undeclared$) {
            // Lets checked exceptions escape without a throws clause.
            throw rethrow$(undeclared$);
        }
    }

    public abstract void onSuccessExt(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o);

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked, so the same throwable is thrown as is and the method never
        // returns normally.
        throw (T) thrown;
    }

    /**
     * ipc$super is static and cannot use super, so this bridge calls the superclass onSuccess and
     * bypasses this class's override and its dispatch check.
     */
    private void super$onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        super.onSuccess(i, mtopResponse, baseOutDo, o);
    }
}
