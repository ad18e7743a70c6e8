/*
 * Reads and writes expression rows in the database of a given lid through greenDAO, keeping each
 * expression's optional shop entity in step through the ExpressionShopDal in expressionShopDao.
 * Rows are matched by package id (pid) plus md5 rather than by primary key. Inserts read new rows
 * back by pid and md5 to learn their generated ids, and insertOrUpdateExpressionList uses the same
 * lookup to split a list into updates and inserts. Several queries are built as raw SQL strings,
 * with md5 bound as an argument and numeric pid and status written into the text.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ExpressionMainEntityDao;
import com.taobao.message.db.dao.ExpressionShopEntityDao;
import com.taobao.message.db.helper.ExpressionDalHelper;
import com.taobao.message.db.model.expression.ExpressionMainEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ExpressionMainDal {

    public static transient volatile IpChange $ipChange;

    public ExpressionMainDal() {}

    /**
     * Each write on main rows is followed by the matching call here, passing the shop entities
     * collected from the same expressions.
     */
    public ExpressionShopDal expressionShopDao = new ExpressionShopDal();

    public List<Expression> queryExpressionByPackageId(String lId, long packageId, boolean filterDeleted) {
        IpChange change = $ipChange;
        if (change != null) {
            return (List<Expression>) change.ipc$dispatch("queryExpressionByPackageId.(Ljava/lang/String;JZ)Ljava/util/List;",
                    new Object[]{this, lId, Long.valueOf(packageId), Boolean.valueOf(filterDeleted)});
        }
        // A modify time of 0 and a count of Integer.MAX_VALUE return every row of the package
        // whose modify time is above 0, since the comparison below is strict.
        return queryExpressionByPackageId(lId,packageId,0l,Integer.MAX_VALUE,filterDeleted);
    }

    /**
     * Paged read: returns up to count expressions of packageId modified strictly after modifyTime,
     * in ascending modify-time order, each with its shop entity attached when one is found. For
     * example, modifyTime 1000 and count 20 give the next 20 rows after 1000, and passing the last
     * row's modify time fetches the page after that.
     */
    public List<Expression> queryExpressionByPackageId(final String lId, final long packageId,long modifyTime,int count,boolean filterDeleted) {
        IpChange change = $ipChange;
        if (change != null) {
            return (List<Expression>) change.ipc$dispatch("queryExpressionByPackageId.(Ljava/lang/String;JJIZ)Ljava/util/List;",
                    new Object[]{this, lId, Long.valueOf(packageId), Long.valueOf(modifyTime), Integer.valueOf(count), Boolean.valueOf(filterDeleted)});
        }
        final List<Expression> expressions = new ArrayList<>();
        final Map<Long, Expression> expressionMap = new HashMap<>();
        StringBuilder builder = null;
        try {
            builder = new StringBuilder();
            // Produces text such as "pid=7 and modifyTime>1000", with the numbers written into the
            // SQL directly.
            builder.append(ExpressionMainEntityDao.Properties.Pid.columnName)
                    .append("=")
                    .append(packageId)
                    .append(" and ")
                    .append(ExpressionMainEntityDao.Properties.ModifyTime.columnName)
                    .append(">").append(modifyTime);
            // With filterDeleted set, rows whose status is 3 are left out.
            if(filterDeleted) {
                builder.append(" and ").append(ExpressionMainEntityDao.Properties.Status.columnName)
                        .append("!=").append(3);
            }
            List<ExpressionMainEntity> mainEntities = DatabaseManager.Companion.getInstance(lId).getSession().getExpressionMainEntityDao().queryBuilder().orderAsc(ExpressionMainEntityDao.Properties.ModifyTime).limit(count).where(new WhereCondition.StringCondition(builder.toString())).list();
            StringBuilder condition = new StringBuilder();
            // Starts an "expressionId in (" list that the loop below fills with one id and a comma
            // per row.
            condition.append(ExpressionShopEntityDao.Properties.ExpressionId.columnName)
                    .append(" in (");
            if (mainEntities != null) {
                for (ExpressionMainEntity mainEntity : mainEntities) {
                    Expression expression = new Expression(mainEntity);
                    condition.append(expression.getId()).append(",");
                    expressionMap.put(expression.getId(), expression);
                    expressions.add(expression);
                }
            }
            // Returning here when nothing matched also means an empty "in ()" list is never sent.
            if (expressions.isEmpty()) {
                return expressions;
            }
            // Drops the trailing comma; ids 5 and 9 turn "in (5,9," into "in (5,9)".
            condition.deleteCharAt(condition.length() - 1).append(")");
            // The shop query is capped at the same count as the main query.
            List<ExpressionShopEntity> shopEntities = DatabaseManager.Companion.getInstance(lId).getSession().getExpressionShopEntityDao().queryBuilder().limit(count).where(new WhereCondition.StringCondition(condition.toString())).list();
            if (shopEntities != null) {
                for (ExpressionShopEntity shopEntity: shopEntities) {
                    // Shop rows are matched to expressions by id through expressionMap; rows with
                    // no matching expression are ignored.
                    Expression expression = expressionMap.get(shopEntity.expressionId);
                    if (expression != null) {
                        expression.shopEntity = shopEntity;
                    }
                }
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
        return expressions;
    }


    /**
     * Inserts the expressions as main rows, then reads them back by pid and md5 to copy the
     * generated ids onto the Expression objects. After that it inserts the shop entities of those
     * expressions.
     */
    public void insertExpressionList(final String lId, final List<Expression> expressions) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("insertExpressionList.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, lId, expressions});
            return;
        }
        if (expressions.isEmpty()) {
            return;
        }

        ExpressionMainEntityDao expressionMainEntityDao = DatabaseManager.Companion.getInstance(lId).getSession().getExpressionMainEntityDao();
        Expression expression;
        final Map<String, Expression> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < expressions.size(); i++) {
            expression = expressions.get(i);
            // Each expression adds "(pid=<pid> and md5=?)", joined by " or ", with its md5 added
            // to values in the same order as the placeholders.
            builder.append("(").append(ExpressionMainEntityDao.Properties.Pid.columnName)
                    .append("=").append(expression.getPid())
                    .append(" and ").append(ExpressionMainEntityDao.Properties.Md5.columnName)
                    .append("=?)");
            values.add(expression.getMd5());
            if (i != expressions.size() - 1) {
                builder.append(" or ");
            }
            // The map is keyed by md5 alone, so when two expressions share an md5 the later one is
            // kept.
            map.put(expression.getMd5(), expression);
            // Clearing the id lets the database assign a new key to each inserted row.
            expression.setId(null);
        }
        // The cast through a raw Iterable passes the Expression objects to the DAO as
        // ExpressionMainEntity rows.
        expressionMainEntityDao.insertInTx((Iterable<ExpressionMainEntity>) (Iterable) expressions);
        List<ExpressionShopEntity> shopEntities = new ArrayList<>();
        try {
            WhereCondition condition = new WhereCondition.StringCondition(builder.toString(), values.toArray());
            QueryBuilder<ExpressionMainEntity> queryBuilder =expressionMainEntityDao.queryBuilder();
            // The read-back can also match rows that already had the same pid and md5; for a given
            // md5, the last row read sets the id.
            List<ExpressionMainEntity> mainEntities = queryBuilder.where(condition).list();
            ExpressionMainEntity mainEntity;
            if (mainEntities != null) {
                for (int i = 0; i < mainEntities.size(); i++) {
                    mainEntity = mainEntities.get(i);
                    long id = mainEntity.getId();
                    expression = map.get(mainEntity.getMd5());
                    if (expression != null) {
                        expression.setId(id);
                        // Only expressions that carry a shop entity add one, and only after their
                        // id has been set.
                        if (expression.shopEntity != null) {
                            shopEntities.add(expression.shopEntity);
                        }
                    }
                }
            }
            // Called even when no shop entities were collected.
            expressionShopDao.insertExpressionList(lId, shopEntities);
        } catch (Throwable throwable) {
            throw throwable;
        }

    }

    /**
     * Deletes every main row matching any expression's pid and md5 in a single delete statement,
     * then deletes the collected shop entities. Deleting without detaching leaves any cached
     * entity objects in the session as they are.
     */
    public void deleteExpressionList(final String lId, List<Expression> expressions) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("deleteExpressionList.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, lId, expressions});
            return;
        }
        if (expressions.isEmpty()) {
            return;
        }
        WhereCondition condition = null;
        Expression expression;
        List<ExpressionShopEntity> shopEntities = new ArrayList<>();
        ExpressionMainEntityDao expressionMainEntityDao = DatabaseManager.Companion.getInstance(lId).getSession().getExpressionMainEntityDao();
        QueryBuilder<ExpressionMainEntity> queryBuilder = expressionMainEntityDao.queryBuilder();
        for (int i = 0; i < expressions.size(); i++) {
            expression = expressions.get(i);
            // Conditions are folded left to right; two expressions give or(and(pid1, md51),
            // and(pid2, md52)).
            WhereCondition subCondition = queryBuilder.and(ExpressionMainEntityDao.Properties.Pid.eq(expression.getPid()), ExpressionMainEntityDao.Properties.Md5.eq(expression.getMd5()));
            if (condition != null) {
                condition = queryBuilder.or(condition,subCondition);
            } else {
                condition = subCondition;
            }
            if (expression.shopEntity != null) {
                shopEntities.add(expression.shopEntity);
            }
        }
        queryBuilder.where(condition);

        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        expressionShopDao.deleteExpressionList(lId, shopEntities);
    }

    
    public void deleteAllExpressionByPackageId(final String lId, ExpressionPkg pkg) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("deleteAllExpressionByPackageId.(Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V",
                    new Object[]{this, lId, pkg});
            return;
        }
        // Acts only when pkg is non-null and its pid equals Integer.MAX_VALUE; any other package
        // is left untouched. It then deletes every row with that pid and the package's shop
        // entity.
        if (pkg != null && pkg.getPid() == Integer.MAX_VALUE) {
            DatabaseManager.Companion.getInstance(lId).getSession().getExpressionMainEntityDao().queryBuilder()
                    .where(ExpressionMainEntityDao.Properties.Pid.eq(pkg.getPid())).buildDelete().executeDeleteWithoutDetachingEntities();
            expressionShopDao.deleteAllExpressionByPackageId(lId, pkg.shopEntity);
        }
    }

    /**
     * Issues one query per expression for rows with the same md5 and pid, rewrites each row found
     * through ExpressionDalHelper.updateExpressionMainEntity, and saves them all in one
     * transaction. An expression with no matching row changes nothing in the main table, but its
     * shop entity is still passed on for update.
     */
    public void updateExpressionList(final String lId, List<Expression> expressions) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("updateExpressionList.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, lId, expressions});
            return;
        }
        if (expressions.isEmpty()) {
            return;
        }
        Expression expression;
        List<ExpressionShopEntity> shopEntities = new ArrayList<>();
        List<ExpressionMainEntity> mainEntities = new ArrayList<>();
        ExpressionMainEntityDao expressionMainEntityDao = DatabaseManager.Companion.getInstance(lId).getSession().getExpressionMainEntityDao();
        for (int i = 0; i < expressions.size(); i++) {
            expression = expressions.get(i);

            List<ExpressionMainEntity> mainEntities1 = expressionMainEntityDao.queryBuilder()
                    .where(
                            ExpressionMainEntityDao.Properties.Md5.eq(expression.getMd5())
                            , ExpressionMainEntityDao.Properties.Pid.eq(expression.getPid())).build().list();
            for (ExpressionMainEntity mainEntity : mainEntities1) {
                mainEntities.add(ExpressionDalHelper.updateExpressionMainEntity(mainEntity,expression));
            }
            if (expression.shopEntity != null) {
                shopEntities.add(expression.shopEntity);
            }
        }
        expressionMainEntityDao.updateInTx(mainEntities);
        expressionShopDao.updateExpressionList(lId, shopEntities);
    }

     /**
      * Splits the list by whether a row with the same md5 and pid already exists. For example,
      * with A (md5 a) and B (md5 b) where only a is found, A gets the stored id and is updated,
      * and B stays in the map and is inserted. Updates run before inserts, and the LinkedHashMap
      * keeps inserts in input order.
      */
     public void insertOrUpdateExpressionList (final String lId, List<Expression> expressionList) {
         IpChange change = $ipChange;
         if (change != null) {
             change.ipc$dispatch("insertOrUpdateExpressionList.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, lId, expressionList});
             return;
         }
        if (expressionList.isEmpty()) {
            return;
        }
        Map<String, Expression> expressionMap = new LinkedHashMap<>();
        List<Expression> insertList = new ArrayList<>();
        List<Expression> updateList = new ArrayList<>();
        Expression expression;
        StringBuilder condition = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < expressionList.size(); i++) {
            expression = expressionList.get(i);
            condition.append("(")
                    .append(ExpressionMainEntityDao.Properties.Md5.columnName)
                    .append("=?")
                    .append(" and ")
                    .append(ExpressionMainEntityDao.Properties.Pid.columnName)
                    .append("=").append(expression.getPid())
                    .append(")");
            values.add(expression.getMd5());
            if (i != expressionList.size() - 1){
                condition.append(" or ");
            }
            // Duplicate md5 values in the input collapse to the last expression, so only one of
            // them is written.
            expressionMap.put(expression.getMd5(), expression);
        }
        ExpressionMainEntityDao expressionMainEntityDao = DatabaseManager.Companion.getInstance(lId).getSession().getExpressionMainEntityDao();
        List<ExpressionMainEntity> mainEntities = expressionMainEntityDao
                .queryBuilder()
                .where(new WhereCondition.StringCondition(condition.toString(), values.toArray()))
                .list();
        // If the query returns null, neither updates nor inserts happen.
        if (mainEntities != null)  {
            long id;
            for (ExpressionMainEntity mainEntity: mainEntities) {
                id = mainEntity.getId();
                // remove takes each md5 out of the map, so whatever is left afterwards is exactly
                // the set that needs inserting, and a second row with the same md5 finds nothing.
                expression = expressionMap.remove(mainEntity.getMd5());
                if (expression != null) {
                    expression.setId(id);
                    updateList.add(expression);
                }
            }
            insertList.addAll(expressionMap.values());
            updateExpressionList(lId, updateList);
            insertExpressionList(lId, insertList);
        }
    }

    /**
     * Returns true when any expression in the list has a stored row with the same md5 and pid
     * whose status is not 3. It uses the same or-joined raw condition as the insert paths.
     */
    public boolean isExpressionExist(final String lId, List<Expression> expressionList) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("isExpressionExist.(Ljava/lang/String;Ljava/util/List;)Z", new Object[]{this, lId, expressionList});
        }
        ExpressionMainEntityDao expressionMainEntityDao = DatabaseManager.Companion.getInstance(lId).getSession().getExpressionMainEntityDao();
        StringBuilder builder = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < expressionList.size(); i++) {
           builder.append("(").append(ExpressionMainEntityDao.Properties.Md5.columnName)
                   .append("=? and ").append(ExpressionMainEntityDao.Properties.Pid.columnName)
                   .append("=").append(expressionList.get(i).getPid())
                   .append(" and ").append(ExpressionMainEntityDao.Properties.Status.columnName)
                   .append("!=").append(3)
                   .append(")");
           values.add(expressionList.get(i).getMd5());
           if (i != expressionList.size() - 1) {
               builder.append(" or ");
           }
        }
        WhereCondition condition = new WhereCondition.StringCondition(builder.toString(), values.toArray());
        // count() lets the database tally matches without loading any rows.
        return expressionMainEntityDao.queryBuilder().where(condition).count() > 0;
    }

    /**
     * For each expression that already has an id, sets the given status on the Expression object
     * itself and copies it into every row with the same md5 and pid. All changed rows are saved in
     * one transaction. Expressions without an id are skipped and keep their old status.
     */
    public void updateExpressionListRoamStatus(String lid, List<Expression> expressionList, int status) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("updateExpressionListRoamStatus.(Ljava/lang/String;Ljava/util/List;I)V",
                    new Object[]{this, lid, expressionList, Integer.valueOf(status)});
            return;
        }
        if (expressionList.isEmpty()) {
            return;
        }

        ExpressionMainEntityDao expressionMainEntityDao = DatabaseManager.Companion.getInstance(lid).getSession().getExpressionMainEntityDao();
        Expression expression;
        List<ExpressionMainEntity> updateList = new ArrayList<>();
        for (int i = 0; i < expressionList.size(); i++) {
            expression = expressionList.get(i);
            if (expression.getId() != null) {
                expression.setStatus(status);
                List<ExpressionMainEntity> mainEntities1 = expressionMainEntityDao
                        .queryBuilder()
                        .where(ExpressionMainEntityDao.Properties.Md5.eq(expression.getMd5()),
                                ExpressionMainEntityDao.Properties.Pid.eq(expression.getPid()))
                        .build()
                        .list();
                for (ExpressionMainEntity mainEntity : mainEntities1) {
                    updateList.add(ExpressionDalHelper.updateExpressionMainEntity(mainEntity, expression));
                }
            }
        }

        expressionMainEntityDao.updateInTx(updateList);
    }
}
