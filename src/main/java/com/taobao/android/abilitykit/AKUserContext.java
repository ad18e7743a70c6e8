/*
 * Mutable holder for one caller-supplied object of any type; it starts null with the no-argument
 * constructor and can be replaced later.
 */
package com.taobao.android.abilitykit;

/**
 * 业务方放入能力上下文的对象.
 */
public class AKUserContext<T> {

    private T userContext;

    public AKUserContext() {
    }

    public AKUserContext(T userContext) {
        this.userContext = userContext;
    }

    public T getUserContext() {
        return userContext;
    }

    public void setUserContext(T userContext) {
        this.userContext = userContext;
    }
}
