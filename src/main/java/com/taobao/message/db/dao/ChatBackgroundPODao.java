/*
 * Maps ChatBackgroundPO objects to rows of the chat_background SQLite table through greenDAO's
 * AbstractDao, which calls these hooks to build statements and to turn cursor rows into objects.
 * Properties fixes each field's position, and createTable lays the columns out in the same order.
 * Both bindValues overloads write a field to parameter position plus one, and both readEntity
 * methods read it from column offset plus position. Changing a column therefore means editing
 * Properties, the CREATE TABLE text, both bindValues and both readEntity together.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.ChatBackgroundPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "chat_background".
 */
public class ChatBackgroundPODao extends AbstractDao<ChatBackgroundPO, Long> {

    /**
     * Table name; the CREATE, index and DROP statements below repeat it as literals, so all of
     * them must change together.
     */
    public static final String TABLENAME = "chat_background";

    /**
     * Properties of entity ChatBackgroundPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in SQLite's _id column; its Long type lets it stay null
         * until an insert assigns a row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property BizType = new Property(2, String.class, "bizType", false, "BIZ_TYPE");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        /**
         * Primitive long pairs with the NOT NULL column, so intervalTime and lastUpdateTime are
         * bound and read without null checks.
         */
        public final static Property IntervalTime = new Property(4, long.class, "intervalTime", false, "INTERVAL_TIME");
        public final static Property LastUpdateTime = new Property(5, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    }

    public ChatBackgroundPODao(DaoConfig config) {
        super(config);
    }

    public ChatBackgroundPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix guards both the table and its index, so createTable(db, true) succeeds even
        // when both already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"chat_background\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: targetId
                "\"BIZ_TYPE\" TEXT," + // 2: bizType
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"INTERVAL_TIME\" INTEGER NOT NULL," + // 4: intervalTime
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL);"); // 5: lastUpdateTime
        // SQLite treats NULLs as distinct in a unique index. Two rows with targetId "u1" and
        // bizType "x" clash, but rows whose targetId is null never do.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "chat_background_target_idx ON \"chat_background\"" + " (\"TARGET_ID\" ASC,\"BIZ_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chat_background\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatBackgroundPO entity) {
        // The statement is reused, and a null field skips its bind. Only this clear leaves that
        // parameter NULL instead of the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, and SQLite then assigns a fresh AUTOINCREMENT value
        // to _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }

        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(3, bizType);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        stmt.bindLong(5, entity.getIntervalTime());
        stmt.bindLong(6, entity.getLastUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatBackgroundPO entity) {
        // Same binding sequence as the DatabaseStatement overload, for a raw Android statement;
        // the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }

        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(3, bizType);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        stmt.bindLong(5, entity.getIntervalTime());
        stmt.bindLong(6, entity.getLastUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatBackgroundPO readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal. With offset 3, imageUrl comes from column
        // 6 and lastUpdateTime from column 8.
        ChatBackgroundPO entity = new ChatBackgroundPO( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bizType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
                cursor.getLong(offset + 4), // intervalTime
                cursor.getLong(offset + 5) // lastUpdateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatBackgroundPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBizType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntervalTime(cursor.getLong(offset + 4));
        entity.setLastUpdateTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatBackgroundPO entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so the caller's object gains its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatBackgroundPO entity) {
        // A null entity yields a null key rather than an exception, unlike hasKey, which
        // dereferences its argument.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatBackgroundPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the base class the entity is mutable, so keys may be written into it as
        // updateKeyAfterInsert does.
        return true;
    }
}
