/*
 * Combines the two topmost stack values with logical OR after toBoolean conversion and pushes the
 * Boolean result; both operands are popped before either is tested.
 */
package com.alibaba.android.ultron.engine.expr.op;

import java.util.Stack;

/**
 * 解析过程：
 * a(从堆栈中取变量)，b(从堆栈中取变量)，or结合a，b决定并添加结算结果到堆栈
 */
public class OrOperator extends ELOperator {

    public static final String IDENTITY = "or";

    @Override
    public Stack doParse(Stack stack) {
        Object first = stack.pop();
        Object second = stack.pop();
        stack.push(toBoolean(first) || toBoolean(second));
        return stack;
    }

    @Override
    public boolean valid(Stack stack) {
        // With fewer than two values, parse returns the stack untouched instead of popping.
        return stack != null && stack.size() >= 2;
    }

    @Override
    public boolean shortPath(Stack stack) {
        // 如果栈顶为true，表明不需要计算，直接短路
        if (toBoolean(stack.peek())) {
            return true;
        }
        return false;
    }
}
