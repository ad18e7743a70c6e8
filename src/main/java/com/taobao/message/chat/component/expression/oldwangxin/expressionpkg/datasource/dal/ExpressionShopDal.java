/*
 * Caches shop expression entities in the user's database. It offers batch insert, batch delete,
 * delete by package pid, and an update that merges new data into rows already stored. Each call
 * gets its DAO from the session DatabaseManager returns for the given user id. Batch calls each
 * run in one transaction, and an empty list returns before any database work.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ExpressionShopEntityDao;
import com.taobao.message.db.helper.ExpressionDalHelper;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家表情包缓存,商家表情包表情列表缓存
 * 提供的接口,尽量和网络fetch差不多.
 */
public class ExpressionShopDal {

    /**
     * 插入商家表情包中的表情缩略图
     */
    public void insertExpressionList(String userId, List<ExpressionShopEntity> expressionShopEntities) {
        // The list must not be null, because isEmpty is called on it directly.
        if (expressionShopEntities.isEmpty()) {
            return;
        }
        DatabaseManager.Companion.getInstance(userId).getSession()
                .getExpressionShopEntityDao().insertInTx(expressionShopEntities);
    }

    /**
     * Deletes exactly the given entities in one transaction through deleteInTx; an empty list is a
     * no-op.
     */
    public void deleteExpressionList(String userId, List<ExpressionShopEntity> expressionShopEntities) {
        if (expressionShopEntities.isEmpty()) {
            return;
        }
        List<String> allIds = new ArrayList<>();
        for (int i = 0; i < expressionShopEntities.size(); i++) {
            ExpressionShopEntity entity = expressionShopEntities.get(i);
            if (entity != null) {
                allIds.add(String.valueOf(entity.expressionId));
            }
        }
        DatabaseManager.Companion.getInstance(userId).getSession()
                .getExpressionShopEntityDao().deleteInTx(expressionShopEntities);
    }

    /**
     * 根据packageId删除所有以表情
     */
    public void deleteAllExpressionByPackageId(String userId, ExpressionPkgShopEntity entity) {
        // A null package is a no-op. Otherwise every row whose Pid equals the package's pid is
        // removed by one bulk delete statement, and entities already loaded in memory stay
        // attached.
        if (entity == null) {
            return;
        }
        DatabaseManager.Companion.getInstance(userId).getSession()
                .getExpressionShopEntityDao().queryBuilder()
                .where(ExpressionShopEntityDao.Properties.Pid.eq(entity.getPid())).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Update only touches rows that already exist. For each new entity it loads the stored rows
     * matching both its Pid and ExpressionId, and merges the new values into each through
     * ExpressionDalHelper. New entities with no stored match are not inserted.
     */
    public void updateExpressionList(String userId, List<ExpressionShopEntity> eshopExpressionUnitList) {
        if (eshopExpressionUnitList.isEmpty()) {
            return;
        }
        ExpressionShopEntityDao expressionShopEntityDao  = DatabaseManager.Companion.getInstance(userId).getSession()
                .getExpressionShopEntityDao();

        List<ExpressionShopEntity> insertList = new ArrayList<>();
        for(int i = 0; i < eshopExpressionUnitList.size(); i++){
            ExpressionShopEntity newExp = eshopExpressionUnitList.get(i);
            List<ExpressionShopEntity> list = expressionShopEntityDao.queryBuilder()
                    .where(ExpressionShopEntityDao.Properties.Pid.eq(newExp.getPid()), ExpressionShopEntityDao.Properties.ExpressionId.eq(newExp.getExpressionId())).build().list();
            for(ExpressionShopEntity old:list){
                ExpressionShopEntity updateEntity = ExpressionDalHelper.updateExpressionShopEntity(old,newExp);
                insertList.add(updateEntity);
            }
        }
        // All merged rows are written in a single transaction. For example, three new entities
        // where only two match stored rows give a list of two, and one updateInTx call writes
        // both.
        expressionShopEntityDao.updateInTx(insertList);
    }


}
