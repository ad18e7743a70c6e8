/*
 * Maps MessageTopicInvertedIndexPO objects to the message_topic_inverted_index SQLite table
 * through greenDAO's AbstractDao, using the Long _id column as the key. Each row links a topic
 * string to a message id and an optional send time. A non-unique index on (TOPIC, SEND_TIME) backs
 * lookups by topic. Reads and writes go through the base class, which calls bindValues, readEntity
 * and updateKeyAfterInsert. The column positions in Properties, the DDL, the bind indexes and the
 * cursor offsets must stay in step.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.MessageTopicInvertedIndexPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message_topic_inverted_index".
 */
public class MessageTopicInvertedIndexPODao extends AbstractDao<MessageTopicInvertedIndexPO, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename has to change those
     * strings as well.
     */
    public static final String TABLENAME = "message_topic_inverted_index";

    /**
     * Properties of entity MessageTopicInvertedIndexPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor offsets used in readEntity. Each bind index in bindValues
         * is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Topic = new Property(1, String.class, "topic", false, "TOPIC");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        /**
         * SendTime is a Long wrapper on a nullable column, so an entry may have no time at all.
         */
        public final static Property SendTime = new Property(3, Long.class, "sendTime", false, "SEND_TIME");
    }

    public MessageTopicInvertedIndexPODao(DaoConfig config) {
        super(config);
    }

    public MessageTopicInvertedIndexPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes a repeat call fail once the table exists. The index statement
        // below uses the same prefix.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Apart from _id, no column is NOT NULL, so topic, msgId and sendTime can each be stored
        // as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"message_topic_inverted_index\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOPIC\" TEXT," + // 1: topic
                "\"MSG_ID\" TEXT," + // 2: msgId
                "\"SEND_TIME\" INTEGER);"); // 3: sendTime
        // The index is not unique, so the same topic and msgId pair may be inserted more than
        // once. Because TOPIC is the leading column, SQLite can use the index for queries that
        // match TOPIC and then range over or sort by SEND_TIME, but not for queries on SEND_TIME
        // alone.
        db.execSQL("CREATE INDEX " + constraint + "message_topic_idx ON \"message_topic_inverted_index\"" + " (\"TOPIC\" ASC,\"SEND_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_topic_inverted_index\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageTopicInvertedIndexPO entity) {
        // Clears the previous entity's values so that any field skipped below binds as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(2, topic);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }

        Long sendTime = entity.getSendTime();
        // A null sendTime is left unbound and so is stored as NULL, keeping the nullable column's
        // meaning.
        if (sendTime != null) {
            stmt.bindLong(4, sendTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageTopicInvertedIndexPO entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(2, topic);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }

        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(4, sendTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset + 0 yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageTopicInvertedIndexPO readEntity(Cursor cursor, int offset) {
        // Every column, including sendTime, goes through isNull, so the entity keeps null wherever
        // the row holds NULL.
        MessageTopicInvertedIndexPO entity = new MessageTopicInvertedIndexPO( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topic
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // sendTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageTopicInvertedIndexPO entity, int offset) {
        // Overwrites all four fields of the given entity using the same offsets as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageTopicInvertedIndexPO entity, long rowId) {
        // Writes the SQLite row id back into the entity, so an entity inserted with a null id
        // afterwards carries its real key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageTopicInvertedIndexPO entity) {
        // Returns null for a null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageTopicInvertedIndexPO entity) {
        // Dereferences entity without a check, so callers must not pass null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update entities of this type.
        return true;
    }
}
