/*
 * Stores IMFileHistoryEntity records in the SQLite table im_file_history through greenDAO's
 * AbstractDao, keyed by an autoincrement Long id. Each row holds twelve columns: file identity
 * (MD5 and biztype), local path and size, remote URLs, and upload progress, retry count and timing
 * values. createTable adds a composite index on FILE_MD5 and BIZTYPE. The bindValues pair writes
 * fields at parameters 1 to 12. The readEntity methods read them back from a cursor offset, and
 * updateKeyAfterInsert copies the new row id into the entity. Every field is nullable and is
 * null-checked in both directions.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.IMFileHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "im_file_history".
 */
public class IMFileHistoryEntityDao extends AbstractDao<IMFileHistoryEntity, Long> {

    /**
     * The SQL in createTable and dropTable repeats this literal rather than using the constant.
     */
    public static final String TABLENAME = "im_file_history";

    /**
     * Properties of entity IMFileHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, not ID; queries must use the column name given here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property's ordinal gives offset + ordinal on the cursor and ordinal + 1 as the bind
         * index. For example, FileMD5 (ordinal 1) is read at offset + 1 and bound at 2.
         */
        public final static Property FileMD5 = new Property(1, String.class, "fileMD5", false, "FILE_MD5");
        public final static Property Biztype = new Property(2, String.class, "biztype", false, "BIZTYPE");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileSize = new Property(4, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileUrl = new Property(5, String.class, "fileUrl", false, "FILE_URL");
        public final static Property ServerUrl = new Property(6, String.class, "serverUrl", false, "SERVER_URL");
        public final static Property UploadedSize = new Property(7, Long.class, "uploadedSize", false, "UPLOADED_SIZE");
        /**
         * Integer fields are bound with bindLong and widened to long; the column type is INTEGER
         * either way.
         */
        public final static Property LastUploadIndex = new Property(8, Integer.class, "lastUploadIndex", false, "LAST_UPLOAD_INDEX");
        public final static Property TotalRetryCount = new Property(9, Integer.class, "totalRetryCount", false, "TOTAL_RETRY_COUNT");
        public final static Property CostTime = new Property(10, Long.class, "costTime", false, "COST_TIME");
        public final static Property LastUpdateTime = new Property(11, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    }

    public IMFileHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public IMFileHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This prefix is applied to both CREATE statements, so a second call with ifNotExists true
        // leaves the existing table and index alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // When _id is left NULL on insert, AUTOINCREMENT gives a fresh id that is never reused
        // from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"im_file_history\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_MD5\" TEXT," + // 1: fileMD5
                "\"BIZTYPE\" TEXT," + // 2: biztype
                "\"FILE_PATH\" TEXT," + // 3: filePath
                "\"FILE_SIZE\" INTEGER," + // 4: fileSize
                "\"FILE_URL\" TEXT," + // 5: fileUrl
                "\"SERVER_URL\" TEXT," + // 6: serverUrl
                "\"UPLOADED_SIZE\" INTEGER," + // 7: uploadedSize
                "\"LAST_UPLOAD_INDEX\" INTEGER," + // 8: lastUploadIndex
                "\"TOTAL_RETRY_COUNT\" INTEGER," + // 9: totalRetryCount
                "\"COST_TIME\" INTEGER," + // 10: costTime
                "\"LAST_UPDATE_TIME\" INTEGER);"); // 11: lastUpdateTime
        // The index is not unique and is ordered by FILE_MD5, then BIZTYPE. It can serve queries
        // that filter on FILE_MD5 alone or on both columns, but not on BIZTYPE alone. Several rows
        // may share the same pair.
        db.execSQL("CREATE INDEX " + constraint + "im_file_history_md5_idx ON \"im_file_history\"" + " (\"FILE_MD5\" ASC,\"BIZTYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"im_file_history\"";
        db.execSQL(sql);
    }

    /**
     * Writes the twelve fields in ordinal order. clearBindings comes first because greenDAO reuses
     * the statement, and a null field is skipped rather than bound; without the clear it would
     * keep the value of the entity bound before.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, IMFileHistoryEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the insert gets an id from AUTOINCREMENT.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(2, fileMD5);
        }

        String biztype = entity.getBiztype();
        if (biztype != null) {
            stmt.bindString(3, biztype);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(5, fileSize);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }

        String serverUrl = entity.getServerUrl();
        if (serverUrl != null) {
            stmt.bindString(7, serverUrl);
        }

        Long uploadedSize = entity.getUploadedSize();
        if (uploadedSize != null) {
            stmt.bindLong(8, uploadedSize);
        }

        Integer lastUploadIndex = entity.getLastUploadIndex();
        if (lastUploadIndex != null) {
            stmt.bindLong(9, lastUploadIndex);
        }

        Integer totalRetryCount = entity.getTotalRetryCount();
        if (totalRetryCount != null) {
            stmt.bindLong(10, totalRetryCount);
        }

        Long costTime = entity.getCostTime();
        if (costTime != null) {
            stmt.bindLong(11, costTime);
        }

        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(12, lastUpdateTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload for Android's SQLiteStatement; any column
     * added or reordered must be changed in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IMFileHistoryEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(2, fileMD5);
        }

        String biztype = entity.getBiztype();
        if (biztype != null) {
            stmt.bindString(3, biztype);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(5, fileSize);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }

        String serverUrl = entity.getServerUrl();
        if (serverUrl != null) {
            stmt.bindString(7, serverUrl);
        }

        Long uploadedSize = entity.getUploadedSize();
        if (uploadedSize != null) {
            stmt.bindLong(8, uploadedSize);
        }

        Integer lastUploadIndex = entity.getLastUploadIndex();
        if (lastUploadIndex != null) {
            stmt.bindLong(9, lastUploadIndex);
        }

        Integer totalRetryCount = entity.getTotalRetryCount();
        if (totalRetryCount != null) {
            stmt.bindLong(10, totalRetryCount);
        }

        Long costTime = entity.getCostTime();
        if (costTime != null) {
            stmt.bindLong(11, costTime);
        }

        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(12, lastUpdateTime);
        }
    }

    /**
     * Returns the id at offset + 0, or null when the column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Every column is checked with isNull before reading, because getLong or getInt on NULL
     * returns 0; for an upload field, 0 would look like a real value. For example, with offset 1,
     * uploadedSize is read from column 8.
     */
    @Override
    public IMFileHistoryEntity readEntity(Cursor cursor, int offset) {
        IMFileHistoryEntity entity = new IMFileHistoryEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileMD5
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // biztype
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // fileSize
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serverUrl
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // uploadedSize
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // lastUploadIndex
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // totalRetryCount
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // costTime
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // lastUpdateTime
        );
        return entity;
    }

    /**
     * Overwrites all twelve fields of an existing instance. A NULL column sets its field to null
     * rather than leaving the old value.
     */
    @Override
    public void readEntity(Cursor cursor, IMFileHistoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileMD5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBiztype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSize(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFileUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServerUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadedSize(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLastUploadIndex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTotalRetryCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCostTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLastUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    /**
     * Receives the row id of the insert. For example, if the largest id ever used is 41, the next
     * insert returns 42 and the entity's id becomes 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(IMFileHistoryEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for one whose id is not set yet.
     */
    @Override
    public Long getKey(IMFileHistoryEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls a method on entity, so entity must not be null. Returns true once an id has been set
     * by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(IMFileHistoryEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
