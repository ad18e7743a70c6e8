/*
 * Ignores its arguments and runtime context and returns the result of a static FilterManager call,
 * so the value does not depend on the template that asks.
 */
package com.alibaba.android.alicart.core.dinamicX.parser;

import com.alibaba.android.alicart.core.filter.FilterManager;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Template expression: the name of the cart's current filter.
 */
public class DXDataParserCartCurrentFilterItem extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return FilterManager.getFilterName();
    }
}
