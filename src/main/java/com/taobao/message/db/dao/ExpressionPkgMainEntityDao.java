/*
 * Stores ExpressionPkgMainEntity objects as rows of the SQLite table expression_pkg_main through
 * greenDAO's AbstractDao, keyed by a Long pid. createTable and dropTable manage the schema. The
 * two bindValues methods write the eight fields into a prepared statement, and readKey and
 * readEntity turn a cursor row back into a key or an entity. The base class calls
 * updateKeyAfterInsert after an insert to copy the new row id into the entity. Property ordinals,
 * bind indexes and cursor offsets must stay in step.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "expression_pkg_main".
 */
public class ExpressionPkgMainEntityDao extends AbstractDao<ExpressionPkgMainEntity, Long> {

    /**
     * The SQL in createTable and dropTable repeats this literal instead of using the constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "expression_pkg_main";

    /**
     * Properties of entity ExpressionPkgMainEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Ordinal i is read at cursor column offset + i and bound at parameter i + 1,
         * so pid is read at offset + 0 and bound at 1.
         */
        public final static Property Pid = new Property(0, Long.class, "pid", true, "PID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property LogoUrl = new Property(3, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property RoamId = new Property(4, String.class, "roamId", false, "ROAM_ID");
        public final static Property ExpressionCount = new Property(5, Integer.class, "expressionCount", false, "EXPRESSION_COUNT");
        /**
         * Status is the only primitive field in this entity, so its column is NOT NULL and it is
         * bound and read without a null check.
         */
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property ModifyTime = new Property(7, Long.class, "modifyTime", false, "MODIFY_TIME");
    }

    public ExpressionPkgMainEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionPkgMainEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the index, so with ifNotExists true both statements do
        // nothing on an existing schema instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, a row inserted with PID left NULL gets a new id that SQLite does not
        // reuse from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"expression_pkg_main\" (" + //
                "\"PID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"LOGO_URL\" TEXT," + // 3: logoUrl
                "\"ROAM_ID\" TEXT," + // 4: roamId
                "\"EXPRESSION_COUNT\" INTEGER," + // 5: expressionCount
                "\"STATUS\" INTEGER NOT NULL," + // 6: status
                "\"MODIFY_TIME\" INTEGER);"); // 7: modifyTime
        // This index is not unique, so several rows may share a roamId; it speeds up queries that
        // filter on ROAM_ID.
        db.execSQL("CREATE INDEX " + constraint + "expression_pkg_main_roam_idx ON \"expression_pkg_main\"" + " (\"ROAM_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"expression_pkg_main\"";
        db.execSQL(sql);
    }

    /**
     * Binds the fields in column order. clearBindings runs first because the statement is reused:
     * a null field is simply skipped, so without the clear it would keep the previous entity's
     * value instead of becoming NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionPkgMainEntity entity) {
        stmt.clearBindings();

        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(4, logoUrl);
        }

        String roamId = entity.getRoamId();
        if (roamId != null) {
            stmt.bindString(5, roamId);
        }

        Integer expressionCount = entity.getExpressionCount();
        if (expressionCount != null) {
            stmt.bindLong(6, expressionCount);
        }
        // Status is always bound. For example, a status of 0 is stored as 0, never as NULL.
        stmt.bindLong(7, entity.getStatus());

        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(8, modifyTime);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on Android's SQLiteStatement;
     * change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionPkgMainEntity entity) {
        stmt.clearBindings();

        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(4, logoUrl);
        }

        String roamId = entity.getRoamId();
        if (roamId != null) {
            stmt.bindString(5, roamId);
        }

        Integer expressionCount = entity.getExpressionCount();
        if (expressionCount != null) {
            stmt.bindLong(6, expressionCount);
        }
        stmt.bindLong(7, entity.getStatus());

        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(8, modifyTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Each nullable column is tested with isNull first, because getLong or getInt on a NULL column
     * returns 0 rather than null. For example, with offset 3, roamId comes from column 7.
     */
    @Override
    public ExpressionPkgMainEntity readEntity(Cursor cursor, int offset) {
        ExpressionPkgMainEntity entity = new ExpressionPkgMainEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logoUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roamId
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // expressionCount
                cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // modifyTime
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance in the same column order, so a refreshed
     * object matches a freshly built one.
     */
    @Override
    public void readEntity(Cursor cursor, ExpressionPkgMainEntity entity, int offset) {
        entity.setPid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoamId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExpressionCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setModifyTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    /**
     * Receives the row id of a completed insert. For example, the first insert into an empty table
     * returns 1, so pid becomes 1 and later updates can find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExpressionPkgMainEntity entity, long rowId) {
        entity.setPid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpressionPkgMainEntity entity) {
        if (entity != null) {
            return entity.getPid();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls a method on entity, so entity must not be null.
     */
    @Override
    public boolean hasKey(ExpressionPkgMainEntity entity) {
        return entity.getPid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
