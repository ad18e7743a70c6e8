/*
 * Short-circuiting parser base whose two-argument evalWithArgs repeats DXMethodNode's stepping
 * loop over arguments that were already evaluated.
 */
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXMethodNode;

/**
 * 可提前返回的表达式函数: 参数逐个求值后调用, index 为刚求出的参数下标; 结果已定时置 shortCircuit.value.
 */
public abstract class DXAbsFastReturnDinamicDataParser extends DXAbsDinamicDataParser {

    public abstract Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext, DXMethodNode.DXBoolean shortCircuit, int index);

    /**
     * 一次拿到全部参数时, 依次喂给上面的方法直到结果已定.
     */
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // A null array gives null without calling the stepping method, and an empty array also
        // gives null.
        if (args == null) {
            return null;
        }
        DXMethodNode.DXBoolean shortCircuit = new DXMethodNode.DXBoolean();
        Object result = null;
        for (int i = 0; i < args.length; i++) {
            // Unlike in DXMethodNode, every argument is already evaluated here, so setting the
            // flag skips only the remaining stepping calls.
            result = evalWithArgs(args, runtimeContext, shortCircuit, i);
            if (shortCircuit.value) {
                return result;
            }
        }
        return result;
    }
}
