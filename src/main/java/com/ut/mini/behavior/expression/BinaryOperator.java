/*
 * Base for two-operand boolean tests, each exposing a symbol string and an apply method.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class BinaryOperator {
    public static transient volatile IpChange $ipChange;

    public abstract String getOperatorSymbol();

    public abstract boolean apply(Object lhs, Object rhs);
}
