package com.taobao.android.behavir.strategy;

import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;

/**
 * Decides whether a placement task should run now.
 */
public interface UppRunnableStrategy {
    boolean isAvailable(ContextImpl context);

    boolean runnable(ContextImpl context, UppSolutionState solutionState);
}
