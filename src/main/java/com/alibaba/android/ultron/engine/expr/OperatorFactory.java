/*
 * Maps operator words to single shared ELOperator instances filled once in the static block, so
 * every parse reuses the same objects. getOperator trims and lower-cases its input, so " AND "
 * finds the and operator. An empty or unknown name gives null, which FastExpressionParser treats
 * as literal text.
 */
package com.alibaba.android.ultron.engine.expr;

import android.text.TextUtils;

import com.alibaba.android.ultron.engine.expr.op.AndOperator;
import com.alibaba.android.ultron.engine.expr.op.DeleteIfNullOperator;
import com.alibaba.android.ultron.engine.expr.op.ELOperator;
import com.alibaba.android.ultron.engine.expr.op.EmptyOperator;
import com.alibaba.android.ultron.engine.expr.op.NotOperator;
import com.alibaba.android.ultron.engine.expr.op.OrOperator;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class OperatorFactory {

    public static transient volatile IpChange $ipChange;

    /**
     * Keys must be lower-case, since lookups lower-case the name before searching.
     */
    private static Map<String, ELOperator> operatorMap = new HashMap<String, ELOperator>(4);

    public static ELOperator getOperator(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ELOperator) ipChange.ipc$dispatch("getOperator.(Ljava/lang/String;)Lcom/alibaba/android/ultron/engine/expr/op/ELOperator;",
                    new Object[]{name});
        }

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        return operatorMap.get(name.trim().toLowerCase());

    }

    static {
        operatorMap.put("empty", new EmptyOperator());
        operatorMap.put("not", new NotOperator());
        operatorMap.put("and", new AndOperator());
        operatorMap.put("or", new OrOperator());
        operatorMap.put("deleteifnull", new DeleteIfNullOperator());
    }

}
