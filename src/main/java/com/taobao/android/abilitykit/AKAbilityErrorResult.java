/*
 * Failure result wrapping an AKAbilityError: hasError is always true, while isInterrupt follows
 * the needExitChain flag, so an error can let the chain continue.
 */
package com.taobao.android.abilitykit;

/**
 * 能力出错; needExitChain 为 true 时中断后续能力链.
 */
public class AKAbilityErrorResult extends AKAbilityExecuteResult<AKAbilityError> {

    private final boolean needExitChain;

    public AKAbilityErrorResult(AKAbilityError error, boolean needExitChain) {
        super(error);
        this.needExitChain = needExitChain;
    }

    @Override
    public boolean hasError() {
        return true;
    }

    @Override
    public boolean isInterrupt() {
        return needExitChain;
    }
}
