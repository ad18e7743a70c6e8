/*
 * Persists chat background entries in the database that DatabaseManager opens for the given
 * identifier, converting between the ChatBackgroundPO row class and the MPChatBackground model.
 * Each public method fetches the DaoSession first and logs and returns when it is null.
 * Single-entry queries, updates and deletes match targetId together with the helper's bizType,
 * whereas queryConfigs lists entries of every bizType by last update time. insertChatBg reuses an
 * existing row's id, so repeated inserts replace the row, and updateChatBg only changes rows that
 * are already present.
 */
package com.taobao.message.uibiz.datastore;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ChatBackgroundPODao;
import com.taobao.message.db.dao.DaoSession;
import com.taobao.message.db.model.ChatBackgroundPO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;

import java.util.ArrayList;
import java.util.List;

public class MPChatBackgroundDaoHelper {
    /**
     * When this field is set, each method passes its call and arguments, led by this, to
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "MPChatBackgroundDaoHelper";

    private final String identifier;
    /**
     * bizType is used here only as a lookup filter; the BizType column written to a row comes from
     * the model's identifierType.
     */
    private final String bizType;

    /**
     *
     * @param identifier 数据库标识
     * @param bizType 会话类型
     */
    public MPChatBackgroundDaoHelper(String identifier, String bizType) {
        this.identifier = identifier;
        this.bizType = bizType;
    }

    /**
     * 查询聊天背景配置表所有配置
     * @param limit 最大返回个数
     * @return
     */
    public List<MPChatBackground> queryConfigs(int limit){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List<MPChatBackground>) ipChange.ipc$dispatch("queryConfigs.(I)Ljava/util/List;", new Object[]{this, limit});
        }

        // The session is looked up on every call, so the helper keeps no database state beyond
        // identifier and bizType.
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "queryConfigs: daoSession is null");
            return null;
        }

        // Returns up to limit rows across all bizTypes, most recent LastUpdateTime first; a limit
        // of zero gives an empty list.
        List<ChatBackgroundPO> chatBackgroundPOList = daoSession.getChatBackgroundPODao()
                .queryBuilder().orderDesc(ChatBackgroundPODao.Properties.LastUpdateTime).limit(limit).list();
        if (chatBackgroundPOList == null) {
            return null;
        }

        // Converted entries keep the query order.
        List<MPChatBackground> backgroundList = new ArrayList<>(chatBackgroundPOList.size());
        for (ChatBackgroundPO chatBackgroundPO : chatBackgroundPOList) {
            MPChatBackground mpChatBackground = convertPOToDO(chatBackgroundPO);
            backgroundList.add(mpChatBackground);
        }
        return backgroundList;
    }

    /**
     * 查询会话聊天背景
     * @return
     */
    public MPChatBackground queryConfig(String targetId){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MPChatBackground) ipChange.ipc$dispatch("queryConfig.(Ljava/lang/String;)Lcom/taobao/message/uibiz/chat/chatbg/model/MPChatBackground;",
                    new Object[]{this, targetId}
            );
        }
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "queryConfig: daoSession is null");
            return null;
        }

        // unique() yields null when nothing matches and throws when more than one row matches, so
        // at most one row may exist per targetId and bizType.
        ChatBackgroundPO chatBackgroundPO = daoSession.getChatBackgroundPODao()
                .queryBuilder()
                .where(ChatBackgroundPODao.Properties.TargetId.eq(targetId))
                .where(ChatBackgroundPODao.Properties.BizType.eq(bizType))
                .unique();
        if (chatBackgroundPO == null) {
            return null;
        }

        return convertPOToDO(chatBackgroundPO);
    }

    /**
     * 更新聊天背景
     */
    public void updateChatBg(MPChatBackground mpChatBackground){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateChatBg.(Lcom/taobao/message/uibiz/chat/chatbg/model/MPChatBackground;)V",
                    new Object[]{this, mpChatBackground}
            );
            return;
        }

        if (mpChatBackground == null) {
            MessageLog.e(TAG, "updateChatBg: MPChatBackground is null");
            return;
        }

        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "updateChatBg: daoSession is null");
            return;
        }
        ChatBackgroundPODao chatBackgroundPODao = daoSession.getChatBackgroundPODao();
        ChatBackgroundPO chatBackgroundPO = chatBackgroundPODao
                .queryBuilder()
                .where(ChatBackgroundPODao.Properties.TargetId.eq(mpChatBackground.getTargetId()))
                .where(ChatBackgroundPODao.Properties.BizType.eq(bizType))
                .unique();
        // The lookup filters on the helper's bizType, but the new row takes the model's
        // identifierType, so the two must match for the entry to be found again after the write.
        ChatBackgroundPO newChatBackgroundPO = convertDOToPO(mpChatBackground);
        if (chatBackgroundPO != null) {
            // update writes by primary key, so the stored id is copied first; the image URL,
            // target id, interval and last update time all take the model's values.
            newChatBackgroundPO.setId(chatBackgroundPO.getId());
            chatBackgroundPODao.update(newChatBackgroundPO);
        } else {
            MessageLog.e(TAG, "updateChatBg: chat background not found");
        }
    }

    /**
     * 删除聊天背景
     * @param targetId
     */
    public void deleteChatBg(String targetId){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteChatBg.(Ljava/lang/String;)V", new Object[]{this, targetId});
            return;
        }
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "deleteChatBg: daoSession is null");
            return;
        }
        // Removes matching rows in SQL without detaching cached entities from the session; a
        // target with no row is a silent no-op.
        daoSession.getChatBackgroundPODao()
                .queryBuilder()
                .where(ChatBackgroundPODao.Properties.TargetId.eq(targetId))
                .where(ChatBackgroundPODao.Properties.BizType.eq(bizType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 插入新的聊天背景
     * @param mpChatBackground
     */
    public void insertChatBg(MPChatBackground mpChatBackground){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertChatBg.(Lcom/taobao/message/uibiz/chat/chatbg/model/MPChatBackground;)V",
                    new Object[]{this, mpChatBackground}
            );
            return;
        }

        // The model's targetId is needed for the lookup, so a null model is rejected before the
        // database is touched.
        if (mpChatBackground == null) {
            MessageLog.e(TAG, "insertChatBg: MPChatBackground is null");
            return;
        }

        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "insertChatBg: daoSession is null");
            return;
        }
        ChatBackgroundPODao chatBackgroundPODao = daoSession.getChatBackgroundPODao();
        ChatBackgroundPO chatBackgroundPO = chatBackgroundPODao
                .queryBuilder()
                .where(ChatBackgroundPODao.Properties.TargetId.eq(mpChatBackground.getTargetId()))
                .where(ChatBackgroundPODao.Properties.BizType.eq(bizType))
                .unique();
        // convertDOToPO sets no id, so insertOrReplace adds a row when nothing matched. With a
        // match, the copied id turns the write into a replacement of that row.
        ChatBackgroundPO newChatBackgroundPO = convertDOToPO(mpChatBackground);
        if (chatBackgroundPO != null) {
            newChatBackgroundPO.setId(chatBackgroundPO.getId());
        }
        chatBackgroundPODao.insertOrReplace(newChatBackgroundPO);
    }

    private MPChatBackground convertPOToDO(ChatBackgroundPO chatBackgroundPO){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MPChatBackground) ipChange.ipc$dispatch("convertPOToDO.(Lcom/taobao/message/db/model/ChatBackgroundPO;)Lcom/taobao/message/uibiz/chat/chatbg/model/MPChatBackground;",
                    new Object[]{this, chatBackgroundPO}
            );
        }
        // Maps BizType to identifierType and ImageUrl to backImageUrl; the row id is not carried
        // into the model.
        MPChatBackground mpChatBackground = new MPChatBackground();
        mpChatBackground.setIdentifierType(chatBackgroundPO.getBizType());
        mpChatBackground.setBackImageUrl(chatBackgroundPO.getImageUrl());
        mpChatBackground.setTargetId(chatBackgroundPO.getTargetId());
        mpChatBackground.setIntervalTime(chatBackgroundPO.getIntervalTime());
        mpChatBackground.setLastUpdateTime(chatBackgroundPO.getLastUpdateTime());
        return mpChatBackground;
    }

    private ChatBackgroundPO convertDOToPO(MPChatBackground mpChatBackground){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ChatBackgroundPO) ipChange.ipc$dispatch("convertDOToPO.(Lcom/taobao/message/uibiz/chat/chatbg/model/MPChatBackground;)Lcom/taobao/message/db/model/ChatBackgroundPO;",
                    new Object[]{this, mpChatBackground}
            );
        }

        // Mirrors convertPOToDO but sets no id; callers set it when a stored row exists.
        ChatBackgroundPO chatBackgroundPO = new ChatBackgroundPO();
        chatBackgroundPO.setBizType(mpChatBackground.getIdentifierType());
        chatBackgroundPO.setImageUrl(mpChatBackground.getBackImageUrl());
        chatBackgroundPO.setTargetId(mpChatBackground.getTargetId());
        chatBackgroundPO.setIntervalTime(mpChatBackground.getIntervalTime());
        chatBackgroundPO.setLastUpdateTime(mpChatBackground.getLastUpdateTime());
        return chatBackgroundPO;
    }
}
