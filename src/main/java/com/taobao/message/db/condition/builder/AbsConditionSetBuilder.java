/*
 * Turns a list of conditions into one greenDAO WhereCondition, joined by the subclass's combine.
 * transfer converts each child through ConditionBuilderFactory, so AND and OR sets nest by
 * recursion, and tableName is passed down unchanged.
 */
package com.taobao.message.db.condition.builder;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.tools.condition.Condition;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public abstract class AbsConditionSetBuilder implements IConditionBuilder {
    public static transient volatile IpChange $ipChange;
    public String tableName;
    /**
     * Must be non-null, since transfer calls size() on it without a check.
     */
    public List<Condition> conditions;

    public AbsConditionSetBuilder(String tableName, List<Condition> conditions) {
        this.tableName = tableName;
        this.conditions = conditions;
    }

    @Override
    public WhereCondition transfer(@NonNull QueryBuilder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (WhereCondition) ipChange.ipc$dispatch("transfer.(Lorg/greenrobot/greendao/query/QueryBuilder;)Lorg/greenrobot/greendao/query/WhereCondition;", new Object[]{this, builder});
        } else if (this.conditions.size() >= 2) {
            WhereCondition cond1 = ConditionBuilderFactory.getConditionBuilder(this.conditions.get(0), this.tableName).transfer(builder);
            WhereCondition cond2 = ConditionBuilderFactory.getConditionBuilder(this.conditions.get(1), this.tableName).transfer(builder);
            if (cond1 != null && cond2 != null) {
                WhereCondition[] conds;
                int i;
                WhereCondition cond;
                if (this.conditions.size() > 2) {
                    conds = new WhereCondition[this.conditions.size() - 2];
                    i = 0;

                    // Children from index 2 on that convert to null are dropped, and copyOf trims
                    // the array to the count kept. For example, five children whose fourth yields
                    // null give an array of three slots, filled up to i = 2 and cut to length 2.
                    for(int j = 2; j < this.conditions.size(); ++j) {
                        cond = ConditionBuilderFactory.getConditionBuilder(this.conditions.get(j), this.tableName).transfer(builder);
                        if (cond != null) {
                            conds[i++] = cond;
                        }
                    }
                    conds = Arrays.copyOf(conds, i);
                } else {
                    conds = new WhereCondition[0];
                }

                return this.combine(builder, cond1, cond2, conds);
            } else {
                return null;
            }
        } else {
            // A single child returns its own result; an empty list returns null, so the caller
            // adds no where clause.
            return this.conditions.size() == 1 ? ConditionBuilderFactory.getConditionBuilder(this.conditions.get(0), this.tableName).transfer(builder) : null;
        }
    }

    public abstract WhereCondition combine(QueryBuilder builder, WhereCondition cond1, WhereCondition cond2, WhereCondition... condOthers);
}
