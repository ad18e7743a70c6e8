/*
 * Reads and writes app relation rows in the greenDAO database of one identifier and converts them
 * to AppRelation models. Each public method first calls checkDao, which fetches the DAO on first
 * use. If that fails, the error is logged, reads return an empty list and writes do nothing. Rows
 * are matched by app id and group type, taken from a Target's id and type.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.AppRelationPODao;
import com.taobao.message.db.model.AppRelationPO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class AppRelationDaoWrap {

    /**
     * Null until checkDao succeeds, then reused for every later call.
     */
    private AppRelationPODao mDao;
    private String mIdentifier;

    public AppRelationDaoWrap(String identifier){
        this.mIdentifier = identifier;
    }

    /**
     * Returns every row whose app id and group type match any of the given targets. The list must
     * not be empty, since remove(0) on an empty list throws.
     */
    public List<AppRelation> queryRelationsById(List<Target> targetList) {
        if(checkDao()){
            QueryBuilder<AppRelationPO> queryBuilder = mDao.queryBuilder();
            List<WhereCondition> whereConditionList = new ArrayList<>();
            for(Target target : targetList){
                whereConditionList.add(queryBuilder.and(AppRelationPODao.Properties.AppId.eq(target.getTargetId()),
                        AppRelationPODao.Properties.GroupType.eq(target.getTargetType())));
            }
            // greenDAO's or takes the first conditions apart from the rest, hence remove(0). The
            // conditions of one target are joined with AND, the targets with OR.
            WhereCondition firstCondition = whereConditionList.remove(0);
            // For targets A, B and C the list holds three conditions: A is taken out first, B is
            // removed as the second argument and [C] goes in as the varargs, giving A OR B OR C.
            // With one target this step is skipped and only A is used.
            if(!whereConditionList.isEmpty()){
                firstCondition = queryBuilder.or(firstCondition, whereConditionList.remove(0), whereConditionList.toArray(new WhereCondition[whereConditionList.size()]));
            }
            List<AppRelationPO> contractPOList = queryBuilder.where(firstCondition).list();
            return AppRelationConvertUtil.poToModelList(contractPOList);
        }
        return Collections.emptyList();
    }

    public List<AppRelation> listAllRelations(){
        if(checkDao()){
            List<AppRelationPO> appRelationPOList = mDao.loadAll();
            return AppRelationConvertUtil.poToModelList(appRelationPOList);
        }
        return Collections.emptyList();
    }

    /**
     * Sets the status of the first row matching both the target's id and type and writes that row
     * back. If no row matches, nothing is written.
     */
    public void updateRelationStatus(Target target, int status) {
        if(checkDao()){
            List<WhereCondition> appIdConditions = new ArrayList<>();
            appIdConditions.add(AppRelationPODao.Properties.AppId.eq(target.getTargetId()));
            appIdConditions.add(AppRelationPODao.Properties.GroupType.eq(target.getTargetType()));
            // where takes one condition plus varargs and joins them with AND, which is why the
            // first condition is removed from the list.
            List<AppRelationPO> existsList = mDao.queryBuilder().where(appIdConditions.remove(0), appIdConditions.toArray(new WhereCondition[0])).list();
            AppRelationPO exists = null;
            if(existsList!=null&&existsList.size()>0){
                exists = existsList.get(0);
            }
            if(exists!=null){
                exists.setStatus(status);
                mDao.update(exists);
            }
        }
    }

    public void insertRelations(List<AppRelationPO> appRelationPOList){
        if(checkDao()){
            // Runs in one transaction, and a row whose key already exists is overwritten rather
            // than added again.
            mDao.insertOrReplaceInTx(appRelationPOList.toArray(new AppRelationPO[appRelationPOList.size()]));
        }
    }

    /**
     * Retried on every call while mDao is null, so a failed database open can still succeed later.
     */
    private boolean checkDao(){
        try{
            if(mDao==null){
                mDao = DatabaseManager.Companion.getInstance(mIdentifier).getSession().getAppRelationPODao();
            }
            return true;
        }catch (Exception exception){
            MessageLog.e(AppRelationDaoWrap.class.getSimpleName(),exception.toString());
        }
        return false;
    }
}
