/*
 * Stores one configuration row per target id and bizType in the database that DatabaseManager
 * opens for the given identifier, converting between the AssociationInputConfigPO row class and
 * the MPAssociationInputConfig model. Every public method first fetches the DaoSession; when it is
 * missing, the method logs and returns null or nothing. Single-row reads, updates and deletes
 * filter on targetId together with the helper's bizType, while the list query spans all bizTypes
 * and is ordered by last request time. insertConfig reuses an existing row's id, so a second
 * insert replaces that row, and updateConfig only changes rows that already exist.
 */
package com.taobao.message.uibiz.datastore;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.AssociationInputConfigPODao;
import com.taobao.message.db.dao.DaoSession;
import com.taobao.message.db.model.AssociationInputConfigPO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MPAssociationInputConfigDaoHelper {
    /**
     * When this field is set, each method hands its call and arguments, led by this, to
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "AssociatingInputConfigD";

    /**
     * identifier selects the database through DatabaseManager; bizType scopes single-row lookups
     * and is stamped on every row this helper writes.
     */
    private final String identifier;
    private final String bizType;

    /**
     *
     * @param identifier 数据库标识
     * @param bizType 会话类型
     */
    public MPAssociationInputConfigDaoHelper(String identifier, String bizType) {
        this.identifier = identifier;
        this.bizType = bizType;
    }

    /**
     * 查询联想输入配置表所有配置
     * @param limit 最大返回个数
     * @return
     */
    public List<MPAssociationInputConfig> queryConfigs(int limit){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List<MPAssociationInputConfig>)ipChange.ipc$dispatch(
                    "queryConfigs.(I)Ljava/util/List;", new Object[]{this, Integer.valueOf(limit)});
        }

        // The session is fetched on every call rather than cached, so the helper uses whatever
        // session DatabaseManager holds for the identifier at that moment.
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "queryConfigs: daoSession is null");
            return null;
        }

        // Rows of every bizType are returned, newest LastRequestTime first, capped at limit; a
        // limit of zero yields an empty list.
        List<AssociationInputConfigPO> associationInputConfigs = daoSession.getAssociationInputConfigPODao()
                .queryBuilder().orderDesc(AssociationInputConfigPODao.Properties.LastRequestTime).limit(limit).list();
        // A null list gives null rather than an empty list, so callers must handle both.
        if (associationInputConfigs == null) {
            return null;
        }

        // Each row is converted independently, so the result keeps the query order and has the
        // same size.
        List<MPAssociationInputConfig> mpAssociationInputConfigs = new ArrayList<>(associationInputConfigs.size());
        for (AssociationInputConfigPO associationInputConfig : associationInputConfigs) {
            MPAssociationInputConfig mpAssociationInputConfig = convertPOToDO(associationInputConfig);
            mpAssociationInputConfigs.add(mpAssociationInputConfig);
        }
        return mpAssociationInputConfigs;
    }

    /**
     * 查询联想输入配置
     */
    public MPAssociationInputConfig queryConfig(@NonNull String targetId){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MPAssociationInputConfig)ipChange.ipc$dispatch(
                    "queryConfig.(Ljava/lang/String;)Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInputConfig;"
                    , new Object[]{this, targetId});
        }

        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "queryConfig: daoSession is null");
            return null;
        }

        // greenDAO's unique() returns null when nothing matches and throws when several rows
        // match, so the helper relies on at most one row per targetId and bizType.
        AssociationInputConfigPO associationInputConfigPO = daoSession.getAssociationInputConfigPODao()
                .queryBuilder()
                .where(AssociationInputConfigPODao.Properties.TargetId.eq(targetId))
                .where(AssociationInputConfigPODao.Properties.BizType.eq(bizType))
                .unique();
        if (associationInputConfigPO == null) {
            return null;
        }

        return convertPOToDO(associationInputConfigPO);
    }

    /**
     * Changes an existing row only: a null config, a missing session or an unknown targetId is
     * logged, and the call returns without writing.
     */
    public void updateConfig(MPAssociationInputConfig mpAssociationInputConfig){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateConfig.(Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInputConfig;)V"
                    , new Object[]{this, mpAssociationInputConfig});
            return;
        }

        if (mpAssociationInputConfig == null) {
            MessageLog.e(TAG, "updateConfig: config is null");
            return;
        }

        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "updateConfig: daoSession is null");
            return;
        }
        AssociationInputConfigPODao associationInputConfigPODao = daoSession.getAssociationInputConfigPODao();
        // The stored row is fetched only for its primary key, because update writes by id.
        AssociationInputConfigPO associationInputConfigPO = associationInputConfigPODao
                .queryBuilder()
                .where(AssociationInputConfigPODao.Properties.TargetId.eq(mpAssociationInputConfig.getTargetId()))
                .where(AssociationInputConfigPODao.Properties.BizType.eq(bizType))
                .unique();
        // convertDOToPO sets bizType from this helper, so the updated row stays in the scope the
        // lookup used.
        AssociationInputConfigPO newPO = convertDOToPO(mpAssociationInputConfig);
        if (associationInputConfigPO == null) {
            MessageLog.e(TAG, "updateConfig: config not found");
            return;
        }
        // Copying the stored id makes update overwrite that row's enable flag, extra, target id,
        // request time and interval with the new values.
        newPO.setId(associationInputConfigPO.getId());
        associationInputConfigPODao.update(newPO);
    }

    public void deleteConfig(String targetId){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteConfig.(Ljava/lang/String;)V", new Object[]{this, targetId});
            return;
        }

        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "deleteConfig: daoSession is null");
            return;
        }
        // Deletes matching rows directly in SQL without detaching cached entities from the
        // session; when nothing matches, nothing is deleted and nothing is logged.
        daoSession.getAssociationInputConfigPODao()
                .queryBuilder()
                .where(AssociationInputConfigPODao.Properties.TargetId.eq(targetId))
                .where(AssociationInputConfigPODao.Properties.BizType.eq(bizType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 插入新的联想输入配置
     * @param mpAssociationInputConfig
     */
    public void insertConfig(MPAssociationInputConfig mpAssociationInputConfig){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertConfig.(Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInputConfig;)V"
                    , new Object[]{this, mpAssociationInputConfig});
            return;
        }

        // The config's targetId is needed for the lookup, so a null config is rejected before the
        // database is opened.
        if (mpAssociationInputConfig == null) {
            MessageLog.e(TAG, "insertConfig: config is null");
            return;
        }

        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "updateConfig: daoSession is null");
            return;
        }
        AssociationInputConfigPODao associationInputConfigPODao = daoSession.getAssociationInputConfigPODao();

        QueryBuilder<AssociationInputConfigPO> associationInputConfigPOQueryBuilder = associationInputConfigPODao
                .queryBuilder()
                .where(AssociationInputConfigPODao.Properties.TargetId.eq(mpAssociationInputConfig.getTargetId()))
                .where(AssociationInputConfigPODao.Properties.BizType.eq(bizType));
        // convertDOToPO sets no id, so insertOrReplace adds a new row when nothing matched. With a
        // match, the copied id makes the write replace that row, which keeps targetId and bizType
        // unique.
        AssociationInputConfigPO newPO = convertDOToPO(mpAssociationInputConfig);
        AssociationInputConfigPO associationInputConfigPO = associationInputConfigPOQueryBuilder.unique();
        if (associationInputConfigPO != null) {
            newPO.setId(associationInputConfigPO.getId());
        }
        associationInputConfigPODao.insertOrReplace(newPO);
    }

    private MPAssociationInputConfig convertPOToDO(AssociationInputConfigPO associationInputConfigPO){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MPAssociationInputConfig)ipChange.ipc$dispatch("convertPOToDO.(Lcom/taobao/message/db/model/AssociationInputConfigPO;)Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInputConfig;"
                    , new Object[]{this, associationInputConfigPO});
        }

        // Copies enable, extra, targetId, lastRequestTime and requestInterval; the row's id and
        // bizType are not carried into the model.
        MPAssociationInputConfig mpAssociationInputConfig = new MPAssociationInputConfig();
        mpAssociationInputConfig.setEnable(associationInputConfigPO.isEnable());
        mpAssociationInputConfig.setExtra(associationInputConfigPO.getExtra());
        mpAssociationInputConfig.setTargetId(associationInputConfigPO.getTargetId());
        mpAssociationInputConfig.setLastRequestTime(associationInputConfigPO.getLastRequestTime());
        mpAssociationInputConfig.setRequestInterval(associationInputConfigPO.getRequestInterval());
        return mpAssociationInputConfig;
    }

    private AssociationInputConfigPO convertDOToPO(MPAssociationInputConfig mpAssociationInputConfig){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AssociationInputConfigPO)ipChange.ipc$dispatch("convertDOToPO.(Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInputConfig;)Lcom/taobao/message/db/model/AssociationInputConfigPO;"
                    , new Object[]{this, mpAssociationInputConfig});
        }

        // Copies the same five fields back, leaves the id unset for callers to fill, and takes
        // bizType from this helper rather than from the model.
        AssociationInputConfigPO associationInputConfigPO = new AssociationInputConfigPO();
        associationInputConfigPO.setEnable(mpAssociationInputConfig.isEnable());
        associationInputConfigPO.setExtra(mpAssociationInputConfig.getExtra());
        associationInputConfigPO.setTargetId(mpAssociationInputConfig.getTargetId());
        associationInputConfigPO.setLastRequestTime(mpAssociationInputConfig.getLastRequestTime());
        associationInputConfigPO.setRequestInterval(mpAssociationInputConfig.getRequestInterval());
        associationInputConfigPO.setBizType(bizType);
        return associationInputConfigPO;
    }

}
