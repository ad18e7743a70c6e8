/*
 * Maps ResourceModelPO to the mp_config_res SQLite table for greenDAO. Properties fixes each
 * field's ordinal and column name. That ordinal sets both the 1-based bind index (ordinal + 1) in
 * bindValues and the cursor position (offset + ordinal) in readKey and readEntity, so schema,
 * binding and reading must change together. createTable and dropTable are static and run directly
 * against a Database. After an insert the base class calls updateKeyAfterInsert to put the new row
 * ID into the entity, and getKey and hasKey read that id back.
 */
package com.taobao.message.container.config.db.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "mp_config_res".
*/
public class ResourceModelPODao extends AbstractDao<ResourceModelPO, Long> {

    public static transient volatile IpChange $ipChange;
    /**
     * The SQL in createTable and dropTable spells this table name out literally, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "mp_config_res";

    /**
     * Properties of entity ResourceModelPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static transient volatile IpChange $ipChange;
        /**
         * The first argument is the ordinal; Id is the primary key, mapped to the "_id" column,
         * and the rest are non-key columns in table order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DScene = new Property(1, String.class, "dScene", false, "D_SCENE");
        public final static Property AScene = new Property(2, String.class, "aScene", false, "A_SCENE");
        public final static Property ResAddress = new Property(3, String.class, "resAddress", false, "RES_ADDRESS");
        public final static Property ResJson = new Property(4, String.class, "resJson", false, "RES_JSON");
        public final static Property Identity = new Property(5, String.class, "identity", false, "IDENTITY");
        /**
         * Version and ExpireTime use primitive types, matching their NOT NULL columns and the
         * cursor reads in readEntity that skip the null check.
         */
        public final static Property Version = new Property(6, int.class, "version", false, "VERSION");
        public final static Property ExpireTime = new Property(7, long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property Ext = new Property(8, String.class, "ext", false, "EXT");
    }


    public ResourceModelPODao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form that DaoSession uses when it builds and registers this DAO.
     */
    public ResourceModelPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("createTable.(Lorg/greenrobot/greendao/database/Database;Z)V",
                    new Object[]{db, new Boolean(ifNotExists)});
        } else {
            // One flag guards both the table and the index, so with true a second call on an
            // existing schema does nothing instead of failing.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // AUTOINCREMENT makes SQLite assign a fresh _id for a row inserted with a NULL id and
            // never reuse IDs of deleted rows. The unique index uq_res that follows, on (D_SCENE,
            // A_SCENE), makes an insert with an existing pair fail with a constraint error, while
            // rows with NULL in either column never collide in SQLite.
            db.execSQL("CREATE TABLE " + constraint + "\"mp_config_res\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                    "\"D_SCENE\" TEXT," + // 1: dScene
                    "\"A_SCENE\" TEXT," + // 2: aScene
                    "\"RES_ADDRESS\" TEXT," + // 3: resAddress
                    "\"RES_JSON\" TEXT," + // 4: resJson
                    "\"IDENTITY\" TEXT," + // 5: identity
                    "\"VERSION\" INTEGER NOT NULL ," + // 6: version
                    "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 7: expireTime
                    "\"EXT\" TEXT);"); // 8: ext
            // Add Indexes
            db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_res ON \"mp_config_res\"" +
                    " (\"D_SCENE\" ASC,\"A_SCENE\" ASC);");
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("dropTable.(Lorg/greenrobot/greendao/database/Database;Z)V",
                    new Object[]{db, new Boolean(ifExists)});
        } else {
            // In SQLite, dropping the table also drops uq_res, so no separate index drop is
            // needed.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mp_config_res\"";
            db.execSQL(sql);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ResourceModelPO entity) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("bindValues.(Lorg/greenrobot/greendao/database/DatabaseStatement;Lcom/taobao/message/container/config/db/orm/ResourceModelPO;)V",
                    new Object[]{this, stmt, entity});
        } else {
            // Statements are reused across entities, so old bindings are cleared first; a null
            // field is then skipped and its parameter stays NULL.
            stmt.clearBindings();
        
            Long id = entity.getId();
            if (id != null) {
                // Index 1 is the _id column; leaving it unbound for a null id lets AUTOINCREMENT
                // pick the key.
                stmt.bindLong(1, id);
            }
         
            String dScene = entity.getDScene();
            if (dScene != null) {
                stmt.bindString(2, dScene);
            }
         
            String aScene = entity.getAScene();
            if (aScene != null) {
                stmt.bindString(3, aScene);
            }
         
            String resAddress = entity.getResAddress();
            if (resAddress != null) {
                stmt.bindString(4, resAddress);
            }
         
            String resJson = entity.getResJson();
            if (resJson != null) {
                stmt.bindString(5, resJson);
            }
         
            String identity = entity.getIdentity();
            if (identity != null) {
                stmt.bindString(6, identity);
            }
            // Version and expire time are always bound, because they are primitives and their
            // columns reject NULL.
            stmt.bindLong(7, entity.getVersion());
            stmt.bindLong(8, entity.getExpireTime());
         
            String ext = entity.getExt();
            if (ext != null) {
                stmt.bindString(9, ext);
            }
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ResourceModelPO entity) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("bindValues.(Landroid/database/sqlite/SQLiteStatement;Lcom/taobao/message/container/config/db/orm/ResourceModelPO;)V",
                    new Object[]{this, stmt, entity});
        } else {
            // Same binding as the DatabaseStatement overload, for greenDAO paths that pass the raw
            // Android statement; the two bodies must stay identical.
            stmt.clearBindings();
        
            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }
         
            String dScene = entity.getDScene();
            if (dScene != null) {
                stmt.bindString(2, dScene);
            }
         
            String aScene = entity.getAScene();
            if (aScene != null) {
                stmt.bindString(3, aScene);
            }
         
            String resAddress = entity.getResAddress();
            if (resAddress != null) {
                stmt.bindString(4, resAddress);
            }
         
            String resJson = entity.getResJson();
            if (resJson != null) {
                stmt.bindString(5, resJson);
            }
         
            String identity = entity.getIdentity();
            if (identity != null) {
                stmt.bindString(6, identity);
            }
            stmt.bindLong(7, entity.getVersion());
            stmt.bindLong(8, entity.getExpireTime());
         
            String ext = entity.getExt();
            if (ext != null) {
                stmt.bindString(9, ext);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        IpChange change = $ipChange;
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them, and a NULL there reads as a null key.
        return change != null ? (java.lang.Long) change.ipc$dispatch("readKey.(Landroid/database/Cursor;I)Ljava/lang/Long;", new Object[]{this, cursor, new Integer(offset)}) : cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ResourceModelPO readEntity(Cursor cursor, int offset) {
        IpChange change = $ipChange;
        // Builds a new entity through the full constructor from columns offset to offset + 8 in
        // constructor order. Nullable columns are checked with isNull; version and expireTime are
        // read directly because the table never holds NULL there.
        return change != null ? (com.taobao.message.container.config.db.orm.ResourceModelPO) change.ipc$dispatch("readEntity.(Landroid/database/Cursor;I)Lcom/taobao/message/container/config/db/orm/ResourceModelPO;", new Object[]{this, cursor, new Integer(offset)}) : new ResourceModelPO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dScene
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // aScene
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resAddress
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resJson
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // identity
            cursor.getInt(offset + 6), // version
            cursor.getLong(offset + 7), // expireTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // ext
        );
    }
     
    @Override
    public void readEntity(Cursor cursor, ResourceModelPO entity, int offset) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("readEntity.(Landroid/database/Cursor;Lcom/taobao/message/container/config/db/orm/ResourceModelPO;I)V",
                    new Object[]{this, cursor, entity, new Integer(offset)});
        } else {
            // Refills an existing entity in place, id included, using the same column layout as
            // the constructing readEntity.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setDScene(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setAScene(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
            entity.setResAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setResJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
            entity.setIdentity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
            entity.setVersion(cursor.getInt(offset + 6));
            entity.setExpireTime(cursor.getLong(offset + 7));
            entity.setExt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        }
    }
    
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T { 
     throw (T) th; 
    }
    @Override
    public final Long updateKeyAfterInsert(ResourceModelPO entity, long rowId) {
        IpChange change = $ipChange;
        if (change != null) {
            return (java.lang.Long) change.ipc$dispatch("updateKeyAfterInsert.(Lcom/taobao/message/container/config/db/orm/ResourceModelPO;J)Ljava/lang/Long;", new Object[]{this, entity, new Long(rowId)});
        }
        // For an INTEGER PRIMARY KEY column the SQLite row ID is the _id value, so it is copied
        // into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ResourceModelPO entity) {
        IpChange change = $ipChange;
        // A null entity yields a null key instead of an exception.
        return change != null ? (java.lang.Long) change.ipc$dispatch("getKey.(Lcom/taobao/message/container/config/db/orm/ResourceModelPO;)Ljava/lang/Long;", new Object[]{this, entity}) : entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ResourceModelPO entity) {
        IpChange change = $ipChange;
        // An entity counts as having a key once its id is set; unlike getKey, a null entity here
        // throws a NullPointerException.
        return change != null ? ((Boolean) change.ipc$dispatch("hasKey.(Lcom/taobao/message/container/config/db/orm/ResourceModelPO;)Z", new Object[]{this, entity})).booleanValue() : entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        IpChange change = $ipChange;
        // Returning true lets greenDAO update and refresh existing rows of this entity.
        return change != null ? ((Boolean) change.ipc$dispatch("isEntityUpdateable.()Z", new Object[]{this})).booleanValue() : true;
    }

    public static Object ipc$super(ResourceModelPODao dao, String methodName, Object... args) {
        try {
            // The switch has no cases, so every method name falls through to the
            // InstantReloadException below, which rethrow$ lets escape unchecked.
            switch (methodName.hashCode()) {
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, methodName.hashCode(), "com/taobao/message/container/config/db/orm/ResourceModelPODao"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
