/*
 * A stub function registry. Registration is discarded and both lookups return null, so any caller
 * fetching a function must handle a null result.
 */
package com.taobao.message.container.ui.module;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.module.IFunctionModule;

import java.util.function.Function;

public class FunctionModule implements IFunctionModule {
    @Override
    public <T extends Function> T getFunction(Class<T> id) {
        return null;
    }

    @Override
    public void registerFunction(String id, Function function) {
        //NA
    }

    @Override
    public Function getFunction(String id) {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
