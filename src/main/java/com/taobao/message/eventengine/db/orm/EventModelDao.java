/*
 * Maps EventModel to the SQLite table event. It declares six columns and their cursor ordinals,
 * and creates and drops the table together with a unique index on EVENT_ID. It also binds an
 * entity's fields into statement slots 1 to 6 and rebuilds entities from cursor offsets 0 to 5.
 * Both the bind slots and the read offsets follow the Properties ordinals. Adding or moving a
 * column therefore means changing Properties, createTable, both bindValues and both readEntity
 * together. After an insert, the new row id is written back into the entity.
 */
package com.taobao.message.eventengine.db.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "event": one row per client event waiting for upload, unique by event id.
 */
public class EventModelDao extends AbstractDao<EventModel, Long> {

    public static final String TABLENAME = "event";

    /**
     * Properties of entity EventModel; each ordinal is its column's cursor offset.
     */
    public static class Properties {
        /**
         * Ordinal 0 is _id, the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, String.class, "eventId", false, "EVENT_ID");
        public final static Property EventName = new Property(2, String.class, "eventName", false, "EVENT_NAME");
        public final static Property Ext = new Property(3, String.class, "ext", false, "EXT");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(5, long.class, "modifyTime", false, "MODIFY_TIME");
    }

    public EventModelDao(DaoConfig config) {
        super(config);
    }

    public EventModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the prefix applies to both the table and the index, so a repeated call
        // leaves them as they are. Without it, a second call fails because the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"event\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"EVENT_ID\" TEXT NOT NULL ," +
                "\"EVENT_NAME\" TEXT," +
                "\"EXT\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"MODIFY_TIME\" INTEGER NOT NULL );");
        // Because EVENT_ID is unique, a plain insert of an existing event id fails. An
        // insert-or-replace deletes the older row and adds the new one under a new _id.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_event_id ON \"event\" (\"EVENT_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table removes its unique index along with it in SQLite.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"event\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventModel entity) {
        // Statements are reused across rows, so bindings are cleared first. Otherwise an entity
        // with null eventName or ext would keep the previous row's value in that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so the slot is NULL and AUTOINCREMENT picks a new id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // There is no null check, so eventId must be set before a write, matching its NOT NULL
        // column.
        stmt.bindString(2, entity.getEventId());
        if (entity.getEventName() != null) {
            stmt.bindString(3, entity.getEventName());
        }
        if (entity.getExt() != null) {
            stmt.bindString(4, entity.getExt());
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventModel entity) {
        // Same binding as the DatabaseStatement overload, but for the raw Android statement; the
        // two must change together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getEventId());
        if (entity.getEventName() != null) {
            stmt.bindString(3, entity.getEventName());
        }
        if (entity.getExt() != null) {
            stmt.bindString(4, entity.getExt());
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getModifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public EventModel readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset + i. With offset 3, _id comes from cursor
        // column 3 and MODIFY_TIME from column 8. EVENT_ID and both times skip the null check
        // because their columns are NOT NULL.
        return new EventModel(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getLong(offset + 4),
                cursor.getLong(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, EventModel entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setEventId(cursor.getString(offset + 1));
        entity.setEventName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setModifyTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(EventModel entity, long rowId) {
        // Stores the new row id in the entity, so later updates and deletes by key find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventModel entity) {
        // Answers null for a null entity or an entity not yet inserted.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(EventModel entity) {
        // Only the id counts here. Unlike getKey, a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the framework to issue UPDATE statements for this entity, matched by its id.
        return true;
    }
}
