/*
 * Passes all arguments to DXNumArithmeticUtils.evalWithArgs with operation code 4, so argument
 * types and zero divisors are handled entirely by that utility.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumArithmeticUtils;

public class DXDataParserDiv extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_DIV = 518002038L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // 4: division
        return DXNumArithmeticUtils.evalWithArgs(args,4);
    }

}
