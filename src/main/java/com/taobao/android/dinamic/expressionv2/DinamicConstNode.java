/*
 * A constant node of the expression tree: it reports the Const node type, and evaluating it logs
 * its name, then returns whatever the base node's evaluate gives. When $ipChange is set, each
 * method forwards its signature and arguments to ipc$dispatch instead, and ipc$super lets that
 * dispatched code reach the base evaluate through super$evaluate.
 */
package com.taobao.android.dinamic.expressionv2;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.log.DinamicLog;

public class DinamicConstNode extends DinamicASTNode {
    public static transient volatile IpChange $ipChange;

    @Override
    public DinamicASTNodeType getType() {
        IpChange ipChange = $ipChange;
        return ipChange != null ? (DinamicASTNodeType) ipChange.ipc$dispatch("getType.()Lcom/taobao/android/dinamic/expressionv2/DinamicASTNode$DinamicASTNodeType;", new Object[]{this}) : DinamicASTNodeType.DinamicASTNodeTypeConst;
    }

    @Override
    public Object evaluate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ipChange.ipc$dispatch("evaluate.()Ljava/lang/Object;", new Object[]{this});
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ConstName:");
        stringBuilder.append(this.name);
        DinamicLog.print(stringBuilder.toString());
        return super.evaluate();
    }

    // Routes super calls from patched code by the hash of the method signature.
    public static Object ipc$super(DinamicConstNode node, String methodName, Object... args) {
        try {
            // Only one hash is routed, to the base evaluate; any other method name falls through
            // to an InstantReloadException.
            if (methodName.hashCode() == 682864274) {
                return node.super$evaluate();
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamic/expressionv2/DinamicConstNode"));
        } catch (Throwable throwable) {
            // The catch passes that exception, or anything the base evaluate throws, through
            // rethrow$ unchanged.
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The unchecked cast lets a checked throwable escape, and the RuntimeException return type
        // lets callers write throw before the call.
        throw (T) throwable;
    }

    /**
     * Needed because super.evaluate can only be called from inside this subclass, not from the
     * static ipc$super.
     */
    private Object super$evaluate() {
        return super.evaluate();
    }
}
