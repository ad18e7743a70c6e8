/*
 * Serializes the first argument with fastjson and ignores any others; with no argument, or a null
 * one, it answers an empty string rather than the text null.
 */
package com.taobao.etao.orderlist.dinamicX.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.alibaba.fastjson.JSON;

/**
 * Template function objectToJsonStr(obj): the JSON text of the object.
 */
public class DXDataParserObjectToJsonStr extends DXAbsDinamicDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || args[0] == null) {
            return "";
        }
        return JSON.toJSONString(args[0]);
    }
}
