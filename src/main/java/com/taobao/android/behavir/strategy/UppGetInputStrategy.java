package com.taobao.android.behavir.strategy;

import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;

import java.util.Map;

/**
 * Builds a placement task's model input (K -> V) from the solution's state.
 */
public interface UppGetInputStrategy<K, V> {
    Map<K, V> getInput(ContextImpl context, UppSolutionState state);

    boolean isAvailable(ContextImpl context);
}
