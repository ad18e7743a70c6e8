/*
 * Maps InputMenuPO objects to rows of the input_menu SQLite table through greenDAO's AbstractDao,
 * using the Long _id column as the key. The static createTable and dropTable methods issue the
 * DDL, which includes a unique index over the target and business-type columns. The base class
 * calls bindValues when it writes a row, readKey and readEntity when it reads one, and
 * updateKeyAfterInsert to copy the generated row id back into the entity. One column order is
 * shared by the Properties ordinals, the DDL, the bind indexes (ordinal + 1) and the cursor
 * offsets (offset + ordinal), so a column change must be made in all of them.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.InputMenuPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "input_menu".
 */
public class InputMenuPODao extends AbstractDao<InputMenuPO, Long> {

    /**
     * The DDL in createTable and dropTable repeats this name as a literal instead of using the
     * constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "input_menu";

    /**
     * Properties of entity InputMenuPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is the cursor offset read in readEntity and one
         * less than the bind index. Id is the only property whose primary-key flag (fourth
         * argument) is true, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java property here is queryKey while the column is TARGET_ID, so a query built with
         * this constant filters on TARGET_ID even though the entity exposes the value as
         * getQueryKey.
         */
        public final static Property TargetId = new Property(1, String.class, "queryKey", false, "TARGET_ID");
        public final static Property BizType = new Property(2, String.class, "bizType", false, "BIZ_TYPE");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        public final static Property MenuJson = new Property(4, String.class, "menuJson", false, "MENU_JSON");
        /**
         * RequestInterval and LastUpdateTime use primitive types to match their NOT NULL columns,
         * so an entity can never hold null for them.
         */
        public final static Property RequestInterval = new Property(5, int.class, "requestInterval", false, "REQUEST_INTERVAL");
        public final static Property LastUpdateTime = new Property(6, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    }

    /**
     * Builds the DAO without a session. The second constructor also hands the owning DaoSession to
     * the base class.
     */
    public InputMenuPODao(DaoConfig config) {
        super(config);
    }

    public InputMenuPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false the prefix is empty, so calling this on a database that
        // already has the table fails. The same prefix also guards the index statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"input_menu\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: queryKey
                "\"BIZ_TYPE\" TEXT," + // 2: bizType
                "\"LABEL\" TEXT," + // 3: label
                "\"MENU_JSON\" TEXT," + // 4: menuJson
                "\"REQUEST_INTERVAL\" INTEGER NOT NULL," + // 5: requestInterval
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL);"); // 6: lastUpdateTime
        // Because the index over (TARGET_ID, BIZ_TYPE) is unique, inserting a second row with the
        // same non-null pair fails with a constraint error. SQLite treats NULLs as distinct in
        // unique indexes, so rows whose queryKey or bizType is null are not deduplicated.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "input_menu_target_idx ON \"input_menu\"" + " (\"TARGET_ID\" ASC,\"BIZ_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes together with the table, so input_menu_target_idx needs
        // no separate statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"input_menu\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InputMenuPO entity) {
        // The base class reuses statements across entities. Clearing the bindings first makes any
        // field skipped below for being null bind as NULL, instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, _id is left NULL on insert and INTEGER PRIMARY KEY AUTOINCREMENT makes
        // SQLite assign a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String queryKey = entity.getQueryKey();
        if (queryKey != null) {
            stmt.bindString(2, queryKey);
        }

        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(3, bizType);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }

        String menuJson = entity.getMenuJson();
        if (menuJson != null) {
            stmt.bindString(5, menuJson);
        }
        // Primitive fields are bound unconditionally. For example, a requestInterval of 30 is
        // widened to long and stored as INTEGER 30.
        stmt.bindLong(6, entity.getRequestInterval());
        stmt.bindLong(7, entity.getLastUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InputMenuPO entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String queryKey = entity.getQueryKey();
        if (queryKey != null) {
            stmt.bindString(2, queryKey);
        }

        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(3, bizType);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }

        String menuJson = entity.getMenuJson();
        if (menuJson != null) {
            stmt.bindString(5, menuJson);
        }
        stmt.bindLong(6, entity.getRequestInterval());
        stmt.bindLong(7, entity.getLastUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor row, so the key is at
        // offset + 0. A NULL _id yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InputMenuPO readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+6 in ordinal order. Nullable columns are checked
        // with isNull so a NULL stays null, while the NOT NULL interval and time columns are read
        // directly.
        InputMenuPO entity = new InputMenuPO( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // queryKey
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bizType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // menuJson
                cursor.getInt(offset + 5), // requestInterval
                cursor.getLong(offset + 6) // lastUpdateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InputMenuPO entity, int offset) {
        // Refills an existing entity instead of creating one, using the same offsets as the
        // constructing overload and overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQueryKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBizType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMenuJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRequestInterval(cursor.getInt(offset + 5));
        entity.setLastUpdateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(InputMenuPO entity, long rowId) {
        // Stores the SQLite row id in the entity so that later updates and deletes by key find
        // this row. For example, inserting with id null and rowId 12 makes getId() return 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InputMenuPO entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InputMenuPO entity) {
        // Unlike getKey, this dereferences entity without a check, so callers must not pass null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated.
        return true;
    }
}
