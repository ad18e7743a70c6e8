/*
 * Checks the top stack value with isEmpty and either pushes it back unchanged or returns null
 * instead of the stack, which parse then hands on to its caller.
 */
package com.alibaba.android.ultron.engine.expr.op;

import java.util.Stack;

/**
 * (1)字符串为null，或者 length == 0 代表 empty
 * (2)所有容器(即list,map,array)字段长度为0 代表空
 */
public class DeleteIfNullOperator extends ELOperator {

    public static final String IDENTITY = "deleteifnull";

    @Override
    public Stack doParse(Stack stack) {
        Object value = stack.pop();
        if (isEmpty(value)) {
            // Example: 0, "false", a blank string or an empty list all end here, giving null
            // rather than a stack.
            return null;
        }
        stack.push(value);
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
