/*
 * Joins the converted children of an OrCondition with greenDAO's QueryBuilder.or, so a row matches
 * if any kept condition holds. AbsConditionSetBuilder.transfer handles the list and nulls and
 * calls combine only with at least two non-null conditions. Children from the third on that
 * convert to null are left out of the OR without notice.
 */
package com.taobao.message.db.condition.builder;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.tools.condition.Condition;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class OrConditionBuilder extends AbsConditionSetBuilder {
    public static transient volatile IpChange $ipChange;

    public OrConditionBuilder(String tableName, List<Condition> conditions) {
        super(tableName, conditions);
    }

    @Override
    public WhereCondition combine(QueryBuilder builder, WhereCondition cond1, WhereCondition cond2, WhereCondition... condOthers) {
        IpChange ipChange = $ipChange;
        return ipChange != null ? (WhereCondition) ipChange.ipc$dispatch("combine.(Lorg/greenrobot/greendao/query/QueryBuilder;Lorg/greenrobot/greendao/query/WhereCondition;Lorg/greenrobot/greendao/query/WhereCondition;[Lorg/greenrobot/greendao/query/WhereCondition;)Lorg/greenrobot/greendao/query/WhereCondition;", new Object[]{this, builder, cond1, cond2, condOthers}) : builder.or(cond1, cond2, condOthers);
    }

    /**
     * Always throws. The exception names the requested method and its hash code, and the catch
     * passes it on unchecked through rethrow$.
     */
    public static Object ipc$super(OrConditionBuilder builder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/db/condition/builder/OrConditionBuilder"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased unchecked cast lets any Throwable, checked or not, escape without a throws
        // clause for it.
        throw (T) thrown;
    }
}
