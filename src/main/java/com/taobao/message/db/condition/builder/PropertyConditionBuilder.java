/*
 * Converts one PropertyCondition into a greenDAO WhereCondition on its Property, choosing the
 * comparison from the operator. EQUAL, GREATER, LESS, NOT_EQUAL and LIKE map to eq, gt, lt, notEq
 * and like, and every other operator falls to an IN test. This method's own code returns null only
 * on the LIKE path. AbsConditionSetBuilder then nulls the whole set or drops that child.
 */
package com.taobao.message.db.condition.builder;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.condition.PropertyCondition;
import com.taobao.message.kit.tools.condition.OperatorEnum;
import com.taobao.message.kit.util.Env;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PropertyConditionBuilder implements IConditionBuilder {
    public static transient volatile IpChange $ipChange;
    /**
     * Shared with the caller, so later setter calls on the PropertyCondition change what transfer
     * produces.
     */
    private PropertyCondition condition;

    public PropertyConditionBuilder(PropertyCondition condition) {
        this.condition = condition;
    }

    @Override
    public WhereCondition transfer(@NonNull QueryBuilder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (WhereCondition) ipChange.ipc$dispatch("transfer.(Lorg/greenrobot/greendao/query/QueryBuilder;)Lorg/greenrobot/greendao/query/WhereCondition;", new Object[]{this, builder});
        } else if (this.condition.getValue() == null) {
            // A null value is checked before the operator: NOT_EQUAL yields IS NOT NULL, others IS NULL.
            if (OperatorEnum.NOT_EQUAL.equals(this.condition.getOperator())) {
                return this.condition.getKey().isNotNull();
            }
            return this.condition.getKey().isNull();
        } else if (OperatorEnum.EQUAL.equals(this.condition.getOperator())) {
            return this.condition.getKey().eq(this.condition.getValue());
        } else if (OperatorEnum.GREATER.equals(this.condition.getOperator())) {
            return this.condition.getKey().gt(this.condition.getValue());
        } else if (OperatorEnum.LESS.equals(this.condition.getOperator())) {
            return this.condition.getKey().lt(this.condition.getValue());
        } else if (OperatorEnum.NOT_EQUAL.equals(this.condition.getOperator())) {
            return this.condition.getKey().notEq(this.condition.getValue());
        } else if (OperatorEnum.LIKE.equals(this.condition.getOperator())) {
            // A non-String value throws in debug builds. Elsewhere its toString() is used, so the
            // Integer 5 becomes the pattern "5" with no wildcards added, and any exception gives
            // null.
            Object val = this.condition.getValue();
            if (val instanceof String) {
                return this.condition.getKey().like((String)this.condition.getValue());
            } else if (Env.isDebug()) {
                throw new RuntimeException("LIKE error : " + val);
            } else {
                try {
                    return this.condition.getKey().like(this.condition.getValue().toString());
                } catch (Exception e) {
                    return null;
                }
            }
        } else {
            // Catch-all for every operator not matched above. The value must be a List, or the
            // cast throws ClassCastException.
            return this.condition.getKey().in((List)this.condition.getValue());
        }
    }
}
