/*
 * Returns the trimmed text of a single string argument, and null when the argument array is
 * missing, holds other than one value, or holds a non-string.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserTrim extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null) {
            return null;
        }

        if (args.length != 1) {
            return null;
        }

        // A number or other object is not converted to text first, so it yields null rather than
        // trimmed text.
        if (args[0] instanceof String) {
            return ((String) args[0]).trim();
        }

        return null;
    }
}
