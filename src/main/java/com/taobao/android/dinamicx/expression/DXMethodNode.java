/*
 * Calls the node's parser with its evaluated children as arguments. Fast-return parsers are driven
 * one argument at a time through a DXBoolean flag. Any other parser receives the full array only
 * after every child has been evaluated.
 */
package com.taobao.android.dinamicx.expression;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.parser.DXAbsFastReturnDinamicDataParser;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 函数调用节点: 子节点为参数, 由 parser 求值. 可提前返回的函数 (如 and/if/triple) 每求出一个参数就交给
 * parser, 一旦 parser 置位 DXBoolean 即以该值返回, 其余参数不再求值.
 */
public class DXMethodNode extends DXExprNode {

    @Nullable
    public IDXDataParser parser;

    @Override
    public byte getType() {
        // Type tag 3 marks function-call nodes and overrides the inherited type field.
        return 3;
    }

    @Override
    public Object evaluate(@Nullable DXEvent event, DXRuntimeContext context) {
        if (parser == null) {
            // With no parser the result is null and no child is evaluated, so the children's side
            // effects never happen.
            return null;
        }
        int size = children == null ? 0 : children.size();
        // Sized to the full child count up front; on an early return, the slots after the stopping
        // index stay null.
        Object[] args = new Object[size];
        if (parser instanceof DXAbsFastReturnDinamicDataParser) {
            DXAbsFastReturnDinamicDataParser fastReturnParser = (DXAbsFastReturnDinamicDataParser) parser;
            DXBoolean shortCircuit = new DXBoolean();
            Object result = null;
            for (int i = 0; i < size; i++) {
                args[i] = children.get(i).evaluate(event, context);
                // The parser sees the whole array with only indices 0 to i filled. For example, if
                // it sets the flag at i=0, the second child is never evaluated.
                result = fastReturnParser.evalWithArgs(args, context, shortCircuit, i);
                if (shortCircuit.value) {
                    return result;
                }
            }
            // If no step sets the flag, the value from the last argument's step is returned; with
            // zero children the result is null.
            return result;
        }
        for (int i = 0; i < size; i++) {
            args[i] = children.get(i).evaluate(event, context);
        }
        return parser.evalWithArgs(args, context);
    }

    public void addChild(DXExprNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    /**
     * 可变的布尔值, 提前返回的函数用它通知结果已定.
     */
    public static class DXBoolean {
        public boolean value;
    }
}
