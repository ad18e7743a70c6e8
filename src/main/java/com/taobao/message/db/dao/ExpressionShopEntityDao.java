/*
 * Stores ExpressionShopEntity rows in the SQLite table expression_shop through greenDAO's
 * AbstractDao, keyed by a Long expressionId. The table has three columns: expressionId, a pid
 * column and a description. createTable and dropTable manage the schema. bindValues and readEntity
 * convert between fields and columns in ordinal order, and updateKeyAfterInsert writes the row id
 * back into expressionId after an insert.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.expression.ExpressionShopEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "expression_shop".
 */
public class ExpressionShopEntityDao extends AbstractDao<ExpressionShopEntity, Long> {

    public static final String TABLENAME = "expression_shop";

    /**
     * Properties of entity ExpressionShopEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is expressionId at ordinal 0; pid here is an ordinary column, not the key.
         */
        public final static Property ExpressionId = new Property(0, Long.class, "expressionId", true, "EXPRESSION_ID");
        public final static Property Pid = new Property(1, Long.class, "pid", false, "PID");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
    }

    public ExpressionShopEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionShopEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // EXPRESSION_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's rowid. An
        // explicit id is stored as given; a NULL id gets one more than the current maximum. The
        // PID column has no foreign-key or index constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"expression_shop\" (" + //
                "\"EXPRESSION_ID\" INTEGER PRIMARY KEY ," + // 0: expressionId
                "\"PID\" INTEGER," + // 1: pid
                "\"DESCRIPTION\" TEXT);"); // 2: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"expression_shop\"";
        db.execSQL(sql);
    }

    /**
     * Binds expressionId at 1, pid at 2 and description at 3. clearBindings runs first so that
     * null fields become NULL instead of keeping the values bound for the last entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionShopEntity entity) {
        stmt.clearBindings();

        Long expressionId = entity.getExpressionId();
        // Inserting with an id that is already present fails on the primary key unless the row is
        // replaced.
        if (expressionId != null) {
            stmt.bindLong(1, expressionId);
        }

        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionShopEntity entity) {
        stmt.clearBindings();

        Long expressionId = entity.getExpressionId();
        if (expressionId != null) {
            stmt.bindLong(1, expressionId);
        }

        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads three columns starting at offset, with isNull guards so NULL maps to null instead of
     * 0. For example, with offset 4, pid is read from column 5.
     */
    @Override
    public ExpressionShopEntity readEntity(Cursor cursor, int offset) {
        ExpressionShopEntity entity = new ExpressionShopEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // expressionId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // description
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExpressionShopEntity entity, int offset) {
        entity.setExpressionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * The rowid is the expressionId, so for an entity inserted with its id set this writes back
     * the same number.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExpressionShopEntity entity, long rowId) {
        entity.setExpressionId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpressionShopEntity entity) {
        if (entity != null) {
            return entity.getExpressionId();
        } else {
            return null;
        }
    }

    /**
     * Calls a method on entity, so entity must not be null; it returns false when expressionId is
     * unset.
     */
    @Override
    public boolean hasKey(ExpressionShopEntity entity) {
        return entity.getExpressionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
