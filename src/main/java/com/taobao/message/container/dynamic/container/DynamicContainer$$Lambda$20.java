/*
 * Captures a layer id in an RxJava Predicate over MapChangedEvent. Each test is answered by
 * DynamicContainer._lambda$findLayerById$36, applied to the id and the cast event. If the
 * $ipChange hook is set, the hook answers instead.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;

import io.reactivex.functions.Predicate;

public final class DynamicContainer$$Lambda$20 implements Predicate {

    public static transient volatile IpChange $ipChange;
    /**
     * This field is set once in the constructor, so each test call passes this same id.
     */
    private final String arg$1;

    private DynamicContainer$$Lambda$20(String layerId) {
        this.arg$1 = layerId;
    }

    public static Predicate lambdaFactory$(String layerId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Predicate) ipChange.ipc$dispatch("lambdaFactory$.(Ljava/lang/String;)Lio/reactivex/functions/Predicate;", new Object[]{layerId});
        }
        return new DynamicContainer$$Lambda$20(layerId);
    }

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object event) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The hook's Object result is cast to Boolean and unboxed; a null result would throw
            // NullPointerException.
            return ((Boolean) ipChange.ipc$dispatch("test.(Ljava/lang/Object;)Z", new Object[]{this, event})).booleanValue();
        }
        return DynamicContainer._lambda$findLayerById$36(this.arg$1, (MapChangedEvent) event);
    }
}
