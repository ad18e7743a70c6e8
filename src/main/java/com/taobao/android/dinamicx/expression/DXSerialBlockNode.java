/*
 * Evaluates every child expression in order with the same event and runtime context and collects
 * each non-null result, converted with toString, into a new list. A null children list yields null
 * rather than an empty list.
 */
package com.taobao.android.dinamicx.expression;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.List;

public class DXSerialBlockNode extends DXExprNode {

    public DXSerialBlockNode() {
        type = 4;
        name = "branch";
    }

    @Override
    public byte getType() {
        return 4;
    }

    @Override
    public Object evaluate(@Nullable DXEvent event, DXRuntimeContext context) {
        if (children != null) {
            int size = children.size();

            List<String> result = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Object arg = children.get(i).evaluate(event,context);
                // Null results are dropped, so the list can be shorter than the child count; for
                // example, children giving "a", null and 3 produce ["a", "3"].
                if (arg != null) {
                     result.add(arg.toString());
                }
            }

            return result;
        }

        return null;
    }
}
