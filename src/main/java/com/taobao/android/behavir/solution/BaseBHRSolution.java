package com.taobao.android.behavir.solution;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * Base of the solutions, with the input type I and output type O they work with; runs always, takes no
 * input, does nothing with the result, and does not take the run over.
 */
public abstract class BaseBHRSolution<I, O> implements BHRSolution {

    @Override
    public boolean isMultiInstance() {
        return false;
    }

    @Override
    public boolean runnable(ContextImpl context) {
        return true;
    }

    @Override
    public void onPrepare(ContextImpl context) {
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context) {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getInternalEventArgs(ContextImpl context) {
        return Collections.emptyMap();
    }

    @Override
    public void onFinish(ContextImpl context, Map<String, Object> result) {
    }

    @Override
    public boolean isNeedTakeOverRun() {
        return false;
    }

    @Override
    public void takeOverRun(ContextImpl context, Runnable runnable) {
        runnable.run();
    }

    @Override
    public Context sceneContext() {
        return null;
    }
}
