/*
 * A stateless RxJava Function that passes each value, cast to MapChangedEvent, to
 * DynamicContainer._lambda$findLayerByClass$39 and returns its result. The single instance is made
 * when the class loads and is handed out by the factory each time, unless the static $ipChange
 * hook is set.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;

import io.reactivex.functions.Function;

public final class DynamicContainer$$Lambda$23 implements Function {

    public static transient volatile IpChange $ipChange;
    private static final DynamicContainer$$Lambda$23 instance = new DynamicContainer$$Lambda$23();

    private DynamicContainer$$Lambda$23() {
    }

    public static Function lambdaFactory$() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Function) ipChange.ipc$dispatch("lambdaFactory$.()Lio/reactivex/functions/Function;", new Object[0]);
        }
        return instance;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object event) throws Exception {
        // Reading the hook into a local keeps the check and the dispatch on one object.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, event});
        }
        // Input that is not a MapChangedEvent throws ClassCastException.
        return DynamicContainer._lambda$findLayerByClass$39((MapChangedEvent) event);
    }
}
