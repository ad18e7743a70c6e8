/*
 * Stores ExpressionPkgShopEntity objects as rows of the SQLite table expression_pkg_shop through
 * greenDAO's AbstractDao, keyed by a Long pid. createTable and dropTable manage the schema. The
 * paired bindValues methods copy the ten fields into a prepared statement, and readKey and
 * readEntity read them back from a cursor, starting at a caller-given column offset. After an
 * insert, updateKeyAfterInsert stores the row id in pid. Every field is nullable, so each one is
 * null-checked on both the write and the read path.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "expression_pkg_shop".
 */
public class ExpressionPkgShopEntityDao extends AbstractDao<ExpressionPkgShopEntity, Long> {

    /**
     * The SQL below repeats this literal; a rename must update it there as well.
     */
    public static final String TABLENAME = "expression_pkg_shop";

    /**
     * Properties of entity ExpressionPkgShopEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives the position of the column: cursor column offset + ordinal and bind
         * parameter ordinal + 1. For example, Price (ordinal 7) is read at offset + 7 and bound at
         * parameter 8.
         */
        public final static Property Pid = new Property(0, Long.class, "pid", true, "PID");
        public final static Property ShopId = new Property(1, Long.class, "shopId", false, "SHOP_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property BannerUrl = new Property(4, String.class, "bannerUrl", false, "BANNER_URL");
        public final static Property DownloadUrl = new Property(5, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property Size = new Property(6, Long.class, "size", false, "SIZE");
        public final static Property Price = new Property(7, Integer.class, "price", false, "PRICE");
        /**
         * The column is declared as TEXT, so values are stored and read back as strings with no
         * date parsing.
         */
        public final static Property StartGmtCreate = new Property(8, String.class, "startGmtCreate", false, "START_GMT_CREATE");
        /**
         * Status is an Integer here, so unlike other status columns it may be NULL and is
         * null-checked on both paths.
         */
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    }

    public ExpressionPkgShopEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionPkgShopEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only the table is created here; this table has no index, so ifNotExists affects only one
        // statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PID is INTEGER PRIMARY KEY without AUTOINCREMENT. If PID is left NULL on insert, SQLite
        // picks a rowid one larger than the current maximum, so the id of a deleted last row can
        // be used again.
        db.execSQL("CREATE TABLE " + constraint + "\"expression_pkg_shop\" (" + //
                "\"PID\" INTEGER PRIMARY KEY ," + // 0: pid
                "\"SHOP_ID\" INTEGER," + // 1: shopId
                "\"TITLE\" TEXT," + // 2: title
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"BANNER_URL\" TEXT," + // 4: bannerUrl
                "\"DOWNLOAD_URL\" TEXT," + // 5: downloadUrl
                "\"SIZE\" INTEGER," + // 6: size
                "\"PRICE\" INTEGER," + // 7: price
                "\"START_GMT_CREATE\" TEXT," + // 8: startGmtCreate
                "\"STATUS\" INTEGER);"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"expression_pkg_shop\"";
        db.execSQL(sql);
    }

    /**
     * Binds the ten fields at parameters 1 to 10 in ordinal order. clearBindings comes first
     * because the statement is reused between entities; otherwise a skipped null field would keep
     * the previous entity's value instead of becoming NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionPkgShopEntity entity) {
        stmt.clearBindings();

        // If pid is set, the row is written with that id; if it is null, SQLite assigns one on
        // insert.
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }

        Long shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindLong(2, shopId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String bannerUrl = entity.getBannerUrl();
        if (bannerUrl != null) {
            stmt.bindString(5, bannerUrl);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(6, downloadUrl);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(7, size);
        }

        // The Integer price is passed to bindLong and widened to long; SQLite stores it as INTEGER
        // either way.
        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(8, price);
        }

        String startGmtCreate = entity.getStartGmtCreate();
        if (startGmtCreate != null) {
            stmt.bindString(9, startGmtCreate);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must bind the
     * same indexes or the two write paths will produce different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionPkgShopEntity entity) {
        stmt.clearBindings();

        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }

        Long shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindLong(2, shopId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String bannerUrl = entity.getBannerUrl();
        if (bannerUrl != null) {
            stmt.bindString(5, bannerUrl);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(6, downloadUrl);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(7, size);
        }

        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(8, price);
        }

        String startGmtCreate = entity.getStartGmtCreate();
        if (startGmtCreate != null) {
            stmt.bindString(9, startGmtCreate);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /**
     * Returns the pid at offset + 0, or null when the column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads ten columns starting at offset. The isNull checks keep NULL as null rather than
     * letting getLong or getInt return 0. For example, with offset 2, title is taken from column
     * 4.
     */
    @Override
    public ExpressionPkgShopEntity readEntity(Cursor cursor, int offset) {
        ExpressionPkgShopEntity entity = new ExpressionPkgShopEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // shopId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bannerUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // downloadUrl
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // size
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // price
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // startGmtCreate
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // status
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place. Every setter runs, so a NULL column clears the
     * field it maps to.
     */
    @Override
    public void readEntity(Cursor cursor, ExpressionPkgShopEntity entity, int offset) {
        entity.setPid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShopId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBannerUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownloadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStartGmtCreate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    /**
     * Copies the id that SQLite returned into pid. For an entity inserted with pid already set,
     * this is the same value it already had.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExpressionPkgShopEntity entity, long rowId) {
        entity.setPid(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity that has not been saved yet.
     */
    @Override
    public Long getKey(ExpressionPkgShopEntity entity) {
        if (entity != null) {
            return entity.getPid();
        } else {
            return null;
        }
    }

    /**
     * Calls a method on entity, so entity must not be null. Returns false until a pid is set by
     * the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(ExpressionPkgShopEntity entity) {
        return entity.getPid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
