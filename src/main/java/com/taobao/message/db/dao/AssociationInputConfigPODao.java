/*
 * Maps AssociationInputConfigPO objects to the seven-column association_input_config table for
 * greenDAO, allowing at most one row per non-null target and biz type pair. The enable flag,
 * request interval and last request time are primitives stored in NOT NULL integer columns, while
 * the id, target, biz type and extra text may be NULL. Property ordinals, the CREATE column order,
 * bind indexes (ordinal plus one) and cursor offsets must stay aligned across both bindValues
 * methods and both readEntity methods.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.AssociationInputConfigPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "association_input_config".
 */
public class AssociationInputConfigPODao extends AbstractDao<AssociationInputConfigPO, Long> {

    public static final String TABLENAME = "association_input_config";

    /**
     * Properties of entity AssociationInputConfigPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property BizType = new Property(2, String.class, "bizType", false, "BIZ_TYPE");
        /**
         * A boolean held in an INTEGER column: true is written as 1 and false as 0.
         */
        public final static Property Enable = new Property(3, boolean.class, "enable", false, "ENABLE");
        public final static Property RequestInterval = new Property(4, int.class, "requestInterval", false, "REQUEST_INTERVAL");
        /**
         * A long stored in an INTEGER column, which SQLite holds as a 64-bit value without loss.
         */
        public final static Property LastRequestTime = new Property(5, long.class, "lastRequestTime", false, "LAST_REQUEST_TIME");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
    }

    public AssociationInputConfigPODao(DaoConfig config) {
        super(config);
    }

    public AssociationInputConfigPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"association_input_config\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: targetId
                "\"BIZ_TYPE\" TEXT," + // 2: bizType
                "\"ENABLE\" INTEGER NOT NULL," + // 3: enable
                "\"REQUEST_INTERVAL\" INTEGER NOT NULL," + // 4: requestInterval
                "\"LAST_REQUEST_TIME\" INTEGER NOT NULL," + // 5: lastRequestTime
                "\"EXTRA\" TEXT);"); // 6: extra
        // No two rows may share both TARGET_ID and BIZ_TYPE, and inserting a repeated pair fails
        // with a constraint error. SQLite treats NULLs as distinct here, so rows with a null
        // target or biz type never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "association_input_target_idx ON \"association_input_config\"" + " (\"TARGET_ID\" ASC,\"BIZ_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"association_input_config\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssociationInputConfigPO entity) {
        // The statement is reused across entities, so it is cleared first. This makes a null field
        // bind as NULL instead of keeping a value from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, which lets SQLite assign the next AUTOINCREMENT value.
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
        // Example: enable true binds 1L at index 4. requestInterval and lastRequestTime are always
        // bound because primitives cannot be null.
        stmt.bindLong(4, entity.isEnable() ? 1L : 0L);
        stmt.bindLong(5, entity.getRequestInterval());
        stmt.bindLong(6, entity.getLastRequestTime());

        String extra = entity.getExtra();
        if (extra != null) {
            // A null extra leaves parameter 7 unbound, so the column is stored as NULL.
            stmt.bindString(7, extra);
        }
    }

    /**
     * Applies the same bindings to the platform SQLiteStatement; keep this method and the
     * DatabaseStatement version identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssociationInputConfigPO entity) {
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
        stmt.bindLong(4, entity.isEnable() ? 1L : 0L);
        stmt.bindLong(5, entity.getRequestInterval());
        stmt.bindLong(6, entity.getLastRequestTime());

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AssociationInputConfigPO readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Any nonzero ENABLE value reads as true, so a stored 1
        // becomes true and 0 becomes false.
        AssociationInputConfigPO entity = new AssociationInputConfigPO( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bizType
                cursor.getShort(offset + 3) != 0, // enable
                cursor.getInt(offset + 4), // requestInterval
                cursor.getLong(offset + 5), // lastRequestTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // extra
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AssociationInputConfigPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBizType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Uses the same conversion as the constructor path: getShort(...) != 0 turns 0 into false
        // and any other stored number into true.
        entity.setEnable(cursor.getShort(offset + 3) != 0);
        entity.setRequestInterval(cursor.getInt(offset + 4));
        entity.setLastRequestTime(cursor.getLong(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AssociationInputConfigPO entity, long rowId) {
        // With an INTEGER PRIMARY KEY column, the insert's rowId is the _id itself, so it is
        // copied back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AssociationInputConfigPO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssociationInputConfigPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update these entities by their id.
        return true;
    }
}
