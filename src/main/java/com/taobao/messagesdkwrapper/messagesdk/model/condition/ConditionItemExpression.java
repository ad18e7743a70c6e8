package com.taobao.messagesdkwrapper.messagesdk.model.condition;

import androidx.annotation.Keep;

/**
 * One comparison of a column with a value; subclasses say which column.
 */
@Keep
public class ConditionItemExpression extends Condition {

    protected String key;
    protected int op;
    protected Object value;

    public String getKey() {
        return key;
    }

    public int getOp() {
        return op;
    }

    public Object getValue() {
        return value;
    }
}
