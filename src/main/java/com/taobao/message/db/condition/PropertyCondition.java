/*
 * Holds one column comparison for a greenDAO query: a Property, an operator and a value, which
 * PropertyConditionBuilder turns into a WhereCondition. Each accessor defers to $ipChange when it
 * is set and otherwise reads or writes the field directly. A null value is allowed and is read by
 * the builder as an IS NULL or IS NOT NULL test. It is a leaf condition and holds no children.
 */
package com.taobao.message.db.condition;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.message.kit.tools.condition.OperatorEnum;

import org.greenrobot.greendao.Property;

public class PropertyCondition implements Condition {
    public static transient volatile IpChange $ipChange;
    @NonNull
    private Property key;
    @NonNull
    private OperatorEnum operator;
    /**
     * May be null. The IN branch of the builder needs a List here, and LIKE expects a String.
     */
    private Object value;

    public PropertyCondition(@NonNull Property key, @NonNull OperatorEnum operator, Object value) {
        this.key = key;
        this.operator = operator;
        this.value = value;
    }

    @NonNull
    public Property getKey() {
        IpChange ipChange = $ipChange;
        return ipChange != null
                ? (Property) ipChange.ipc$dispatch("getKey.()Lorg/greenrobot/greendao/Property;", new Object[]{this})
                : this.key;
    }

    /**
     * ConditionBuilder.getCondition uses this setter to swap in the DAO's own Property with the
     * same ordinal.
     */
    public void setKey(@NonNull Property key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setKey.(Lorg/greenrobot/greendao/Property;)V", new Object[]{this, key});
        } else {
            this.key = key;
        }
    }

    @NonNull
    public OperatorEnum getOperator() {
        IpChange ipChange = $ipChange;
        return ipChange != null
                ? (OperatorEnum) ipChange.ipc$dispatch("getOperator.()Lcom/taobao/message/kit/tools/condition/OperatorEnum;", new Object[]{this})
                : this.operator;
    }

    public void setOperator(@NonNull OperatorEnum operator) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setOperator.(Lcom/taobao/message/kit/tools/condition/OperatorEnum;)V", new Object[]{this, operator});
        } else {
            this.operator = operator;
        }
    }

    public Object getValue() {
        IpChange ipChange = $ipChange;
        return ipChange != null
                ? ipChange.ipc$dispatch("getValue.()Ljava/lang/Object;", new Object[]{this})
                : this.value;
    }

    public void setValue(Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setValue.(Ljava/lang/Object;)V", new Object[]{this, value});
        } else {
            this.value = value;
        }
    }

    /**
     * Without $ipChange this always throws IllegalStateException, so children cannot be added to a
     * property leaf. Combining goes through AndCondition and OrCondition, which the factory
     * handles.
     */
    @Override
    public void addCondition(@NonNull Condition... conditions) {
        IpChange ipChange = $ipChange;
        if (ipChange == null) {
            throw new IllegalStateException("not impl");
        } else {
            ipChange.ipc$dispatch("addCondition.([Lcom/taobao/message/kit/tools/condition/Condition;)V", new Object[]{this, conditions});
        }
    }
}
