/*
 * Stores ExpressionPkgUnionDaoEntity key/value string pairs in the SQLite table
 * expression_pkg_union through greenDAO's AbstractDao, with an autoincrement Long id as the key.
 * createTable also builds a unique index on KEY, so each key string can appear in at most one row.
 * The bindValues pair writes id, key and value; readEntity reads them back from a cursor offset;
 * and updateKeyAfterInsert copies the row id into the entity.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.expression.ExpressionPkgUnionDaoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "expression_pkg_union".
 */
public class ExpressionPkgUnionDaoEntityDao extends AbstractDao<ExpressionPkgUnionDaoEntity, Long> {

    public static final String TABLENAME = "expression_pkg_union";

    /**
     * Properties of entity ExpressionPkgUnionDaoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key column is named _id rather than ID; queries must use this Property's
         * column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public ExpressionPkgUnionDaoEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionPkgUnionDaoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // When id is left NULL on insert, AUTOINCREMENT assigns a new id that is never taken from
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"expression_pkg_union\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT);"); // 2: value
        // Because this index is unique, a plain insert of a KEY that already exists fails with a
        // constraint error. SQLite's unique index still allows more than one row whose KEY is
        // NULL.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "expression_pkg_union_key_idx ON \"expression_pkg_union\"" + " (\"KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"expression_pkg_union\"";
        db.execSQL(sql);
    }

    /**
     * Binds id at 1, key at 2 and value at 3. clearBindings first keeps a null field from carrying
     * over the previous entity's value on the reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionPkgUnionDaoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload for Android's SQLiteStatement; keep both
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionPkgUnionDaoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Each of the three columns is tested with isNull, so NULL becomes null. For example, with
     * offset 5, the value is read from column 7.
     */
    @Override
    public ExpressionPkgUnionDaoEntity readEntity(Cursor cursor, int offset) {
        ExpressionPkgUnionDaoEntity entity = new ExpressionPkgUnionDaoEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExpressionPkgUnionDaoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * Stores the row id returned by the insert in id, so later updates and deletes use it.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExpressionPkgUnionDaoEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpressionPkgUnionDaoEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls a method on entity, so entity must not be null; getKey, by contrast, returns null for
     * it.
     */
    @Override
    public boolean hasKey(ExpressionPkgUnionDaoEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
