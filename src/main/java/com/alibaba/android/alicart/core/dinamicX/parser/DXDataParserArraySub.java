package com.alibaba.android.alicart.core.dinamicX.parser;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Template expression arraySub(array, start[, end]): the elements of array from start up to end (exclusive; the
 * array's end when left out), bounds kept within the array. Null when the first argument is no array.
 */
public class DXDataParserArraySub extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length < 2 || !(args[0] instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) args[0];
        int start = toInt(args[1], 0);
        int end = args.length > 2 ? toInt(args[2], array.size()) : array.size();
        start = Math.max(0, Math.min(start, array.size()));
        end = Math.max(start, Math.min(end, array.size()));
        JSONArray result = new JSONArray();
        result.addAll(array.subList(start, end));
        return result;
    }

    private static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
