/*
 * Looks only at the operand at startIdx, read as a boolean through DXNumberUtil.parseBoolean. A
 * false operand sets the shared shortCirquit flag and returns FALSE, and a true one returns TRUE.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXMethodNode;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsFastReturnDinamicDataParser;

public class DXDataParserAnd extends DXAbsFastReturnDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext, DXMethodNode.DXBoolean shortCirquit, int startIdx) {
        if (!DXNumberUtil.parseBoolean(args[startIdx])) {
            // The flag is only ever set here, never cleared, so a true operand leaves it as it
            // was.
            shortCirquit.value = true;
            return Boolean.FALSE;
        }else {
            return Boolean.TRUE;
        }
    }
}
