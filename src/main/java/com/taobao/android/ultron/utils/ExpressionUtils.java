package com.taobao.android.ultron.utils;

import com.taobao.android.ultron.expr.Expression;

/**
 * Evaluates the "${...}" expressions that component configurations hold against a component's data.
 */
public class ExpressionUtils {

    /** A string value is evaluated against data (text without an expression stays as it is); others are kept. */
    public static Object parseExpressionObj(Object data, Object value) {
        if (value instanceof String) {
            return Expression.getValue(data, (String) value);
        }
        return value;
    }
}
