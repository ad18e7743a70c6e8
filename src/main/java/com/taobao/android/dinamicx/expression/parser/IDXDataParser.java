/*
 * Contract for a function that template expressions can call, evaluated from an argument array and
 * the runtime context.
 */
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * 模板表达式中的函数: 以参数和运行时上下文求值.
 */
public interface IDXDataParser {

    Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
