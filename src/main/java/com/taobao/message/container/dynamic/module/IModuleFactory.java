package com.taobao.message.container.dynamic.module;

import androidx.annotation.Nullable;

import com.taobao.message.container.common.module.IModularized;

import io.reactivex.Observable;

/** Gives a page's modules by name, loading one that is not held yet. */
public interface IModuleFactory {
    Observable<IModularized> getModule(String name);

    @Nullable
    IModularized getModuleFromMemory(String name);

    @Nullable
    <T extends IModularized> T getModuleFromLocal(Class<T> tClass);

    /** 1 when held; -101 for no module, -100 for an empty name, -103 for a negative version. */
    int injectModule(IModularized module);
}
