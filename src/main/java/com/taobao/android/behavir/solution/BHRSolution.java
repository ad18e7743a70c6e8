package com.taobao.android.behavir.solution;

import android.content.Context;

import java.util.Map;

/**
 * A solution that a behaviour task runs: whether to run, its input, what to do with the result.
 */
public interface BHRSolution {
    String getName();

    boolean isMultiInstance();

    boolean runnable(ContextImpl context);

    void onPrepare(ContextImpl context);

    Map<String, Object> getInput(ContextImpl context);

    Map<String, String> getInternalEventArgs(ContextImpl context);

    void onFinish(ContextImpl context, Map<String, Object> result);

    boolean isNeedTakeOverRun();

    void takeOverRun(ContextImpl context, Runnable runnable);

    Context sceneContext();
}
