/*
 * Maps AppRelationPO objects to the four-column app_relation table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity into an insert or update statement, and
 * readEntity and readKey read rows back. Property ordinals, the column order in CREATE, bind
 * indexes (ordinal plus one) and cursor offsets must stay aligned, so adding a column means
 * changing all of them together.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.AppRelationPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "app_relation".
 */
public class AppRelationPODao extends AbstractDao<AppRelationPO, Long> {

    public static final String TABLENAME = "app_relation";

    /**
     * Properties of entity AppRelationPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key column _id, which is bound at index 1 and read at cursor
         * offset 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property GroupType = new Property(2, String.class, "groupType", false, "GROUP_TYPE");
        /**
         * A primitive int, so the column is NOT NULL and is always bound; an entity that was never
         * given a status stores 0.
         */
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
    }

    public AppRelationPODao(DaoConfig config) {
        super(config);
    }

    public AppRelationPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix guards both the table and its index, so calling this with
        // true on an existing schema changes nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_relation\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_ID\" TEXT," + // 1: appId
                "\"GROUP_TYPE\" TEXT," + // 2: groupType
                "\"STATUS\" INTEGER NOT NULL);"); // 3: status
        // No two rows may share both APP_ID and GROUP_TYPE, and an insert that repeats a pair
        // fails with a constraint error. SQLite treats NULLs as distinct, so rows with a null
        // appId do not clash.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "app_relation_app_idx ON \"app_relation\"" + " (\"APP_ID\" ASC,\"GROUP_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_relation\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppRelationPO entity) {
        // The statement is reused across entities, so it is cleared first. This makes a null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, which lets SQLite assign the next AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }

        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(3, groupType);
        }
        stmt.bindLong(4, entity.getStatus());
    }

    /**
     * Applies the same bindings to the platform SQLiteStatement; keep this method and the
     * DatabaseStatement version identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppRelationPO entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }

        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(3, groupType);
        }
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a wider row; the key is always
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppRelationPO readEntity(Cursor cursor, int offset) {
        AppRelationPO entity = new AppRelationPO( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupType
                cursor.getInt(offset + 3) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppRelationPO entity, int offset) {
        // Refills an existing object in place, column by column, in the same order the constructor
        // uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppRelationPO entity, long rowId) {
        // With an INTEGER PRIMARY KEY column, the insert's rowId is the _id itself, so it is
        // written back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppRelationPO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppRelationPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
