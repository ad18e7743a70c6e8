package com.taobao.message.kit.core;

/**
 * Base of the lazily set-up singletons: the expensive set-up in costlyIdempotentOperation runs once,
 * on the first getLazy call, whichever thread makes it.
 */
public abstract class BaseLazySingleInstance<T> {

    private volatile T mInstance;

    /**
     * Does the set-up and returns the ready instance. Runs at most once.
     */
    public abstract T costlyIdempotentOperation();

    public T getLazy() {
        T instance = mInstance;
        if (instance == null) {
            synchronized (this) {
                instance = mInstance;
                if (instance == null) {
                    instance = costlyIdempotentOperation();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }
}
