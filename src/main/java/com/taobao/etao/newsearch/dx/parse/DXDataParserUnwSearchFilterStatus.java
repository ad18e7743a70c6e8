package com.taobao.etao.newsearch.dx.parse;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.etao.newsearch.manager.SearchFilterStatusManager;

/**
 * Template function: given a filter key (sort, benifitType, saleType) it gives that filter's
 * value, "" when unset; "panel" tells whether any filter of the panel is set.
 */
public class DXDataParserUnwSearchFilterStatus extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_UNWSEARCHFILTERSTATUS = 1578388800050821295L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || args[0] == null) {
            return "";
        }
        String key = String.valueOf(args[0]);
        SearchFilterStatusManager manager = SearchFilterStatusManager.getInstance();
        if ("panel".equals(key)) {
            return manager.isPanelFilterSet();
        }
        Object value = manager.getRequestFilterKey().get(key);
        return value != null ? value : "";
    }
}
