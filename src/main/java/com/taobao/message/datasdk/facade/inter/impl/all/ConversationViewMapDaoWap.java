/*
 * Converts conversation view maps to and from ConversationViewMapPo rows in the greenDAO database
 * of one identity. Every method fetches the DAO from that identity's session on each call and
 * returns null, or does nothing, when there is no session. Writes go through toPo, which adds the
 * full and simple pinyin of the name and stores the three ext maps as JSON. Reads go through
 * fromPo, which parses the JSON back into maps. Queries and deletes by code run in chunks of
 * MAX_IN_SIZE codes, so each IN clause binds at most that many values.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.condition.builder.ConditionBuilder;
import com.taobao.message.db.dao.ConversationViewMapPoDao;
import com.taobao.message.db.dao.DaoSession;
import com.taobao.message.db.model.ConversationViewMapPo;
import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.message.kit.util.TextUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the conversation view maps of one account in its local database (table
 * conversation_view_map, one row per conversation code). Names are stored with their pinyin so
 * that the conversation search can match them.
 */
public class ConversationViewMapDaoWap {

    private static final String TAG = "ConversationViewMapDaoWap";

    /** SQLite takes at most 999 bound values per statement. */
    private static final int MAX_IN_SIZE = 500;

    /**
     * The identity whose database every read and write of this instance uses.
     */
    private final String identity;

    public ConversationViewMapDaoWap(String identity) {
        this.identity = identity;
    }

    /**
     * Null when the identity's DatabaseManager has no session. Each public method treats that as
     * nothing to read or write.
     */
    private ConversationViewMapPoDao getDao() {
        DaoSession session = DatabaseManager.Companion.getInstance(identity).getSession();
        return session == null ? null : session.getConversationViewMapPoDao();
    }

    public List<ConversationViewMap> query() {
        ConversationViewMapPoDao dao = getDao();
        if (dao == null) {
            return null;
        }
        // All rows, sorted newest last message first.
        return convert(dao.queryBuilder().orderDesc(ConversationViewMapPoDao.Properties.LastMessageTime).list());
    }

    public List<ConversationViewMap> query(List<String> convCodes) {
        // Null codes or a missing database give null, because convert passes null through.
        return convert(queryNoConvert(convCodes));
    }

    public List<ConversationViewMapPo> queryNoConvert(List<String> convCodes) {
        ConversationViewMapPoDao dao = getDao();
        if (dao == null || convCodes == null) {
            return null;
        }
        List<ConversationViewMapPo> result = new ArrayList<>();
        // Example: 1200 codes run three queries, over codes 0–499, 500–999 and 1000–1199. The
        // results are appended chunk by chunk, so the combined list has no overall order. An empty
        // code list runs no query and returns an empty list.
        for (int i = 0; i < convCodes.size(); i += MAX_IN_SIZE) {
            List<String> part = convCodes.subList(i, Math.min(convCodes.size(), i + MAX_IN_SIZE));
            result.addAll(dao.queryBuilder().where(ConversationViewMapPoDao.Properties.ConvCode.in(part)).list());
        }
        return result;
    }

    public List<ConversationViewMap> queryByCondition(List<ViewMapConditionKey> keys) {
        ConversationViewMapPoDao dao = getDao();
        // An empty key list returns null here, whereas queryNoConvert returns an empty list for an
        // empty code list.
        if (dao == null || keys == null || keys.isEmpty()) {
            return null;
        }
        List<ConversationViewMapPo> result = new ArrayList<>();
        // One query runs per key, and all three fields must match. A row that matches several keys
        // is added once for each key.
        for (ViewMapConditionKey key : keys) {
            QueryBuilder<ConversationViewMapPo> builder = dao.queryBuilder();
            builder.where(ConversationViewMapPoDao.Properties.TargetId.eq(key.targetId),
                    ConversationViewMapPoDao.Properties.TargetType.eq(key.targetType),
                    ConversationViewMapPoDao.Properties.BizType.eq(key.bizType));
            result.addAll(builder.list());
        }
        return convert(result);
    }

    /**
     * One page (pages count from 1) of the rows that match the condition, newest first.
     */
    public List<ConversationViewMapPo> searchByCondition(int pageSize, int pageNo, Condition condition) {
        ConversationViewMapPoDao dao = getDao();
        if (dao == null) {
            return null;
        }
        QueryBuilder<ConversationViewMapPo> builder = dao.queryBuilder();
        // A null condition adds no filter, so every row is a candidate.
        if (condition != null) {
            ConditionBuilder.build(dao, builder, condition, ConversationViewMapPoDao.TABLENAME);
        }
        builder.orderDesc(ConversationViewMapPoDao.Properties.LastMessageTime);
        // Example: pageSize 20 and pageNo 3 skip 40 rows and take the next 20. A pageNo of 0 or
        // below is read as page 1. A pageSize of 0 or below applies no limit, so all matching rows
        // are returned.
        if (pageSize > 0) {
            builder.limit(pageSize).offset(Math.max(0, pageNo - 1) * pageSize);
        }
        try {
            return builder.list();
        } catch (Exception e) {
            MessageLog.e(TAG, "searchByCondition failed " + e);
            return new ArrayList<>();
        }
    }

    public void insertOrReplace(List<ConversationViewMap> viewMaps) {
        ConversationViewMapPoDao dao = getDao();
        if (dao == null || viewMaps == null || viewMaps.isEmpty()) {
            return;
        }
        List<ConversationViewMapPo> pos = new ArrayList<>();
        for (ConversationViewMap viewMap : viewMaps) {
            // Null entries and entries without a conversation code are skipped, because the code
            // is what a stored row is replaced by.
            if (viewMap != null && !TextUtils.isEmpty(viewMap.getConvCode())) {
                pos.add(toPo(viewMap));
            }
        }
        // The conversation code is unique, so a row with a known code replaces the old one.
        dao.insertOrReplaceInTx(pos);
    }

    public void delete(List<String> convCodes) {
        ConversationViewMapPoDao dao = getDao();
        if (dao == null || convCodes == null || convCodes.isEmpty()) {
            return;
        }
        // Codes are chunked the same way as in queryNoConvert. An empty list returns early, before
        // the loop.
        for (int i = 0; i < convCodes.size(); i += MAX_IN_SIZE) {
            List<String> part = convCodes.subList(i, Math.min(convCodes.size(), i + MAX_IN_SIZE));
            // This delete runs as SQL and leaves any matching entities in the DAO's identity
            // scope.
            dao.queryBuilder().where(ConversationViewMapPoDao.Properties.ConvCode.in(part))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // Clearing the whole identity scope once, after all chunks, keeps later reads from
        // returning deleted rows from memory.
        dao.detachAll();
    }

    private static ConversationViewMapPo toPo(ConversationViewMap viewMap) {
        ConversationViewMapPo po = new ConversationViewMapPo();
        po.setConvCode(viewMap.getConvCode());
        po.setConversationName(viewMap.getConversationName());
        po.setAvatarURL(viewMap.getAvatarURL());
        po.setTargetType(viewMap.getTargetType());
        po.setTargetId(viewMap.getTargetId());
        po.setBizType(viewMap.getBizType());
        po.setCvsType(viewMap.getCvsType());
        po.setIdentityType(viewMap.getIdentityType());
        po.setEntityType(viewMap.getEntityType());
        po.setLastMessageTime(viewMap.getLastMsgTime());
        po.setLastMsgId(viewMap.getLastMsgId());
        // The full and simple pinyin of the name are computed on every write, so a changed name
        // always gets matching search columns.
        po.setPingYin(PinYinUtil.getFullPinyin(viewMap.getConversationName()));
        po.setSpells(PinYinUtil.getSimplePinyin(viewMap.getConversationName()));
        // A null map is stored as a null column rather than as JSON text.
        po.setExtMap(toJson(viewMap.getExtMap()));
        po.setGroupExtMap(toJson(viewMap.getGroupExtMap()));
        po.setProfileExtMap(toJson(viewMap.getProfileExtMap()));
        return po;
    }

    private static ConversationViewMap fromPo(ConversationViewMapPo po) {
        ConversationViewMap viewMap = new ConversationViewMap();
        viewMap.setConvCode(po.getConvCode());
        viewMap.setConversationName(po.getConversationName());
        viewMap.setAvatarURL(po.getAvatarURL());
        viewMap.setTargetType(po.getTargetType());
        viewMap.setTargetId(po.getTargetId());
        viewMap.setBizType(po.getBizType());
        viewMap.setCvsType(po.getCvsType());
        viewMap.setIdentityType(po.getIdentityType());
        viewMap.setEntityType(po.getEntityType());
        viewMap.setLastMsgTime(po.getLastMessageTime());
        viewMap.setLastMsgId(po.getLastMsgId());
        // The pinyin columns are not copied back; the view map has only the fields set here.
        viewMap.setExtMap(fromJson(po.getExtMap()));
        viewMap.setGroupExtMap(fromJson(po.getGroupExtMap()));
        viewMap.setProfileExtMap(fromJson(po.getProfileExtMap()));
        return viewMap;
    }

    private static List<ConversationViewMap> convert(List<ConversationViewMapPo> pos) {
        // Null passes through so that callers can tell a missing database from an empty result.
        if (pos == null) {
            return null;
        }
        List<ConversationViewMap> result = new ArrayList<>(pos.size());
        for (ConversationViewMapPo po : pos) {
            result.add(fromPo(po));
        }
        return result;
    }

    private static String toJson(Map<String, ?> map) {
        return map == null ? null : JSON.toJSONString(map);
    }

    private static Map<String, Object> fromJson(String json) {
        // Null or empty text gives a null map. Otherwise fastjson parses the text into a
        // JSONObject, which is a Map<String, Object>.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
    }
}
