package com.taobao.etao.orderlist.dinamicX.parser;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Template function strToJsonObject(text): the JSON object the text holds, or null.
 */
public class DXDataParserStrToJsonObject extends DXAbsDinamicDataParser {
    /** Hash of the function name under which the template engine looks the parser up. */
    public static final long DX_PARSER_STRTOJSONOBJECT = 4766463386707651391L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || !(args[0] instanceof String)) {
            return null;
        }
        try {
            return JSON.parseObject((String) args[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
