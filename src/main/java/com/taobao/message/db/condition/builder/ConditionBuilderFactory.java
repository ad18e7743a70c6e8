/*
 * Maps a Condition to the IConditionBuilder that can convert it. AndCondition and OrCondition
 * become set builders over their child lists, and PropertyCondition becomes a leaf builder. Set
 * builders call back here for each child, so this one method dispatches every level of a tree.
 */
package com.taobao.message.db.condition.builder;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.condition.PropertyCondition;
import com.taobao.message.kit.tools.condition.AndCondition;
import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.message.kit.tools.condition.OrCondition;

public class ConditionBuilderFactory {
    public static transient volatile IpChange $ipChange;

    public ConditionBuilderFactory() {
    }

    @NonNull
    public static IConditionBuilder getConditionBuilder(Condition condition, String tableName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (IConditionBuilder) ipChange.ipc$dispatch("getConditionBuilder.(Lcom/taobao/message/kit/tools/condition/Condition;Ljava/lang/String;)Lcom/taobao/message/db/condition/builder/IConditionBuilder;", new Object[]{condition, tableName});
        } else if (condition == null) {
            throw new IllegalStateException("condition is null");
        } else if (condition instanceof AndCondition) {
            return new AndConditionBuilder(tableName, ((AndCondition)condition).getConditions());
        } else if (condition instanceof OrCondition) {
            return new OrConditionBuilder(tableName, ((OrCondition)condition).getConditions());
        } else if (condition instanceof PropertyCondition) {
            return new PropertyConditionBuilder((PropertyCondition)condition);
        } else {
            throw new IllegalStateException("condition is not supported, condition = " + condition.toString());
        }
    }
}
