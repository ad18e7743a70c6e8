/*
 * Lets one implementation serve several named functions: functionName selects which one, alongside
 * the same arguments that IDXFunction.call takes.
 */
package com.taobao.android.dinamicx.expression.expr_v2;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * 一个对象提供多个函数, 由被调用的函数名区分.
 */
public interface IDXFunctionObject {

    DXExprVar call(DXRuntimeContext runtimeContext, DXExprVar self, int argumentCount, DXExprVar[] args, String functionName) throws DXExprFunctionError;
}
