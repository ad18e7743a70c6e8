/*
 * A block node that evaluates its child nodes in order and collects their results as strings. The
 * constructor fixes its type to SerialBlock and its name to "branch"; evaluate logs that name,
 * walks the children by index and returns the collected list. When $ipChange is set, each method
 * forwards to ipc$dispatch instead of running its own body.
 */
package com.taobao.android.dinamic.expressionv2;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.log.DinamicLog;

import java.util.ArrayList;
import java.util.List;

public class DinamicSerialBlockNode extends DinamicASTNode {

    public static transient volatile IpChange $ipChange;

    @Override
    public DinamicASTNodeType getType() {
        IpChange ipChange = $ipChange;
        return ipChange != null ? (DinamicASTNodeType) ipChange.ipc$dispatch("getType.()Lcom/taobao/android/dinamic/expressionv2/DinamicASTNode$DinamicASTNodeType;", new Object[]{this}) : DinamicASTNodeType.DinamicASTNodeTypeSerialBlock;
    }

    @Override
    public Object evaluate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ipChange.ipc$dispatch("evaluate.()Ljava/lang/Object;", new Object[]{this});
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DXSerialBlockNode:");
        stringBuilder.append(this.name);
        DinamicLog.print(stringBuilder.toString());
        // With null children the result stays null, while an empty children list gives an empty
        // list, so callers must tell these cases apart.
        List<String> list = null;
        if (this.children != null) {
            list = new ArrayList();
            int length = this.children.size();
            for (int i = 0; i < length; i++) {
                Object object = this.children.get(i).evaluate();
                // Null results are dropped, so the list can be shorter than children: three
                // children where the second returns null give two strings.
                if (object != null) {
                    // Each result is kept only as its toString form, so an Integer 5 becomes "5".
                    list.add(object.toString());
                }
            }
        }
        return list;
    }

    public DinamicSerialBlockNode() {
        this.type = DinamicASTNodeType.DinamicASTNodeTypeSerialBlock;
        this.name = "branch";
    }

    // No super calls are routed for this class; every signature is rejected.
    public static Object ipc$super(DinamicSerialBlockNode node, String methodName, Object... args) {
        try {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamic/expressionv2/DinamicSerialBlockNode"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
