/*
 * Expression node with type code 2 that evaluates to its own name field, ignoring both the event
 * and the runtime context.
 */
package com.taobao.android.dinamicx.expression;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXVarNode extends DXExprNode {

    @Override
    public byte getType() {
        return 2;
    }

    @Override
    public Object evaluate(@Nullable DXEvent event, DXRuntimeContext context) {
        return name;
    }
}
