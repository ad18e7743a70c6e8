package com.telnenor.unwdinamicxcontainer.diywidget.richtextview.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Stand-in for the maker's rich text library's template function that tells whether a title
 * holds rich text (tags or icons) to draw: the rich text view here draws plain text, so every
 * title is plain (false).
 */
public class UNWRichTextTitleJudge extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_UNWRICHTEXTTITLEJUDGE = -4781598562809367998L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return false;
    }
}
