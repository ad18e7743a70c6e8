/*
 * Base expression tree node holding a name, a byte type tag and an optional list of children.
 */
package com.taobao.android.dinamicx.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.List;

/**
 * 模板表达式语法树的节点; 子类按 type 求值. 基类节点依次求值子节点, 给出最后一个子节点的值.
 */
public class DXExprNode {

    public String name;
    public byte type;
    public List<DXExprNode> children;

    public byte getType() {
        return type;
    }

    public Object evaluate(DXEvent event, DXRuntimeContext context) {
        // With no children the result is null. Otherwise every child is evaluated and only the
        // last value is kept, so children yielding 1, 2 and 3 give 3.
        Object result = null;
        if (children != null) {
            for (DXExprNode child : children) {
                result = child.evaluate(event, context);
            }
        }
        return result;
    }
}
