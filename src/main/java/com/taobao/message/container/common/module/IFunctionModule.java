package com.taobao.message.container.common.module;

import java.util.function.Function;

/** Functions a page registers by id, found by id or by their class. */
public interface IFunctionModule extends IModularized {
    <T extends Function> T getFunction(Class<T> id);

    void registerFunction(String id, Function function);

    Function getFunction(String id);
}
