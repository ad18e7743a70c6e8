/*
 * Picks a strategy for a task: the trigger-scheme variant when it reports itself available,
 * otherwise the page-scheme variant, so a non-null strategy is always returned.
 */
package com.taobao.android.behavir.strategy;

import androidx.annotation.NonNull;

import com.taobao.android.behavir.solution.ContextImpl;

public class UppStrategyHelper {

    @NonNull
    public static UppRunnableStrategy getRunnableStrategy(ContextImpl context) {
        UppRunnableStrategy strategy = new UppTriggerSchemeRunnableStrategy();
        if (strategy.isAvailable(context)) {
            return strategy;
        }
        // The fallback is returned without checking its own isAvailable, so tasks matching neither
        // strategy still get the page-scheme one.
        return new UppPageSchemeRunnableStrategy();
    }

    @NonNull
    public static UppGetInputStrategy<String, Object> getInputStrategy(ContextImpl context) {
        UppGetInputStrategy<String, Object> strategy = new UppTriggerSchemeGetInputStrategy();
        if (strategy.isAvailable(context)) {
            return strategy;
        }
        return new UppPageSchemeGetInputStrategy();
    }
}
