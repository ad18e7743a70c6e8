/*
 * Returns args[1] or args[2] depending on firstFalseArg and whether args[0] parses as true, and
 * sets dxBoolean.value to true whenever its answer is final.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXMethodNode;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsFastReturnDinamicDataParser;

public class DXDataParserTriple extends DXAbsFastReturnDinamicDataParser {
    // Called as arguments are evaluated; sets dxBoolean.value once the result is decided.
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext, DXMethodNode.DXBoolean dxBoolean, int firstFalseArg) {
        // Below 1, nothing is decided: null is returned and dxBoolean is left untouched.
        if (firstFalseArg < 1) {
            return null;
        } else if (firstFalseArg == 1) {
            // If args[0] does not parse as true, control falls through to return null with
            // dxBoolean unset.
            if (DXNumberUtil.parseBoolean(args[0])) {
                dxBoolean.value = true;
                return args[1];
            }
        } else {
            // Any value of 2 or more counts as decided, but only exactly 2 returns args[2]; 3 or
            // more gives null.
            dxBoolean.value = true;
            if (firstFalseArg == 2) {
                return args[2];
            }
        }
        return null;
    }
}
