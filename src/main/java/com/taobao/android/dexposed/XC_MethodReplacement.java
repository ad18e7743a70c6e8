/*
 * Turns a hook into a full replacement: the work runs in the before phase, and whatever
 * replaceHookedMethod returns or throws is stored on the param, whose returnEarly flag is then
 * set; the after phase is final and does nothing.
 */
package com.taobao.android.dexposed;

/**
 * Hook that replaces the hooked method: its result is what replaceHookedMethod returns.
 */
public abstract class XC_MethodReplacement extends XC_MethodHook {
    public XC_MethodReplacement() {
        super();
    }

    public XC_MethodReplacement(int priority) {
        super(priority);
    }

    @Override
    protected final void beforeHookedMethod(MethodHookParam param) throws Throwable {
        try {
            // setResult clears any earlier throwable and sets returnEarly, so even a null return
            // counts as a given result.
            param.setResult(replaceHookedMethod(param));
        } catch (Throwable t) {
            // The exception is kept on the param instead of escaping here; getResultOrThrowable
            // rethrows it later.
            param.setThrowable(t);
        }
    }

    @Override
    protected final void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected abstract Object replaceHookedMethod(MethodHookParam param) throws Throwable;
}
