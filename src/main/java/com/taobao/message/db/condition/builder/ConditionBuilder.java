/*
 * Entry point that applies a Condition tree to a greenDAO QueryBuilder. build asks
 * ConditionBuilderFactory for the matching builder and converts the tree with transfer. If the
 * result is non-null, it passes it through getCondition and adds it with builder.where.
 * getCondition can rebind a PropertyCondition's key to the given DAO's Property.
 */
package com.taobao.message.db.condition.builder;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.condition.PropertyCondition;
import com.taobao.message.kit.tools.condition.Condition;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ConditionBuilder {
    public static transient volatile IpChange $ipChange;

    public ConditionBuilder() {
    }

    /**
     * A null or unsupported condition makes the factory throw IllegalStateException before the
     * query is touched.
     */
    public static void build(@NonNull AbstractDao dao, @NonNull QueryBuilder builder, @NonNull Condition condition, String tableName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("build.(Lorg/greenrobot/greendao/AbstractDao;Lorg/greenrobot/greendao/query/QueryBuilder;Lcom/taobao/message/kit/tools/condition/Condition;Ljava/lang/String;)V", new Object[]{dao, builder, condition, tableName});
        } else {
            WhereCondition ret = ConditionBuilderFactory.getConditionBuilder(condition, tableName).transfer(builder);
            // A null result, from an empty set or a failed first or second child, leaves the query
            // without a where clause from this call.
            if (ret != null) {
                builder.where(getCondition(dao, ret));
            }

        }
    }

    private static WhereCondition getCondition(AbstractDao dao, WhereCondition condition) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (WhereCondition) ipChange.ipc$dispatch("getCondition.(Lorg/greenrobot/greendao/AbstractDao;Lorg/greenrobot/greendao/query/WhereCondition;)Lorg/greenrobot/greendao/query/WhereCondition;", new Object[]{dao, condition});
        } else {
            if (condition instanceof PropertyCondition) {
                ((PropertyCondition)condition).setKey(getProperty(dao, ((PropertyCondition)condition).getKey()));
            }

            return condition;
        }
    }

    public static Property getProperty(AbstractDao dao, Property property) {
        IpChange ipChange = $ipChange;
        // Picks the DAO's property at the same ordinal as the given one. An ordinal beyond the
        // DAO's property array throws ArrayIndexOutOfBoundsException.
        return ipChange != null ? (Property) ipChange.ipc$dispatch("getProperty.(Lorg/greenrobot/greendao/AbstractDao;Lorg/greenrobot/greendao/Property;)Lorg/greenrobot/greendao/Property;", new Object[]{dao, property}) : dao.getProperties()[property.ordinal];
    }
}
