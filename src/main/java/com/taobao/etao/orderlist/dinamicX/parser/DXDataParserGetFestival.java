package com.taobao.etao.orderlist.dinamicX.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Template function getFestival(key): the festival skin value of the key; no festival skin is on, so it answers "".
 */
public class DXDataParserGetFestival extends DXAbsDinamicDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return "";
    }
}
