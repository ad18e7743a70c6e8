/*
 * Models a variable node in a dynamic expression tree: it reports its type as a variable and
 * evaluates to its own name string, logging that name first. Each public method checks the static
 * IpChange hook first and, when one is set, hands the call over by signature string and returns
 * whatever the hook gives back.
 */
package com.taobao.android.dinamic.expressionv2;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.log.DinamicLog;

public class DinamicVarNode extends DinamicASTNode {
    public static transient volatile IpChange $ipChange;

    public DinamicASTNodeType getType() {
        IpChange ipChange = $ipChange;
        // The instanceof test is also false for null, so with no hook installed the local body
        // runs.
        if ((ipChange instanceof IpChange))
            return (DinamicASTNodeType) ipChange.ipc$dispatch("getType.()Lcom/taobao/android/dinamic/expressionv2/DinamicASTNode$DinamicASTNodeType;", new Object[]{this});
        return DinamicASTNodeType.DinamicASTNodeTypeVar;
    }

    public Object evaluate() {
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) 
            return ipChange.ipc$dispatch("evaluate.()Ljava/lang/Object;", new Object[]{this});
        // Evaluation does no lookup; for the name "price" it prints "VarName:price" and returns
        // "price".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("VarName:");
        stringBuilder.append(this.name);
        DinamicLog.print(stringBuilder.toString());
        return this.name;
    }

    // Instant-reload hook for super calls; no super method is dispatched here.
    public static Object ipc$super(DinamicVarNode node, String methodSignature, Object... args) {
        try {
            // No signature matches any case, so every call reaches the throw, whose message
            // carries the signature and its hash code.
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/android/dinamic/expressionv2/DinamicVarNode"));
        } catch (Throwable undeclared$) {
            // The catch also catches the InstantReloadException just built and passes it on
            // unchanged.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The generic cast is erased, so checked throwables escape without a throws clause; the
        // return type only lets callers write "throw".
        throw (T) thrown;
    }
}
