/*
 * Returns true when no data parser is registered under the ID given as the single argument, which
 * is parsed from a decimal string to a long and looked up in the context's parser map. Invalid
 * input also counts as "not found".
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;

public class DXDataParserDataParserNotFound extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_DATAPARSERNOTFOUND = 1583580654108865350L;
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {

        if (args == null || args.length != 1) {
            return true;
        }
        if (!(args[0] instanceof String)) {
            return true;
        }
        try {
            long parserID = Long.parseLong((String) args[0]);
            IDXDataParser parser = context.getParserMap().get(parserID);
            return parser == null;
        } catch (Exception e) {
            return true;
        }
    }
}
