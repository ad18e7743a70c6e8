/*
 * Stand-in for the trade injection library's Lazy (outside SDK): an injected reference resolved on
 * the first get() from the implementations joined so far.
 */
package com.taobao.tao.purchase.inject;

public class Lazy<T> {
    private final Class<T> mType;
    private T mValue;
    public boolean got;

    public Lazy(Class<T> type) {
        this.mType = type;
    }

    /**
     * The joined implementation of the type, or null while none is joined (later calls try again).
     */
    public synchronized T get() {
        if (!got) {
            mValue = InjectEngine.resolve(mType);
            got = mValue != null;
        }
        return mValue;
    }
}
