/*
 * Reads, from the given account's database, every expression package union row whose Key column
 * equals the given key, and returns them in a new list that the caller owns.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ExpressionPkgUnionDaoEntityDao;
import com.taobao.message.db.model.expression.ExpressionPkgUnionDaoEntity;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPkgUnionDal {

    /**
     * Gets the session that DatabaseManager returns for the account, then runs a query builder
     * with one equality condition. Rows come back in the order the query returns them.
     */
    public List<ExpressionPkgUnionDaoEntity> getExpressionPkgUnionDaoEntitysFromDB(String accountId, String key) {
        List<ExpressionPkgUnionDaoEntity> entitys = new ArrayList<>();
        List<ExpressionPkgUnionDaoEntity> list = DatabaseManager.Companion.getInstance(accountId).getSession()
                .getExpressionPkgUnionDaoEntityDao().queryBuilder().where(ExpressionPkgUnionDaoEntityDao.Properties.Key.eq(key)).list();
        // A null query result becomes an empty list, so this method never returns null.
        if (list != null) {
            entitys.addAll(list);
        }
        return entitys;
    }

}
