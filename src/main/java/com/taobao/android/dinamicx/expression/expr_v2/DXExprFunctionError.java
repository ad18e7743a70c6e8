/*
 * A checked exception, so callers of IDXFunction.call must catch or declare it.
 */
package com.taobao.android.dinamicx.expression.expr_v2;

/**
 * 表达式 v2 函数调用出错 (参数个数或类型不对等).
 */
public class DXExprFunctionError extends Exception {

    public DXExprFunctionError(String message) {
        super(message);
    }
}
