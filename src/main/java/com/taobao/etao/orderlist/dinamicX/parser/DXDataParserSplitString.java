/*
 * Splits the first argument's string form on the second taken literally, because Pattern.quote
 * escapes regex characters: splitting a|b|c on | gives the array a, b, c. Missing or null
 * arguments give an empty array, and String.split drops trailing empty parts.
 */
package com.taobao.etao.orderlist.dinamicX.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.alibaba.fastjson.JSONArray;

/**
 * Template function splitString(text, separator): the parts of the text as a JSON array.
 */
public class DXDataParserSplitString extends DXAbsDinamicDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        JSONArray result = new JSONArray();
        if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
            return result;
        }
        for (String part : String.valueOf(args[0]).split(java.util.regex.Pattern.quote(String.valueOf(args[1])))) {
            result.add(part);
        }
        return result;
    }
}
