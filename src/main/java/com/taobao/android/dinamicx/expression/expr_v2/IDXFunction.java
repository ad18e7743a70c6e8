package com.taobao.android.dinamicx.expression.expr_v2;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * 表达式 v2 中可调用的函数.
 */
public interface IDXFunction {

    /**
     * @param self          调用者 (obj.fn() 中的 obj), 无时为空值
     * @param argumentCount 实参个数
     */
    DXExprVar call(DXRuntimeContext runtimeContext, DXExprVar self, int argumentCount, DXExprVar[] args) throws DXExprFunctionError;

    String getDxFunctionName();
}
