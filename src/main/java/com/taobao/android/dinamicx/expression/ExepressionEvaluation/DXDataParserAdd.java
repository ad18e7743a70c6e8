/*
 * Passes all arguments unchanged to DXNumArithmeticUtils.evalWithArgs with operation code 1, so
 * that shared utility decides argument types, conversion and the resulting sum.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumArithmeticUtils;

public class DXDataParserAdd extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_ADD = 516206988L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dowmImpl) {
        // 1: addition
        return DXNumArithmeticUtils.evalWithArgs(args,1);
    }
}
