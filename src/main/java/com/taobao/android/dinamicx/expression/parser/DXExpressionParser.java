/*
 * Data-source parser: it ignores the argument array entirely and returns getData for the runtime
 * context, so arguments written in the expression have no effect.
 */
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * 不带参数的数据源表达式 (如 rootData, engineStorage): 值由 getData 给出.
 */
public abstract class DXExpressionParser extends DXAbsDinamicDataParser {

    public abstract Object getData(DXRuntimeContext runtimeContext);

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return getData(runtimeContext);
    }
}
