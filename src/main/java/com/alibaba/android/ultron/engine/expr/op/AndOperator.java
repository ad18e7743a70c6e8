/*
 * Combines the two topmost stack values with logical AND, after converting each with toBoolean,
 * and pushes the Boolean result in their place.
 */
package com.alibaba.android.ultron.engine.expr.op;

import java.util.Stack;

/**
 * 解析过程：
 * a(从堆栈中取变量)，b(从堆栈中取变量)，and结合a，b决定并添加结算结果到堆栈
 */
public class AndOperator extends ELOperator {

    public static final String IDENTITY = "and";

    @Override
    public Stack doParse(Stack stack) {
        Object first = stack.pop();
        Object second = stack.pop();
        stack.push(toBoolean(first) && toBoolean(second));
        return stack;
    }

    @Override
    public boolean valid(Stack stack) {
        return stack != null && stack.size() >= 2;
    }

    @Override
    public boolean shortPath(Stack stack) {
        // A falsy top value already fixes the result as false, so evaluation of the rest can be
        // cut short.
        return !toBoolean(stack.peek());
    }
}
