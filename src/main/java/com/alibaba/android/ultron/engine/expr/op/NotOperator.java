/*
 * Replaces the top stack value with the negation of its toBoolean conversion; on an empty stack
 * valid fails and parse leaves the stack as it is.
 */
package com.alibaba.android.ultron.engine.expr.op;

import java.util.Stack;

/**
 * 解析过程：
 * a，not，结合a，返回a非结果
 */
public class NotOperator extends ELOperator {

    public static final String IDENTITY = "not";

    @Override
    public Stack doParse(Stack stack) {
        Object value = stack.pop();
        stack.push(!toBoolean(value));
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
