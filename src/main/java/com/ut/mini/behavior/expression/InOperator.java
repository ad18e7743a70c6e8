package com.ut.mini.behavior.expression;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * "in": true when lhs equals one element of rhs. rhs may be a collection, an array or a
 * comma-separated string; elements are compared as strings, so 1 is in "1,2,3".
 */
public class InOperator extends BinaryOperator {

    @Override
    public boolean apply(Object lhs, Object rhs) {
        if (rhs == null) {
            return false;
        }
        String value = ExpressionUtils.coerceToString(lhs);
        if (rhs instanceof Collection) {
            for (Object item : (Collection<?>) rhs) {
                if (value.equals(ExpressionUtils.coerceToString(item))) {
                    return true;
                }
            }
            return false;
        }
        if (rhs.getClass().isArray()) {
            int length = Array.getLength(rhs);
            for (int i = 0; i < length; i++) {
                if (value.equals(ExpressionUtils.coerceToString(Array.get(rhs, i)))) {
                    return true;
                }
            }
            return false;
        }
        for (String item : ExpressionUtils.coerceToString(rhs).split(",")) {
            if (value.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getOperatorSymbol() {
        return "in";
    }
}
