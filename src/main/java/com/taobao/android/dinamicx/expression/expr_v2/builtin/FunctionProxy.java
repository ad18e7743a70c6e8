/*
 * Wraps a multi-function object so that it fits the single-function IDXFunction interface by
 * pairing it with one name. getDxFunctionName reports that name. call forwards the runtime
 * context, receiver, argument count and arguments to the wrapped object, together with the name,
 * so the wrapped object can tell which named function was invoked.
 */
package com.taobao.android.dinamicx.expression.expr_v2.builtin;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;
import com.taobao.android.dinamicx.expression.expr_v2.IDXFunction;
import com.taobao.android.dinamicx.expression.expr_v2.IDXFunctionObject;

public class FunctionProxy implements IDXFunction {
    public static transient volatile IpChange $ipChange;
    private String functionName;
    private IDXFunctionObject functionObject;

    /**
     * Neither argument is checked here, so a null functionObject fails only once call runs.
     */
    public FunctionProxy(IDXFunctionObject functionObject, String functionName) {
        this.functionName = functionName;
        this.functionObject = functionObject;
    }

    @Override // com.taobao.android.dinamicx.expression.expr_v2.IDXFunction
    public String getDxFunctionName() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getDxFunctionName.()Ljava/lang/String;", new Object[]{this}) : this.functionName;
    }

    @Override // com.taobao.android.dinamicx.expression.expr_v2.IDXFunction
    public DXExprVar call(DXRuntimeContext runtimeContext, DXExprVar self, int argumentCount, DXExprVar[] args) throws DXExprFunctionError {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DXExprVar) ipChange.ipc$dispatch("call.(Lcom/taobao/android/dinamicx/DXRuntimeContext;Lcom/taobao/android/dinamicx/expression/expr_v2/DXExprVar;I[Lcom/taobao/android/dinamicx/expression/expr_v2/DXExprVar;)Lcom/taobao/android/dinamicx/expression/expr_v2/DXExprVar;", new Object[]{this, runtimeContext, self, new Integer(argumentCount), args});
        }
        // A DXExprFunctionError thrown by the wrapped object passes to the caller unchanged.
        // argumentCount is forwarded as given and is not compared with args.length.
        return this.functionObject.call(runtimeContext, self, argumentCount, args, this.functionName);
    }
}
