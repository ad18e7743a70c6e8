/*
 * Pairs an ICall implementation class with a level and a scope, so a call class can be handed
 * around together with its settings. The three constructors differ only in which values replace
 * the defaults of 3 for level and 69905 for scope. Each getter first checks the static $ipChange
 * hook. When the hook is set, the getter returns whatever ipc$dispatch yields for its signature
 * string and never reads its own field.
 */
package com.taobao.message.message_open_api.api;

import com.android.alibaba.ip.runtime.IpChange;

public class WrapCall<T> {
    public static transient volatile IpChange $ipChange;
    private Class<? extends ICall<T>> clazz;
    private int level = 3;
    private int scope = 69905;

    public WrapCall(Class<? extends ICall<T>> clazz) {
        this.clazz = clazz;
    }

    /**
     * Scope keeps its field default here; only level is overridden.
     */
    public WrapCall(Class<? extends ICall<T>> clazz,int level) {
        this.clazz = clazz;
        this.level = level;
    }

    public WrapCall(Class<? extends ICall<T>> clazz,int level,int scope) {
        this.clazz = clazz;
        this.level = level;
        this.scope = scope;
    }

    public int getLevel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getLevel.()I", new Object[]{this})).intValue();
        }
        return this.level;
    }

    public int getScope() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getScope.()I", new Object[]{this})).intValue();
        }
        return this.scope;
    }

    public Class<? extends ICall<T>> getClazz() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Class) ipChange.ipc$dispatch("getClazz.()Ljava/lang/Class;", new Object[]{this});
        }
        return this.clazz;
    }
}
