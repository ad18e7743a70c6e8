/*
 * Base parser whose default evalWithArgs returns null; the fast-return and data-source parsers
 * override it.
 */
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * 表达式函数的基类; 子类实现 evalWithArgs.
 */
public abstract class DXAbsDinamicDataParser implements IDXDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return null;
    }
}
