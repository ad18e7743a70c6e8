/*
 * A filter condition on relation records that pairs a column index with a value and an optional
 * operator. String columns are numbered 1 to 8. Long columns are numbered above an offset of 10.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model.condition;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.condition.ConditionItemExpression;

@Keep
public class ConditionItemRelation extends ConditionItemExpression {

    public static final int RELATION_COLUMN_INDEX_STR_TARGETID = 1;
    public static final int RELATION_COLUMN_INDEX_STR_TARGETTYPE = 2;
    public static final int RELATION_COLUMN_INDEX_STR_TARGETREMARKNAME = 3;
    public static final int RELATION_COLUMN_INDEX_STR_SIMPLESPELL = 4;
    public static final int RELATION_COLUMN_INDEX_STR_RELATIONTYPE = 5;
    public static final int RELATION_COLUMN_INDEX_STR_BIZTYPE = 6;
    public static final int RELATION_COLUMN_INDEX_STR_NICK = 7;
    public static final int RELATION_COLUMN_INDEX_STR_FULLSPELL = 8;

    /**
     * Long columns are numbered by adding to this offset, so ISBLACK is 10 + 1 = 11, MODIFYTIME is
     * 12 and CREATETIME is 13, all above any string column index.
     */
    public static final int MSG_COLUMN_INDEX_LONG_OFFSET = 10;

    public static final int RELATION_CLOUMN_INDEX_LONG_ISBLACK = MSG_COLUMN_INDEX_LONG_OFFSET + 1;
    public static final int RELATION_CLOUMN_INDEX_LONG_MODIFYTIME = MSG_COLUMN_INDEX_LONG_OFFSET + 2;
    public static final int RELATION_CLOUMN_INDEX_LONG_CREATETIME = MSG_COLUMN_INDEX_LONG_OFFSET + 3;

    private int index;

    public ConditionItemRelation() {
    }

    /**
     * Index and value are stored exactly as given for string and long columns alike.
     */
    public ConditionItemRelation(int index, Object value) {
        super();
        if (index > MSG_COLUMN_INDEX_LONG_OFFSET) {
            this.index = index;
            this.value = value;
        } else {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * The operator is assigned after the two-argument constructor runs, so it replaces whatever
     * value the inherited field held.
     */
    public ConditionItemRelation(int index, Object value, int op) {
        this(index, value);
        this.op = op;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The key field is printed too, though no constructor here sets it.
     */
    @Override
    public String toString() {
        return "ConditionItemRelation{" +
                "index=" + index +
                ", op=" + op +
                ", key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
