/*
 * Captures a Class object in an RxJava Predicate over MapChangedEvent. test returns the result of
 * DynamicContainer._lambda$findLayerByClass$38 for that class and the cast event, or the hook's
 * answer when $ipChange is set.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;

import io.reactivex.functions.Predicate;

public final class DynamicContainer$$Lambda$22 implements Predicate {

    public static transient volatile IpChange $ipChange;
    /**
     * Holds the Class given to the factory, fixed for the life of this predicate.
     */
    private final Class arg$1;

    private DynamicContainer$$Lambda$22(Class cls) {
        this.arg$1 = cls;
    }

    public static Predicate lambdaFactory$(Class cls) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Predicate) ipChange.ipc$dispatch("lambdaFactory$.(Ljava/lang/Class;)Lio/reactivex/functions/Predicate;", new Object[]{cls});
        }
        return new DynamicContainer$$Lambda$22(cls);
    }

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object event) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("test.(Ljava/lang/Object;)Z", new Object[]{this, event})).booleanValue();
        }
        // A value that is not a MapChangedEvent throws ClassCastException before the class is
        // consulted.
        return DynamicContainer._lambda$findLayerByClass$38(this.arg$1, (MapChangedEvent) event);
    }
}
