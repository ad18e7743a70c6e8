package com.taobao.android.dexposed;

/**
 * Callback run around a hooked method: before it (may set a result to skip the method) and after it.
 */
public abstract class XC_MethodHook implements Comparable<XC_MethodHook> {
    public static final int PRIORITY_DEFAULT = 50;

    public final int priority;

    public XC_MethodHook() {
        this(PRIORITY_DEFAULT);
    }

    public XC_MethodHook(int priority) {
        this.priority = priority;
    }

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    @Override
    public int compareTo(XC_MethodHook other) {
        if (this == other) {
            return 0;
        }
        // Higher priority first.
        if (other.priority != this.priority) {
            return other.priority - this.priority;
        }
        return System.identityHashCode(this) < System.identityHashCode(other) ? -1 : 1;
    }

    public static class MethodHookParam {
        public java.lang.reflect.Member method;
        public Object thisObject;
        public Object[] args;
        private Object result = null;
        private Throwable throwable = null;
        /* Set once a result or throwable is given before the call: the hooked method is then skipped. */
        public boolean returnEarly = false;

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
            this.throwable = null;
            this.returnEarly = true;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public boolean hasThrowable() {
            return throwable != null;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
            this.result = null;
            this.returnEarly = true;
        }

        public Object getResultOrThrowable() throws Throwable {
            if (throwable != null) {
                throw throwable;
            }
            return result;
        }
    }
}
