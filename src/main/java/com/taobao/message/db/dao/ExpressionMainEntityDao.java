/*
 * Stores ExpressionMainEntity objects in the expression_main SQLite table through greenDAO's
 * AbstractDao. Properties gives each field a fixed ordinal, which every method here uses by
 * position. createTable lays out columns in that order, bindValues fills parameter ordinal plus
 * one, and readEntity reads column offset plus ordinal. Most fields, including the numeric pid,
 * width, height and modifyTime, are nullable and stored as NULL when absent. Only the primitive
 * status column is NOT NULL.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.expression.ExpressionMainEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "expression_main".
 */
public class ExpressionMainEntityDao extends AbstractDao<ExpressionMainEntity, Long> {

    /**
     * Table name, repeated as a literal in the CREATE, index and DROP statements below.
     */
    public static final String TABLENAME = "expression_main";

    /**
     * Properties of entity ExpressionMainEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: a nullable Long in the _id column, filled in by SQLite on insert when left
         * null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * pid is a nullable INTEGER with no constraint of its own here. It leads the composite
         * index created in createTable.
         */
        public final static Property Pid = new Property(1, Long.class, "pid", false, "PID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Md5 = new Property(3, String.class, "md5", false, "MD5");
        public final static Property PreviewPath = new Property(4, String.class, "previewPath", false, "PREVIEW_PATH");
        public final static Property DynamicPath = new Property(5, String.class, "dynamicPath", false, "DYNAMIC_PATH");
        public final static Property MineType = new Property(6, String.class, "mineType", false, "MINE_TYPE");
        /**
         * Integer.class gives a nullable INTEGER column. The value is bound with bindLong and read
         * back with getInt.
         */
        public final static Property Width = new Property(7, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(8, Integer.class, "height", false, "HEIGHT");
        public final static Property ModifyTime = new Property(9, Long.class, "modifyTime", false, "MODIFY_TIME");
        /**
         * The only primitive field, paired with the NOT NULL column, so status is always bound and
         * read directly.
         */
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
    }

    public ExpressionMainEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionMainEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards the table and the index, so repeated calls with true do not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"expression_main\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PID\" INTEGER," + // 1: pid
                "\"NAME\" TEXT," + // 2: name
                "\"MD5\" TEXT," + // 3: md5
                "\"PREVIEW_PATH\" TEXT," + // 4: previewPath
                "\"DYNAMIC_PATH\" TEXT," + // 5: dynamicPath
                "\"MINE_TYPE\" TEXT," + // 6: mineType
                "\"WIDTH\" INTEGER," + // 7: width
                "\"HEIGHT\" INTEGER," + // 8: height
                "\"MODIFY_TIME\" INTEGER," + // 9: modifyTime
                "\"STATUS\" INTEGER NOT NULL);"); // 10: status
        // The index is not unique, so several rows may share a pid and md5 pair. Because PID leads
        // it, queries filtering on pid, or on pid and md5, can use it; queries on md5 alone
        // cannot.
        db.execSQL("CREATE INDEX " + constraint + "expression_main_pid_idx ON \"expression_main\"" + " (\"PID\" ASC,\"MD5\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes expression_main_pid_idx in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"expression_main\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionMainEntity entity) {
        // Needed because any null field below skips its bind, and the reused statement would
        // otherwise keep the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null pid leaves parameter 2 NULL rather than storing 0, keeping absent distinct from
        // zero.
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(4, md5);
        }

        String previewPath = entity.getPreviewPath();
        if (previewPath != null) {
            stmt.bindString(5, previewPath);
        }

        String dynamicPath = entity.getDynamicPath();
        if (dynamicPath != null) {
            stmt.bindString(6, dynamicPath);
        }

        String mineType = entity.getMineType();
        if (mineType != null) {
            stmt.bindString(7, mineType);
        }

        // The Integer unboxes and widens to long for bindLong; a null width leaves parameter 8
        // NULL.
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(8, width);
        }

        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(9, height);
        }

        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(10, modifyTime);
        }
        // Status is bound unconditionally as parameter 11, the last column, because it is a
        // primitive int.
        stmt.bindLong(11, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionMainEntity entity) {
        // Same binding sequence as the DatabaseStatement overload, for Android's SQLiteStatement.
        // Keep both in sync.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(4, md5);
        }

        String previewPath = entity.getPreviewPath();
        if (previewPath != null) {
            stmt.bindString(5, previewPath);
        }

        String dynamicPath = entity.getDynamicPath();
        if (dynamicPath != null) {
            stmt.bindString(6, dynamicPath);
        }

        String mineType = entity.getMineType();
        if (mineType != null) {
            stmt.bindString(7, mineType);
        }

        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(8, width);
        }

        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(9, height);
        }

        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(10, modifyTime);
        }
        stmt.bindLong(11, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of the entity's columns at offset; a NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExpressionMainEntity readEntity(Cursor cursor, int offset) {
        // Each argument is read at offset plus its ordinal. With offset 4, width comes from column
        // 11 and status from column 14.
        ExpressionMainEntity entity = new ExpressionMainEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // md5
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // previewPath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dynamicPath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mineType
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // width
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // height
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // modifyTime
                cursor.getInt(offset + 10) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExpressionMainEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMd5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPreviewPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDynamicPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMineType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The isNull checks keep NULL distinct from 0. Cursor leaves getInt on a NULL value
        // implementation-defined, so reading without the check could turn an unknown size into
        // zero.
        entity.setWidth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHeight(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setModifyTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        // Status is read without a null check, which the NOT NULL column allows.
        entity.setStatus(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExpressionMainEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpressionMainEntity entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExpressionMainEntity entity) {
        // Expects a non-null entity; a null id means the object has no stored row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class treat the entity as mutable, so updateKeyAfterInsert can write
        // the new id into it.
        return true;
    }
}
