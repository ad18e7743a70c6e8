/*
 * Thin wrapper over the package-shop DAO of one identifier's database, offering batch insert,
 * update by shopId and delete of a single row. An empty list or a null entity returns before any
 * database access.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ExpressionPkgShopEntityDao;
import com.taobao.message.db.helper.ExpressionDalHelper;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPkgShopDal {

    /**
     * 批量插入表情包店铺信息
     */
    public void insertExpressionPkgList(String identifier, List<ExpressionPkgShopEntity> list) {
        if (list.isEmpty()) {
            return;
        }
        // All rows go in one transaction.
        DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionPkgShopEntityDao()
                .insertInTx(list);
    }

    /**
     * 更新shopinfo表数据
     */
    public void updateExpressionPkgList(String identifier, List<ExpressionPkgShopEntity> list) {
        if (list.isEmpty()) {
            return;
        }
        ExpressionPkgShopEntityDao dao = DatabaseManager.Companion.getInstance(identifier).getSession()
                .getExpressionPkgShopEntityDao();
        List<ExpressionPkgShopEntity> needToUpdate = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ExpressionPkgShopEntity shopEntity = list.get(i);
            // Rows are matched by shopId, not by pid, so every stored row with that shopId is
            // merged, including rows that belong to other packages.
            List<ExpressionPkgShopEntity> result = dao.queryBuilder()
                    .where(ExpressionPkgShopEntityDao.Properties.ShopId.eq(shopEntity.getShopId()))
                    .build().list();
            for (ExpressionPkgShopEntity entity : result) {
                ExpressionPkgShopEntity needUpdate = ExpressionDalHelper
                        .updateExpressionPkgShopEntity(entity, shopEntity);
                needToUpdate.add(needUpdate);

            }
        }
        // Every merged row is written in one transaction; if nothing matched, the list is empty.
        dao.updateInTx(needToUpdate);
    }

    /**
     * 删除表情包对应的店铺数据
     */
    public void deleteExpressionPkg(String identifier, ExpressionPkgShopEntity shopEntity) {
        if (shopEntity == null) {
            return;
        }
        // Deletes by the entity's key.
        DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionPkgShopEntityDao()
                .delete(shopEntity);
    }


}
