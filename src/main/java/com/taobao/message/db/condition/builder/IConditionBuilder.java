package com.taobao.message.db.condition.builder;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Turns one node of a condition tree into a greenDAO where condition of the given query.
 */
public interface IConditionBuilder {

    WhereCondition transfer(@NonNull QueryBuilder builder);
}
