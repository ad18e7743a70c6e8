/*
 * Base for ability results holding a typed payload; by default it reports no error and no
 * interruption, and subclasses may override either check.
 */
package com.taobao.android.abilitykit;

/**
 * 能力执行结果: 结束 ({@link AKAbilityFinishedResult}) 或出错 ({@link AKAbilityErrorResult}).
 */
public abstract class AKAbilityExecuteResult<T> {

    protected T result;

    public AKAbilityExecuteResult() {
    }

    public AKAbilityExecuteResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public boolean hasError() {
        return false;
    }

    /**
     * 是否中断后续能力链
     */
    public boolean isInterrupt() {
        return false;
    }
}
