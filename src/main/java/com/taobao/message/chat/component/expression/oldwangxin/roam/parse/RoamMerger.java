/*
 * Reconciles locally stored and cloud copies of expression packages, and computes diffs between
 * lists of packages or expressions. Merging pairs items by a key (roamId for packages, md5 for
 * expressions) and keeps the one with the higher status from each pair. It drops any item whose
 * chosen copy has status 3 and resets every survivor to status 0. For custom and team packages,
 * the expression lists are merged the same way. Diffing pairs a cache list with a db list by key
 * and sorts the items into ADD, DELETE, UPDATE and SELECT lists; merges change the objects passed
 * in (status and possibly pid).
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import android.text.TextUtils;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.StatusAble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Holds no state, so each call depends only on its arguments, though merge calls modify the
 * objects they are given.
 */
public class RoamMerger implements IRoamMerge {

    @Override
    public RoamPackageList mergeRoamDir(RoamPackageList dbRoamList, RoamPackageList cloudRoamList) {
        RoamPackageList roamPackageList = new RoamPackageList();

        roamPackageList.list.addAll(mergeStatusAbleList(dbRoamList.list, cloudRoamList.list,
                                                        new SimilarCallback<ExpressionPkg, String>() {
                                                            @Override
                                                            public String similarKey(ExpressionPkg expressionPkg) {
                                                                return expressionPkg.getRoamId();
                                                            }
                                                        }, null));
        return roamPackageList;
    }

    @Override
    public ExpressionPkg mergeRoamPackage(ExpressionPkg dbPkg, ExpressionPkg cloudPkg) {
        if (dbPkg == null && cloudPkg == null) {
            return null;
        }
        //是商店表情包
        if (isShopRoamPackage(dbPkg) || isShopRoamPackage(cloudPkg)) {
            return mergeShopRoamPackage(dbPkg, cloudPkg);
        }
        //是自定义表情包
        if (isCustomRoamPackage(dbPkg) || isCustomRoamPackage(cloudPkg)) {
            return mergeCustomRoamPackage(dbPkg, cloudPkg);
        }
        //是团队表情包
        if (isTeamRoamPackage(dbPkg) || isTeamRoamPackage(cloudPkg)) {
            return mergeTeamRoamPackage(dbPkg, cloudPkg);
        }

        //防止出现意外情况,不进行合并
        return null;
    }

    /**
     * A null package or a null or empty roamId counts as not matching; the custom and team checks
     * below behave the same way.
     */
    private boolean isShopRoamPackage(ExpressionPkg expressionPkg) {
        if (expressionPkg == null) {
            return false;
        }
        if (TextUtils.isEmpty(expressionPkg.getRoamId())) {
            return false;
        }
        return expressionPkg.getRoamId().startsWith("shop_");
    }

    private boolean isCustomRoamPackage(ExpressionPkg expressionPkg) {
        if (expressionPkg == null) {
            return false;
        }
        if (TextUtils.isEmpty(expressionPkg.getRoamId())) {
            return false;
        }
        return expressionPkg.getRoamId().startsWith("custom_");
    }

    private boolean isTeamRoamPackage(ExpressionPkg expressionPkg) {
        if (expressionPkg == null) {
            return false;
        }
        if (TextUtils.isEmpty(expressionPkg.getRoamId())) {
            return false;
        }
        return expressionPkg.getRoamId().startsWith("team_");
    }

    /**
     * Status decides which team package wins; the callback then rebuilds the winner's expressions
     * by merging them with the loser's by md5, with the winner's list as the preferred side.
     */
    private ExpressionPkg mergeTeamRoamPackage(ExpressionPkg dbPkg, ExpressionPkg cloudPkg) {
        return mergeStatusAble(dbPkg, cloudPkg, new MergeCallback<ExpressionPkg>() {
            @Override
            public void onFinish(ExpressionPkg selectPkg, ExpressionPkg unSelectPkg) {
                List<Expression> resultList = mergeStatusAbleList(selectPkg.expressionList, unSelectPkg.expressionList,
                                                                  new SimilarCallback<Expression, String>() {
                                                                      @Override
                                                                      public String similarKey(Expression expression) {
                                                                          return expression.getMd5();
                                                                      }
                                                                  }, null);

                // resultList is a new list built before this clear, so clearing the winner's list
                // does not lose the expressions just merged.
                selectPkg.expressionList.clear();
                selectPkg.expressionList.addAll(resultList);
            }
        });

    }

    /**
     * Follows the same steps as the team merge: choose by status, then merge expressions by md5
     * into the winner.
     */
    private ExpressionPkg mergeCustomRoamPackage(ExpressionPkg dbPkg, ExpressionPkg cloudPkg) {
        return mergeStatusAble(dbPkg, cloudPkg, new MergeCallback<ExpressionPkg>() {
            @Override
            public void onFinish(ExpressionPkg selectPkg, ExpressionPkg unSelectPkg) {
                List<Expression> resultList = mergeStatusAbleList(selectPkg.expressionList, unSelectPkg.expressionList,
                                                                  new SimilarCallback<Expression, String>() {
                                                                      @Override
                                                                      public String similarKey(Expression expression) {
                                                                          return expression.getMd5();
                                                                      }
                                                                  }, null);

                selectPkg.expressionList.clear();
                selectPkg.expressionList.addAll(resultList);
            }
        });

    }

    /**
     * Shop packages are chosen by status alone; their expression lists are not combined.
     */
    private ExpressionPkg mergeShopRoamPackage(ExpressionPkg dbPkg, ExpressionPkg cloudPkg) {
        return mergeStatusAble(dbPkg, cloudPkg, null);
    }

    /**
     * Pairs packages by roamId and reports a matched pair as UPDATE only when the names differ.
     * Packages of compareList missing from redundantList go to ADD, and the reverse go to DELETE.
     */
    @Override
    public HashMap<String, List<ExpressionPkg>> different(RoamPackageList redundantList,
                                                          RoamPackageList compareList) {
        return different(redundantList.list, compareList.list, new Comparator<ExpressionPkg>() {

            @Override
            public String similarKey(ExpressionPkg expressionPkg) {
                return expressionPkg.getRoamId();
            }

            @Override
            public boolean updateCondition(ExpressionPkg expressionPkg1, ExpressionPkg expressionPkg2) {
                return !TextUtils.equals(expressionPkg1.getName(), expressionPkg2.getName());
            }
        });
    }

    @Override
    public HashMap<String, List<Expression>> different(ExpressionPkg redundantPkg, ExpressionPkg comparePkg) {
        // A null comparePkg or a null expression list is treated as empty, so every expression of
        // redundantPkg then ends up in DELETE.
        List<Expression> compareList = new ArrayList<>();
        if (comparePkg != null && comparePkg.expressionList != null) {
            compareList = comparePkg.expressionList;
        }
        return different(redundantPkg.expressionList, compareList, new Comparator<Expression>() {
            @Override
            public String similarKey(Expression expression) {
                return expression.getMd5();
            }

            @Override
            public boolean updateCondition(Expression expression1, Expression expression2) {
                return !TextUtils.equals(expression1.getName(), expression2.getName());
            }
        });

    }

    /**
     * Chooses the diff rule from the first element of each list. If either first element has a
     * shop_ roamId, names alone decide updates; otherwise strongEquals decides. Null lists count
     * as empty, and two empty lists give the four empty result lists.
     */
    @Override
    public HashMap<String, List<ExpressionPkg>> different(List<ExpressionPkg> cacheList, List<ExpressionPkg> dbList) {

        if (cacheList == null && dbList == null) {
            return generateEmptyMap();
        }
        if (cacheList == null) {
            cacheList = new ArrayList<>();
        }
        if (dbList == null) {
            dbList = new ArrayList<>();
        }
        if (cacheList.isEmpty() && dbList.isEmpty()) {
            return generateEmptyMap();
        }
        boolean isShopRoamList = false;
        if (cacheList != null && !cacheList.isEmpty() && isShopRoamPackage(cacheList.get(0))) {
            isShopRoamList = true;
        }
        if (dbList != null && !dbList.isEmpty() && isShopRoamPackage(dbList.get(0))) {
            isShopRoamList = true;
        }
        if (isShopRoamList) {
            return differentShopList(cacheList, dbList);
        }
        return differentCustomList(cacheList, dbList);
    }

    /**
     * Uses the same four keys as the generic diff, so callers can read every key even when there
     * was nothing to compare.
     */
    private HashMap<String, List<ExpressionPkg>> generateEmptyMap() {
        HashMap<String, List<ExpressionPkg>> resultMap = new HashMap<>();
        List<ExpressionPkg> addList = new ArrayList<>();
        List<ExpressionPkg> deleteList = new ArrayList<>();
        List<ExpressionPkg> updateList = new ArrayList<>();
        List<ExpressionPkg> selectList = new ArrayList<>();
        resultMap.put("ADD", addList);
        resultMap.put("DELETE", deleteList);
        resultMap.put("UPDATE", updateList);
        resultMap.put("SELECT", selectList);
        return resultMap;
    }

    private HashMap<String, List<ExpressionPkg>> differentShopList(List<ExpressionPkg> cacheList,
                                                                   List<ExpressionPkg> dbList) {
        return different(cacheList, dbList, new Comparator<ExpressionPkg>() {

            @Override
            public String similarKey(ExpressionPkg expressionPkg) {
                return expressionPkg.getRoamId();
            }

            @Override
            public boolean updateCondition(ExpressionPkg expressionPkg1, ExpressionPkg expressionPkg2) {
                return !TextUtils.equals(expressionPkg1.getName(), expressionPkg2.getName());
            }
        });
    }

    private HashMap<String, List<ExpressionPkg>> differentCustomList(List<ExpressionPkg> cacheList,
                                                                     List<ExpressionPkg> dbList) {
        return different(cacheList, dbList, new Comparator<ExpressionPkg>() {

            @Override
            public String similarKey(ExpressionPkg expressionPkg) {
                return expressionPkg.getRoamId();
            }

            @Override
            public boolean updateCondition(ExpressionPkg expressionPkg1, ExpressionPkg expressionPkg2) {
                // A pair goes to UPDATE whenever strongEquals returns false, so custom packages
                // are updated on any difference that method detects, not only a name change.
                return !(expressionPkg1.strongEquals(expressionPkg2));
            }
        });
    }

    /**
     * 比较两个对象
     */
    private <T> HashMap<String, List<T>> different(List<T> cacheList, List<T> dbList, Comparator<T> comparator) {
        // Every result list holds items from dbList except DELETE, which holds the leftovers from
        // cacheList. Example: cache [A, B], db [B2, C], with B2 sharing B's key but having another
        // name. B is matched and B2 goes to UPDATE, C goes to ADD, and A stays in the map and goes
        // to DELETE.
        HashMap<String, List<T>> resultMap = new HashMap<>();
        List<T> addList = new ArrayList<>();
        List<T> deleteList = new ArrayList<>();
        List<T> updateList = new ArrayList<>();
        List<T> selectList = new ArrayList<>();
        resultMap.put("ADD", addList);
        resultMap.put("DELETE", deleteList);
        resultMap.put("UPDATE", updateList);
        resultMap.put("SELECT", selectList);

        //如果redundant里面有，compare里面没有，就是要删除的
        HashMap<String, T> map = new HashMap<>();
        // If two cache items share a key, the later one replaces the earlier in the map, so the
        // earlier one appears in no result list.
        for (T t : cacheList) {
            map.put(comparator.similarKey(t), t);
        }

        for (T t : dbList) {
            if (map.keySet().contains(comparator.similarKey(t))) {
                // Removing the matched entry leaves only unmatched cache items for DELETE; a
                // second db item with the same key then finds nothing and goes to ADD.
                T t1 = map.remove(comparator.similarKey(t));
                // t1 comes from cacheList and t from dbList; the db version is what goes into
                // UPDATE or SELECT.
                if (comparator.updateCondition(t1, t)) {
                    updateList.add(t);
                } else {
                    selectList.add(t);
                }
            } else {
                addList.add(t);
            }
        }
        deleteList.addAll(map.values());
        return resultMap;
    }

    /**
     * Merges each selectList item, in order, with its key match from unSelectList, then appends
     * unSelect items that had no match. When unSelectList repeats a key, only its last item is
     * kept. When selectList repeats a key, the second item gets no partner.
     */
    public <T extends StatusAble, R> List<T> mergeStatusAbleList(List<T> selectList, List<T> unSelectList,
                                                                 SimilarCallback<T, R> similarCallback, MergeCallback<T> mergeCallback) {
        List<T> resultList = new ArrayList<>();
        HashMap<R, T> unSelectMap = new HashMap<>();
        for (T t : unSelectList) {
            unSelectMap.put(similarCallback.similarKey(t), t);
        }
        for (T t : selectList) {
            // Removing the match pairs each unSelect item at most once and leaves in the map
            // exactly the unmatched ones.
            T result = mergeStatusAble(t, unSelectMap.remove(similarCallback.similarKey(t)), mergeCallback);
            if (result != null) {
                resultList.add(result);
            }
        }
        for (T t : unSelectMap.values()) {
            // A lone object survives only when its status is neither 0 nor 3, whichever argument
            // slot it takes, so passing it as the first argument is harmless.
            T result = mergeStatusAble(t, null, mergeCallback);
            if (result != null) {
                resultList.add(result);
            }
        }

        // Drops duplicates according to the element's equals and hashCode, keeping the first
        // occurrence in its position.
        LinkedHashSet<T> hashSet = new LinkedHashSet<>(resultList);
        resultList.clear();
        resultList.addAll(hashSet);
        return resultList;
    }

    /**
     * 合并Statusable对象
     */
    public <T extends StatusAble> T mergeStatusAble(T dbObj, T cloudObj, MergeCallback<T> mergeCallback) {
        // Example: db status 0 and cloud status 2 means cloud wins, is reset to 0 and is returned;
        // db status 3 and cloud status 1 means db wins and the item is dropped.
        T result = compareStatusAble(dbObj, cloudObj);
        if (result == null || result.getStatus() == 3) {
            return null;
        }
        result.setStatus(0);
        if (mergeCallback == null) {
            return result;
        }

        //将另一个对象的内容合并进选中的对象
        if (result == dbObj && cloudObj != null) {
            mergeCallback.onFinish(result, cloudObj);
        } else if (result == cloudObj && dbObj != null) {
            mergeCallback.onFinish(result, dbObj);
        }
        return result;
    }

    /**
     * 比较Statusable对象，
     */
    public <T extends StatusAble> T compareStatusAble(T dbObj, T cloudObj) {
        // A lone object is returned only when its status is nonzero, so a db-only item with status
        // 0 yields null. When both are present the higher status wins and ties go to db; for
        // example, db 1 and cloud 1 returns db.
        if (dbObj == null && cloudObj == null) {
            return null;
        }
        if (dbObj == null || cloudObj == null) {
            if (dbObj != null) {
                return dbObj.getStatus() == 0 ? cloudObj : dbObj;
            } else {
                return cloudObj.getStatus() != 0 ? cloudObj : dbObj;
            }
        } else {
            if (dbObj.getStatus() > cloudObj.getStatus() || dbObj.getStatus() == cloudObj.getStatus()) {
                // The winner takes the loser's pid only when its own is null, so an existing pid
                // is never overwritten.
                if (dbObj.getPid() == null) {
                    dbObj.setPid(cloudObj.getPid());
                }
                return dbObj;
            } else {
                if (cloudObj.getPid() == null) {
                    cloudObj.setPid(dbObj.getPid());
                }
                return cloudObj;
            }
        }
    }

    /**
     * Receives the chosen object first and the other one second; it is called only when both
     * exist.
     */
    private interface MergeCallback<T> {
        void onFinish(T result, T another);
    }

    /**
     * The returned key is used as a HashMap key, so its equals and hashCode decide which items
     * pair up, and a null key is allowed.
     */
    private interface SimilarCallback<T, R> {
        R similarKey(T t);
    }

    /**
     * t1 comes from the cache side and t2 from the db side; true puts the db item in UPDATE, false
     * puts it in SELECT.
     */
    public interface Comparator<T> {

        /**
         * 相似关键key,比如Expression就是根据MD5值进行比对，ExpressionPkg就是相同roamId进行比对
         */
        String similarKey(T t);

        /**
         * 需要更新的条件
         */
        boolean updateCondition(T t1, T t2);
    }
}
