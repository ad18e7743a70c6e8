/*
 * Maps ConversationViewMapPo objects to the seventeen-column conversation_view_map SQLite table
 * for greenDAO's AbstractDao. Each field has one fixed ordinal in Properties, and the code uses it
 * everywhere by position. createTable declares the columns in that order, bindValues fills
 * parameter ordinal plus one, and readEntity reads column offset plus ordinal. Apart from the key,
 * lastMessageTime is the only non-nullable value. Every other field is a nullable String stored as
 * TEXT and written as SQL NULL when absent.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.ConversationViewMapPo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "conversation_view_map".
 */
public class ConversationViewMapPoDao extends AbstractDao<ConversationViewMapPo, Long> {

    /**
     * Table name, repeated as a literal in the CREATE, index and DROP statements, which must stay
     * in step with it.
     */
    public static final String TABLENAME = "conversation_view_map";

    /**
     * Properties of entity ConversationViewMapPo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: Long, so it can be null before insert, mapped to the INTEGER PRIMARY KEY
         * column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * convCode is the column covered by the unique index, so at most one row can hold any
         * given non-null value.
         */
        public final static Property ConvCode = new Property(1, String.class, "convCode", false, "CONV_CODE");
        public final static Property ConversationName = new Property(2, String.class, "conversationName", false, "CONVERSATION_NAME");
        public final static Property AvatarURL = new Property(3, String.class, "avatarURL", false, "AVATAR_URL");
        public final static Property TargetType = new Property(4, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetId = new Property(5, String.class, "targetId", false, "TARGET_ID");
        public final static Property BizType = new Property(6, String.class, "bizType", false, "BIZ_TYPE");
        public final static Property CvsType = new Property(7, String.class, "cvsType", false, "CVS_TYPE");
        public final static Property IdentityType = new Property(8, String.class, "identityType", false, "IDENTITY_TYPE");
        public final static Property EntityType = new Property(9, String.class, "entityType", false, "ENTITY_TYPE");
        /**
         * The only primitive field. long.class matches the NOT NULL column, so this value is never
         * absent when bound or read.
         */
        public final static Property LastMessageTime = new Property(10, long.class, "lastMessageTime", false, "LAST_MESSAGE_TIME");
        public final static Property LastMsgId = new Property(11, String.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property Spells = new Property(12, String.class, "spells", false, "SPELLS");
        public final static Property PingYin = new Property(13, String.class, "pingYin", false, "PING_YIN");
        public final static Property ExtMap = new Property(14, String.class, "extMap", false, "EXT_MAP");
        public final static Property GroupExtMap = new Property(15, String.class, "groupExtMap", false, "GROUP_EXT_MAP");
        public final static Property ProfileExtMap = new Property(16, String.class, "profileExtMap", false, "PROFILE_EXT_MAP");
    }

    public ConversationViewMapPoDao(DaoConfig config) {
        super(config);
    }

    public ConversationViewMapPoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is applied to both the table and the index, so calling with true is harmless
        // when both already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Properties ordinals exactly, because binding and
        // reading go by position, not by name. Inserting a column in the middle shifts every later
        // index in all four bind and read methods.
        db.execSQL("CREATE TABLE " + constraint + "\"conversation_view_map\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONV_CODE\" TEXT," + // 1: convCode
                "\"CONVERSATION_NAME\" TEXT," + // 2: conversationName
                "\"AVATAR_URL\" TEXT," + // 3: avatarURL
                "\"TARGET_TYPE\" TEXT," + // 4: targetType
                "\"TARGET_ID\" TEXT," + // 5: targetId
                "\"BIZ_TYPE\" TEXT," + // 6: bizType
                "\"CVS_TYPE\" TEXT," + // 7: cvsType
                "\"IDENTITY_TYPE\" TEXT," + // 8: identityType
                "\"ENTITY_TYPE\" TEXT," + // 9: entityType
                "\"LAST_MESSAGE_TIME\" INTEGER NOT NULL," + // 10: lastMessageTime
                "\"LAST_MSG_ID\" TEXT," + // 11: lastMsgId
                "\"SPELLS\" TEXT," + // 12: spells
                "\"PING_YIN\" TEXT," + // 13: pingYin
                "\"EXT_MAP\" TEXT," + // 14: extMap
                "\"GROUP_EXT_MAP\" TEXT," + // 15: groupExtMap
                "\"PROFILE_EXT_MAP\" TEXT);"); // 16: profileExtMap
        // Inserting a second row with convCode "c1" fails under a plain INSERT, while an INSERT OR
        // REPLACE deletes the old row first. Rows with a null convCode never conflict, since
        // SQLite treats NULLs as distinct here.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "conversation_view_map_code_idx ON \"conversation_view_map\"" + " (\"CONV_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops conversation_view_map_code_idx together with the table, so no separate
        // index drop is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"conversation_view_map\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationViewMapPo entity) {
        // Clearing is required because skipped null fields would otherwise keep the previous
        // entity's bound value on this reused statement.
        stmt.clearBindings();

        // A null id binds nothing, so _id receives NULL and SQLite generates the next
        // AUTOINCREMENT value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null convCode leaves parameter 2 NULL, which the unique index accepts any number of
        // times.
        String convCode = entity.getConvCode();
        if (convCode != null) {
            stmt.bindString(2, convCode);
        }

        String conversationName = entity.getConversationName();
        if (conversationName != null) {
            stmt.bindString(3, conversationName);
        }

        String avatarURL = entity.getAvatarURL();
        if (avatarURL != null) {
            stmt.bindString(4, avatarURL);
        }

        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(5, targetType);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(6, targetId);
        }

        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(7, bizType);
        }

        String cvsType = entity.getCvsType();
        if (cvsType != null) {
            stmt.bindString(8, cvsType);
        }

        String identityType = entity.getIdentityType();
        if (identityType != null) {
            stmt.bindString(9, identityType);
        }

        String entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(10, entityType);
        }
        // Bound without a null check because the field is a primitive long. Its parameter, 11,
        // sits between string parameters, so the ordinal-plus-one rule must hold here too.
        stmt.bindLong(11, entity.getLastMessageTime());

        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(12, lastMsgId);
        }

        String spells = entity.getSpells();
        if (spells != null) {
            stmt.bindString(13, spells);
        }

        String pingYin = entity.getPingYin();
        if (pingYin != null) {
            stmt.bindString(14, pingYin);
        }

        String extMap = entity.getExtMap();
        if (extMap != null) {
            stmt.bindString(15, extMap);
        }

        String groupExtMap = entity.getGroupExtMap();
        if (groupExtMap != null) {
            stmt.bindString(16, groupExtMap);
        }

        // The last parameter, 17, matches the seventeenth and final column; any new column must be
        // appended after it in both overloads.
        String profileExtMap = entity.getProfileExtMap();
        if (profileExtMap != null) {
            stmt.bindString(17, profileExtMap);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationViewMapPo entity) {
        // Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement. Any change
        // to one must be copied to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String convCode = entity.getConvCode();
        if (convCode != null) {
            stmt.bindString(2, convCode);
        }

        String conversationName = entity.getConversationName();
        if (conversationName != null) {
            stmt.bindString(3, conversationName);
        }

        String avatarURL = entity.getAvatarURL();
        if (avatarURL != null) {
            stmt.bindString(4, avatarURL);
        }

        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(5, targetType);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(6, targetId);
        }

        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(7, bizType);
        }

        String cvsType = entity.getCvsType();
        if (cvsType != null) {
            stmt.bindString(8, cvsType);
        }

        String identityType = entity.getIdentityType();
        if (identityType != null) {
            stmt.bindString(9, identityType);
        }

        String entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(10, entityType);
        }
        stmt.bindLong(11, entity.getLastMessageTime());

        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(12, lastMsgId);
        }

        String spells = entity.getSpells();
        if (spells != null) {
            stmt.bindString(13, spells);
        }

        String pingYin = entity.getPingYin();
        if (pingYin != null) {
            stmt.bindString(14, pingYin);
        }

        String extMap = entity.getExtMap();
        if (extMap != null) {
            stmt.bindString(15, extMap);
        }

        String groupExtMap = entity.getGroupExtMap();
        if (groupExtMap != null) {
            stmt.bindString(16, groupExtMap);
        }

        String profileExtMap = entity.getProfileExtMap();
        if (profileExtMap != null) {
            stmt.bindString(17, profileExtMap);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset itself, and a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConversationViewMapPo readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, each read at offset plus ordinal. With offset 2,
        // lastMessageTime comes from column 12 and profileExtMap from column 18.
        ConversationViewMapPo entity = new ConversationViewMapPo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // convCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarURL
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bizType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cvsType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // identityType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // entityType
                cursor.getLong(offset + 10), // lastMessageTime
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastMsgId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // spells
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pingYin
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extMap
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // groupExtMap
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // profileExtMap
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConversationViewMapPo entity, int offset) {
        // Refills an existing object in place, with the same positions and null handling as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConvCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBizType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCvsType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdentityType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEntityType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // No isNull check, as with the constructor read, because the column is NOT NULL and
        // Properties declares the field a primitive long.
        entity.setLastMessageTime(cursor.getLong(offset + 10));
        entity.setLastMsgId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSpells(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPingYin(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtMap(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGroupExtMap(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProfileExtMap(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(ConversationViewMapPo entity, long rowId) {
        // Writes the row id returned by the insert into the entity and returns it as the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConversationViewMapPo entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConversationViewMapPo entity) {
        // Requires a non-null entity. A null id means the object has not been stored, or its key
        // was never set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True marks the entity as mutable, letting the base class set its key after insert
        // through updateKeyAfterInsert.
        return true;
    }
}
