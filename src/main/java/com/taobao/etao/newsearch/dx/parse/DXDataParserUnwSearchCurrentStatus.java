package com.taobao.etao.newsearch.dx.parse;

import android.text.TextUtils;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.etao.newsearch.manager.SearchFilterStatusManager;

/**
 * Template function: with no argument it gives the current tab; given a tab name it tells
 * whether that tab is the current one.
 */
public class DXDataParserUnwSearchCurrentStatus extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_UNWSEARCHCURRENTSTATUS = 57355006706802733L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        String current = SearchFilterStatusManager.getInstance().getCurrentTabStatus();
        if (args == null || args.length == 0 || args[0] == null) {
            return current;
        }
        return TextUtils.equals(String.valueOf(args[0]), current);
    }
}
