/*
 * Replaces the top stack value with a Boolean saying whether isEmpty considers it empty, so 0,
 * "false", blank strings and empty containers all give true.
 */
package com.alibaba.android.ultron.engine.expr.op;

import java.util.Stack;

/**
 * empty操作符
 */
public class EmptyOperator extends ELOperator {

    public static final String IDENTITY = "empty";

    @Override
    public Stack doParse(Stack stack) {
        Object value = stack.pop();
        stack.push(isEmpty(value));
        return stack;
    }

    @Override
    public boolean valid(Stack stack) {
        return stack != null && stack.size() >= 1;
    }

    @Override
    public boolean shortPath(Stack stack) {
        return false;
    }
}
