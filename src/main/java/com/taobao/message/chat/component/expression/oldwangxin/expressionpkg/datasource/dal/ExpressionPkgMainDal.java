/*
 * Reads and writes expression packages in one identifier's greenDAO database, joining each package
 * row to its shop row and, on request, to its list of expressions. All read variants go through
 * the seven-argument queryAllPackages. It builds a raw where clause on modify time, pid and
 * status, returns rows oldest-modified first, and attaches shop rows with a second "pid in (...)"
 * query. Inserts write the package rows first, then read them back by roamId to learn their
 * database pids before writing expressions and shop rows. insertOrUpdateExpressionPkgList splits
 * its input by whether the roamId is already stored: it updates the stored packages and sets their
 * status to 2, then inserts the rest.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import android.util.Log;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ExpressionPkgMainEntityDao;
import com.taobao.message.db.dao.ExpressionPkgShopEntityDao;
import com.taobao.message.db.helper.ExpressionDalHelper;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 表情包通用数据库操作类
 * 1.表情包表信息关联店铺
 * 2,表情包表信息关联表情表信息
 */
@SuppressWarnings("unused")
public class ExpressionPkgMainDal {

    /**
     * Log tag used by the catch blocks that log and rethrow.
     */
    private static final String TAG = "ExpressionPkgMainDao";

    /**
     * Helper for expression rows keyed by package pid, used for loading, inserting, status updates
     * and deletes.
     */
    private ExpressionMainDal expressionMainDao = new ExpressionMainDal();

    /**
     * Helper for package shop rows, used after package rows are written or before they are
     * deleted.
     */
    private ExpressionPkgShopDal expressionPkgShopDao = new ExpressionPkgShopDal();

    /**
     * 查询所有表情包的信息
     */
    public List<ExpressionPkg> queryAllPackagesWithoutList(String identifier) {
        // Integer.MAX_VALUE as pid means no pid filter, and newer with timestamp 0 gives "modify
        // time > 0". Expression lists are not loaded and status-3 rows are kept.
        return queryAllPackages(identifier, Integer.MAX_VALUE, true, 0, Integer.MAX_VALUE, false, false);
    }

    /**
     * 查询所有表情包的信息
     */
    public List<ExpressionPkg> queryAllLocalPackagesWithoutList(String identifier) {
        // Same as above, but rows with status 3 are left out.
        return queryAllPackages(identifier, Integer.MAX_VALUE, true, 0, Integer.MAX_VALUE, false, true);
    }

    /**
     * 查询所有表情包的信息
     */
    public List<ExpressionPkg> queryAllPackages(String identifier) {
        // Same unfiltered read, but each package also gets its expression list, at one extra query
        // per package.
        return queryAllPackages(identifier, Integer.MAX_VALUE, true, 0, Integer.MAX_VALUE, true, false);
    }

    /**
     * 查询所有表情包的信息
     */
    public List<ExpressionPkg> queryAllLocalPackages(String identifier) {
        return queryAllPackages(identifier, Integer.MAX_VALUE, true, 0, Integer.MAX_VALUE, true, true);
    }

    /**
     * 查询所有表情包的信息(大于某个修改时间)
     */
    public List<ExpressionPkg> queryAllPackages(String identifier, long modifyTimeStamp, int mPageSize) {
        // Incremental read: only rows modified after modifyTimeStamp, oldest first, at most
        // mPageSize of them.
        return queryAllPackages(identifier, Integer.MAX_VALUE, true, modifyTimeStamp, mPageSize, true, false);
    }

    /**
     * 查询所有表情包的信息(大于某个修改时间)
     */
    public List<ExpressionPkg> queryAllLocalPackages(String identifier, long modifyTimeStamp, int mPageSize) {
        return queryAllPackages(identifier, Integer.MAX_VALUE, true, modifyTimeStamp, mPageSize, true, true);
    }

    /**
     * 查询表情包的信息
     */
    public ExpressionPkg queryPackageById(String identifier, Long pid) {
        // pid is unboxed to long here, so it must not be null; the first, oldest-modified match is
        // returned, or null when none.
        List<ExpressionPkg> resultList = queryAllPackages(identifier, pid, true, 0, Integer.MAX_VALUE, true, false);
        if (resultList != null && !resultList.isEmpty()) {
            return resultList.get(0);
        }
        return null;
    }

    /**
     * 查询表情包的信息
     */
    public ExpressionPkg queryLocalPackageById(String identifier, Long pid) {
        // Like queryPackageById, but a package with status 3 is not found.
        List<ExpressionPkg> resultList = queryAllPackages(identifier, pid, true, 0, Integer.MAX_VALUE, true, true);
        if (resultList != null && !resultList.isEmpty()) {
            return resultList.get(0);
        }
        return null;
    }

    /**
     * 查询表情包的信息
     */
    public ExpressionPkg queryPackageByIdWithoutList(String identifier, Long pid) {
        // Like queryPackageById, but the expression list is left empty.
        List<ExpressionPkg> resultList = queryAllPackages(identifier, pid, true, 0, Integer.MAX_VALUE, false, false);
        if (resultList != null && !resultList.isEmpty()) {
            return resultList.get(0);
        }
        return null;
    }

    /**
     * 查询表情包的信息
     */
    public ExpressionPkg queryLocalPackageByIdWithoutList(String identifier, Long pid) {
        // No expression list, and status-3 packages are not found.
        List<ExpressionPkg> resultList = queryAllPackages(identifier, pid, true, 0, Integer.MAX_VALUE, false, true);
        if (resultList != null && !resultList.isEmpty()) {
            return resultList.get(0);
        }
        return null;
    }

    /**
     * 查询所有表情包信息
     *
     * @param isNeedQueryExpressions 是否需要查询该表情包的表情列表
     * @param excludeDeleted         是否排除已删除状态的数据
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    public List<ExpressionPkg> queryAllPackages(String identifier, long pid, boolean newer,
                                                long modifyTimeStamp, int mPageSize, boolean isNeedQueryExpressions, boolean excludeDeleted) {
        List<ExpressionPkg> tempList = new ArrayList<>();
        // Keyed by pid so shop rows can be matched later; insertion order keeps the ascending
        // modify-time order of the query.
        Map<Long, ExpressionPkg> result = new LinkedHashMap<>();
        ExpressionPkgMainEntityDao dao = DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionPkgMainEntityDao();
        StringBuilder whereSql = new StringBuilder();
        // newer selects ">" and otherwise "<="; e.g. newer with 0 yields "<modify column>>0".
        if (newer) {
            whereSql.append(ExpressionPkgMainEntityDao.Properties.ModifyTime.columnName).append(">")
                    .append(modifyTimeStamp);
        } else {
            whereSql.append(ExpressionPkgMainEntityDao.Properties.ModifyTime.columnName).append("<=")
                    .append(modifyTimeStamp);
        }
        // Integer.MAX_VALUE is the sentinel for "any pid".
        if (pid != Integer.MAX_VALUE) {
            whereSql.append(" and ").append(ExpressionPkgMainEntityDao.Properties.Pid.columnName).append("=")
                    .append(pid);
        }
        // Status 3 is the deleted state that excludeDeleted drops.
        if (excludeDeleted) {
            whereSql.append(" and ").append(ExpressionPkgMainEntityDao.Properties.Status.columnName).append("!=")
                    .append(3);
        }
        // Ascending order plus limit returns the oldest mPageSize rows on the chosen side of the
        // timestamp.
        List<ExpressionPkgMainEntity> query = dao.queryBuilder()
                .orderAsc(ExpressionPkgMainEntityDao.Properties.ModifyTime)
                .limit(mPageSize)
                .where(new WhereCondition.StringCondition(whereSql.toString())).list();
        // Collects every loaded pid into one IN clause, so shops are fetched with a single query.
        StringBuilder queryShopInfo = new StringBuilder();
        queryShopInfo.append(ExpressionPkgShopEntityDao.Properties.Pid.columnName)
                .append(" in (");
        if (query != null) {
            for (ExpressionPkgMainEntity mainPackage : query) {
                ExpressionPkg aPackage = new ExpressionPkg(mainPackage);
                queryShopInfo.append(aPackage.getPid()).append(",");
                result.put(aPackage.getPid(), aPackage);

                //查询该表情包的所有表情
                if (isNeedQueryExpressions) {
                    // excludeDeleted is passed through so the expression list is filtered the same
                    // way as the packages.
                    List<Expression> expressions = expressionMainDao.queryExpressionByPackageId(identifier, aPackage.getPid(), excludeDeleted);
                    aPackage.expressionList.addAll(expressions);
                }
            }
        }

        //如果没有找到ResultMap，那么久直接返回
        if (result.isEmpty()) {
            // Returning here also keeps deleteCharAt below from removing the "(" and leaving a
            // broken IN clause.
            return tempList;
        }


        //查询对应的ShopInfo
        queryShopInfo.deleteCharAt(queryShopInfo.length() - 1).append(")");
        ExpressionPkgShopEntityDao PkgShopEntityDao = DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionPkgShopEntityDao();
        List<ExpressionPkgShopEntity> shopEntities = PkgShopEntityDao.queryBuilder()
                .where(new WhereCondition.StringCondition(queryShopInfo.toString())).list();
        //将店铺数据关联到表情包
        if (shopEntities != null) {
            for (ExpressionPkgShopEntity shopEntity : shopEntities) {
                // Shop rows whose pid was not loaded are ignored; if two shop rows share a pid,
                // the later one in the list wins.
                ExpressionPkg expressionPkg = result.get(shopEntity.pid);
                if (expressionPkg != null) {
                    expressionPkg.shopEntity = shopEntity;
                }
            }
        }

        // Copies the values out in map order, i.e. by ascending modify time.
        tempList.addAll(result.values());
        return tempList;
    }


    /**
     * 插入表情包列表
     */
    @SuppressWarnings("unchecked")
    public void insertExpressionPkgList(String identifier, List<ExpressionPkg> expressionPackageList) {
        // An empty list returns before any database access.
        if (expressionPackageList.isEmpty()) {
            return;
        }
        ExpressionPkgMainEntityDao dao = DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionPkgMainEntityDao();

        // Keyed by roamId; with duplicate roamIds the last package wins and only it receives the
        // read-back pid.
        Map<String, ExpressionPkg> expressionPkgMap = new HashMap<>();
        StringBuilder whereInSql = new StringBuilder();
        List<Object> roamIds = new ArrayList<>();
        List<ExpressionPkgShopEntity> packageShopEntities = new ArrayList<>();

        for (int i = 0; i < expressionPackageList.size(); i++) {
            ExpressionPkg expressionPkg = expressionPackageList.get(i);
            // Builds one bound OR clause; e.g. two packages give "(<roamId column>=?) or (<roamId
            // column>=?)" with two arguments.
            whereInSql.append("(").append(ExpressionPkgMainEntityDao.Properties.RoamId.columnName).append("=?)");
            // String.valueOf binds a null roamId as the text "null".
            roamIds.add(String.valueOf(expressionPkg.getRoamId()));
            if (i != expressionPackageList.size() - 1) {
                whereInSql.append(" or ");
            }
            expressionPkgMap.put(expressionPkg.getRoamId(), expressionPkg);
        }

        try {
            // Insert failures are only logged, so the read-back below still runs against whatever
            // rows are stored for these roamIds.
            dao.insertInTx((Iterable<ExpressionPkgMainEntity>) (Iterable) expressionPackageList);
        } catch (Throwable throwable) {
            MessageLog.e("expression", Log.getStackTraceString(throwable));
        }

        try {
            // Reads back the stored rows by roamId to obtain the pids the database holds for them.
            List<ExpressionPkgMainEntity> result = dao.queryBuilder()
                    .where(new WhereCondition.StringCondition(whereInSql.toString(), roamIds.toArray())).list();
            if (result != null) {
                for (ExpressionPkgMainEntity mainPackage : result) {
                    long pid = mainPackage.getPid();
                    ExpressionPkg expressionPkg = expressionPkgMap.get(mainPackage.getRoamId());
                    if (expressionPkg != null) {
                        // The pid goes onto the package and each expression before the expressions
                        // are inserted, linking the child rows to this package.
                        expressionPkg.setPid(pid);
                        if (expressionPkg.shopEntity != null) {
                            // Shop rows are gathered and inserted in one batch after the loop.
                            packageShopEntities.add(expressionPkg.shopEntity);
                        }
                        for (int i = 0; i < expressionPkg.expressionList.size(); i++) {
                            Expression expression = expressionPkg.expressionList.get(i);
                            expression.setPid(pid);
                        }
                        expressionMainDao.insertExpressionList(identifier, expressionPkg.expressionList);
                    }
                }
            }

            expressionPkgShopDao.insertExpressionPkgList(identifier, packageShopEntities);
        } catch (Exception e) {
            // Unlike the main insert above, failures in the child inserts are logged and rethrown.
            MessageLog.e(TAG, e);
            throw e;
        }
    }

    /**
     * 插入或者更新表情包列表(按roamId已存在的更新,其余的插入)
     */
    public void insertOrUpdateExpressionPkgList(String identifier, List<ExpressionPkg> expressionPackageList) {
        if (expressionPackageList.isEmpty()) {
            return;
        }
        // Insertion order is kept so that leftover new packages are inserted in input order.
        Map<String, ExpressionPkg> expressionPkgMap = new LinkedHashMap<>();
        List<ExpressionPkg> waitForInsert = new ArrayList<>();//待插入的数据
        List<ExpressionPkg> waitForUpdate = new ArrayList<>();//待更新的数据
        StringBuilder whereInSql = new StringBuilder();
        List<Object> roamIds = new ArrayList<>();
        for (int i = 0; i < expressionPackageList.size(); i++) {
            ExpressionPkg expressionPkg = expressionPackageList.get(i);
            whereInSql.append("(").append(ExpressionPkgMainEntityDao.Properties.RoamId.columnName).append("=?)");
            roamIds.add(String.valueOf(expressionPkg.getRoamId()));
            if (i != expressionPackageList.size() - 1) {
                whereInSql.append(" or ");
            }
            expressionPkgMap.put(expressionPkg.getRoamId(), expressionPkg);
        }
        ExpressionPkgMainEntityDao dao;
        try {
            dao = DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionPkgMainEntityDao();
            //如果数据库中已经有的话
            List<ExpressionPkgMainEntity> result = dao.queryBuilder()
                    .where(new WhereCondition.StringCondition(whereInSql.toString(), roamIds.toArray())).list();
            if (result != null) {
                for (ExpressionPkgMainEntity mainPackage : result) {
                    long pid = mainPackage.getPid();
                    // remove() leaves only unmatched roamIds in the map; a second stored row with
                    // the same roamId finds nothing and is skipped.
                    ExpressionPkg expressionPkg = expressionPkgMap.remove(mainPackage.getRoamId());
                    if (expressionPkg == null) {
                        continue;
                    }
                    expressionPkg.setPid(pid);
                    //需要更新表情
                    List<Expression> expressionIds = expressionMainDao.queryExpressionByPackageId(identifier, expressionPkg.getPid(), false);
                    //本地已经有了这些数据,为了保证主表和副表需要保证一一对应,需要知道旧的数据
                    Map<String, Long> oldExpressionMap = new HashMap<>();

                    if (expressionIds != null) {
                        for (Expression expressionId : expressionIds) {
                            // Expressions with an empty md5 are not indexed and so cannot be
                            // matched.
                            if (expressionId != null && !TextUtils.isEmpty(expressionId.getMd5())) {
                                oldExpressionMap.put(expressionId.getMd5(), expressionId.getId());
                            }
                        }
                    }

                    for (int i = 0; i < expressionPkg.expressionList.size(); i++) {
                        Expression expression = expressionPkg.expressionList.get(i);
                        expression.setPid(pid);

                        // A matching md5 reuses the stored row id, so the later status update of
                        // these expressions refers to the existing rows; unmatched ones keep their
                        // own id.
                        if (oldExpressionMap.containsKey(expression.getMd5())) {
                            expression.setId(oldExpressionMap.get(expression.getMd5()));
                        }

                    }
                    waitForUpdate.add(expressionPkg);
                }
            }
            // What remains in the map has no stored row and is inserted.
            waitForInsert.addAll(expressionPkgMap.values());
            // Order matters: merge fields while keeping roam data, then set status 2 on the same
            // packages, then insert the new ones.
            updateExpressionPkgList(identifier, waitForUpdate, true);
            updateExpressionPkgListRoamStatus(identifier, waitForUpdate, 2);
            //将不存在的大表情添加到本地
            insertExpressionPkgList(identifier, waitForInsert);
        } catch (Exception e) {
            MessageLog.e(TAG, e);
            throw e;
        }
    }

    /**
     * 更新表情包列表
     */
    public void updateExpressionPkgList(String identifier, List<ExpressionPkg> expressionPackageList, boolean isNeedKeepRoam) {
        if (expressionPackageList.isEmpty()) {
            return;
        }

        ExpressionPkgMainEntityDao dao = DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionPkgMainEntityDao();

        List<ExpressionPkgShopEntity> packageShopEntities = new ArrayList<>();

        //根据Pid或RoamId查询,然后更新
        List<ExpressionPkgMainEntity> needToUpdate = new ArrayList<>();

        //统一用最新的更新一边
        for (int i = 0; i < expressionPackageList.size(); i++) {
            ExpressionPkg expressionPkg = expressionPackageList.get(i);
            // The pid is inlined into the SQL while the roamId is bound, so a row matching either
            // one is updated.
            String pIdStr = ExpressionPkgMainEntityDao.Properties.Pid.columnName + "=" + expressionPkg.getPid();
            String roamIdSqlStr = ExpressionPkgMainEntityDao.Properties.RoamId.columnName + "=?";
            WhereCondition condition = new WhereCondition.StringCondition("(" + pIdStr + " or " + roamIdSqlStr + ")",
                    String.valueOf(expressionPkg.getRoamId()));
            List<ExpressionPkgMainEntity> result = dao.queryBuilder()
                    .where(condition).build().list();
            for (ExpressionPkgMainEntity expressionPkgMainEntity : result) {
                // Each matched row is merged with the package's values by the helper; all rows are
                // written in one transaction at the end.
                ExpressionPkgMainEntity needUpdate = ExpressionDalHelper.updateExpressionPkgMainEntity(expressionPkgMainEntity, expressionPkg, isNeedKeepRoam);
                needToUpdate.add(needUpdate);
            }
            if (expressionPkg.shopEntity != null) {
                packageShopEntities.add(expressionPkg.shopEntity);
            }
        }
        dao.updateInTx(needToUpdate);
        // Shop rows are updated after the package rows, matched by shopId inside the shop helper.
        expressionPkgShopDao.updateExpressionPkgList(identifier, packageShopEntities);
    }

    /**
     * 删除所有表情相关的数据库数据
     */
    public void deleteAllExpressionPkg(String identifier) {
        // Clears four tables for this identifier: expression shop, package, expression and package
        // shop.
        DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionShopEntityDao().deleteAll();
        DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionPkgMainEntityDao().deleteAll();
        DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionMainEntityDao().deleteAll();
        DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionPkgShopEntityDao().deleteAll();

    }


    /**
     * 删除表情包，不需要设置成已删除的状态
     */
    public void deleteExpressionPkgList(String identifier, List<ExpressionPkg> expressionPackageList) {
        if (expressionPackageList.isEmpty()) {
            return;
        }
        QueryBuilder<ExpressionPkgMainEntity> builder = DatabaseManager.Companion.getInstance(identifier).getSession()
                .getExpressionPkgMainEntityDao().queryBuilder();
        WhereCondition where = null;
        for (int i = 0; i < expressionPackageList.size(); i++) {
            ExpressionPkg expressionPkg = expressionPackageList.get(i);
            //避免把系统的表情也删了
            if (expressionPkg.getPid() == 1L || expressionPkg.getPid() == 2L) {
                continue;
            }
            //删除表情包
            WhereCondition item = builder.and(ExpressionPkgMainEntityDao.Properties.Pid.eq(expressionPkg.getPid()),
                    ExpressionPkgMainEntityDao.Properties.RoamId.eq(expressionPkg.getRoamId()));//保证唯一性
            //如果上面的条件不为空，就使用OR拼接。
            where = where == null ? item : builder.or(where, item);
            //删除表情
            expressionMainDao.deleteAllExpressionByPackageId(identifier, expressionPkg);
            //删除对应店铺
            expressionPkgShopDao.deleteExpressionPkg(identifier, expressionPkg.shopEntity);
        }
        //没有可删除的表情包
        if (where == null) {
            return;
        }
        builder.where(where);
        // Deletes directly in SQL; entities cached in the session are not detached.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * 更新表情包列表所有的表情包状态
     */
    public void updateExpressionPkgListRoamStatus(String identifier, List<ExpressionPkg> expressionPackageList, int roamStatus) {
        if (expressionPackageList.isEmpty()) {
            return;
        }

        ExpressionPkgMainEntityDao dao = DatabaseManager.Companion.getInstance(identifier).getSession().getExpressionPkgMainEntityDao();

        //根据Pid和RoamId查询,然后更新
        List<ExpressionPkgMainEntity> needToUpdate = new ArrayList<>();
        for (int i = 0; i < expressionPackageList.size(); i++) {
            ExpressionPkg pkg = expressionPackageList.get(i);
            // The status is set on the in-memory package first, so the helper merge below copies
            // it into the stored row.
            pkg.setStatus(roamStatus);
            // Unlike updateExpressionPkgList, a row must match both pid and roamId here.
            List<ExpressionPkgMainEntity> result = dao.queryBuilder()
                    .where(ExpressionPkgMainEntityDao.Properties.Pid.eq(pkg.getPid()),
                            ExpressionPkgMainEntityDao.Properties.RoamId.eq(pkg.getRoamId()))
                    .build().list();
            for (ExpressionPkgMainEntity expressionPkgMainEntity : result) {
                // false means roam fields are not kept, so the new status is written over the
                // stored one.
                ExpressionPkgMainEntity needUpdate = ExpressionDalHelper.updateExpressionPkgMainEntity(expressionPkgMainEntity, pkg, false);
                needToUpdate.add(needUpdate);
            }

            //更新所有表情状态
            expressionMainDao.updateExpressionListRoamStatus(identifier, pkg.expressionList, roamStatus);
        }
        dao.updateInTx(needToUpdate);
    }


}
