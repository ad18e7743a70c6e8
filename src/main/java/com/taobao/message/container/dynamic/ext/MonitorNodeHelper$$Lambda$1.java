/*
 * Wraps one DynamicContainer as a Callable<List>, so code that only takes a supplier can read the
 * container again on each call; nothing is cached between calls.
 */
package com.taobao.message.container.dynamic.ext;

import com.taobao.message.container.dynamic.container.DynamicContainer;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Supplier bound to one container. Each call returns MonitorNodeHelper._lambda$attach$17 for it,
 * the container's current components.
 */
public final class MonitorNodeHelper$$Lambda$1 implements Callable<List> {

    private final DynamicContainer dynamicContainer;

    private MonitorNodeHelper$$Lambda$1(DynamicContainer dynamicContainer) {
        this.dynamicContainer = dynamicContainer;
    }

    /**
     * The private constructor leaves this as the only way to make one, and each call builds a new
     * supplier.
     */
    public static Callable<List> lambdaFactory$(DynamicContainer dynamicContainer) {
        return new MonitorNodeHelper$$Lambda$1(dynamicContainer);
    }

    @Override
    public List call() {
        return MonitorNodeHelper._lambda$attach$17(dynamicContainer);
    }
}
