/*
 * Maps SmartMessageInfoPO objects to and from rows of the "smartmessageinfo" SQLite table through
 * greenDAO. createTable and dropTable manage the schema and its time index, the bindValues
 * overloads write an entity's nine fields into a prepared statement, and readKey and readEntity
 * rebuild entities from a cursor row. Column order is shared by the Properties ordinals, the
 * CREATE TABLE column list, the 1-based bind positions and the 0-based cursor offsets, so adding
 * or moving a column means changing all four together. When the static $ipChange field holds a
 * handler, most methods pass their arguments to ipc$dispatch under a signature string and return
 * its result instead of running their own body.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.model.SmartMessageInfoPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "smartmessageinfo".
 */
public class SmartMessageInfoPODao extends AbstractDao<SmartMessageInfoPO, Long> {
    /**
     * Checked at the top of most methods; while it is null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TABLENAME = "smartmessageinfo";

    /**
     * Properties of entity SmartMessageInfoPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        public static transient volatile IpChange $ipChange;
        /**
         * Each ordinal equals the cursor offset of its column and is one less than its bind
         * position; for example StartTime has ordinal 4, is bound at 5 and is read at offset + 4.
         * Only Id is flagged as primary key, and it maps to column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ccode = new Property(1, String.class, "ccode", false, "CCODE");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public final static Property ClientId = new Property(3, String.class, "clientId", false, "CLIENT_ID");
        public final static Property StartTime = new Property(4, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, Long.class, "endTime", false, "END_TIME");
        public final static Property SmartType = new Property(6, String.class, "smartType", false, "SMART_TYPE");
        public final static Property DataSourceType = new Property(7, String.class, "dataSourceType", false, "DATA_SOURCE_TYPE");
        public final static Property OrginMessage = new Property(8, String.class, "orginMessage", false, "ORGIN_MESSAGE");
    };


    public SmartMessageInfoPODao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor hands the session to AbstractDao; the single-argument one
     * above leaves it unset.
     */
    public SmartMessageInfoPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("createTable.(Lorg/greenrobot/greendao/database/Database;Z)V", new Object[]{db, new Boolean(ifNotExists)});
        } else {
            // The same prefix is applied to the index statement as well, so calling createTable
            // twice with true leaves both the table and the index in place instead of failing on
            // the second CREATE INDEX.
            String ifNotExistsStr = ifNotExists ? "IF NOT EXISTS " : "";
            db.execSQL("CREATE TABLE " + ifNotExistsStr + "\"smartmessageinfo\" (" + //
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                    "\"CCODE\" TEXT," + // 1: ccode
                    "\"MSG_ID\" TEXT," + // 2: msgId
                    "\"CLIENT_ID\" TEXT," + // 3: clientId
                    "\"START_TIME\" INTEGER," + // 4: startTime
                    "\"END_TIME\" INTEGER," + // 5: endTime
                    "\"SMART_TYPE\" TEXT," + // 6: smartType
                    "\"DATA_SOURCE_TYPE\" TEXT," + // 7: dataSourceType
                    "\"ORGIN_MESSAGE\" TEXT);"); // 8: orginMessage
            // The composite index leads with START_TIME, so SQLite can use it for queries that
            // filter or sort on START_TIME, or on START_TIME and END_TIME together.
            db.execSQL("CREATE INDEX " + ifNotExistsStr + "smart_message_time_idx ON \"smartmessageinfo\"" + " (\"START_TIME\" ASC,\"END_TIME\" ASC);");
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("dropTable.(Lorg/greenrobot/greendao/database/Database;Z)V", new Object[]{db, new Boolean(ifExists)});
        } else {
            // In SQLite, dropping the table also drops smart_message_time_idx, so no separate DROP
            // INDEX is needed.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"smartmessageinfo\"";
            db.execSQL(sql);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SmartMessageInfoPO entity) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("bindValues.(Lorg/greenrobot/greendao/database/DatabaseStatement;Lcom/taobao/message/db/model/SmartMessageInfoPO;)V", new Object[]{this, stmt, entity});
        } else {
            // Null fields below are skipped rather than bound, so without clearing first, a reused
            // statement would keep the previous entity's value at that position; an unbound
            // parameter is NULL in SQLite.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                // When id is null, _id stays NULL and SQLite assigns the next autoincrement key,
                // which updateKeyAfterInsert later copies back into the entity.
                stmt.bindLong(1, id);
            }

            String ccode = entity.getCcode();
            if (ccode != null) {
                stmt.bindString(2, ccode);
            }

            String msgId = entity.getMsgId();
            if (msgId != null) {
                stmt.bindString(3, msgId);
            }

            String clientId = entity.getClientId();
            if (clientId != null) {
                stmt.bindString(4, clientId);
            }

            Long startTime = entity.getStartTime();
            if (startTime != null) {
                stmt.bindLong(5, startTime);
            }

            Long endTime = entity.getEndTime();
            if (endTime != null) {
                stmt.bindLong(6, endTime);
            }

            String smartType = entity.getSmartType();
            if (smartType != null) {
                stmt.bindString(7, smartType);
            }

            String dataSourceType = entity.getDataSourceType();
            if (dataSourceType != null) {
                stmt.bindString(8, dataSourceType);
            }

            String orginMessage = entity.getOrginMessage();
            if (orginMessage != null) {
                stmt.bindString(9, orginMessage);
            }
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SmartMessageInfoPO entity) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("bindValues.(Landroid/database/sqlite/SQLiteStatement;Lcom/taobao/message/db/model/SmartMessageInfoPO;)V", new Object[]{this, stmt, entity});
        } else {
            // Same positions and null handling as the DatabaseStatement overload above; any change
            // to one must be made to the other.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }

            String ccode = entity.getCcode();
            if (ccode != null) {
                stmt.bindString(2, ccode);
            }

            String msgId = entity.getMsgId();
            if (msgId != null) {
                stmt.bindString(3, msgId);
            }

            String clientId = entity.getClientId();
            if (clientId != null) {
                stmt.bindString(4, clientId);
            }

            Long startTime = entity.getStartTime();
            if (startTime != null) {
                stmt.bindLong(5, startTime);
            }

            Long endTime = entity.getEndTime();
            if (endTime != null) {
                stmt.bindLong(6, endTime);
            }

            String smartType = entity.getSmartType();
            if (smartType != null) {
                stmt.bindString(7, smartType);
            }

            String dataSourceType = entity.getDataSourceType();
            if (dataSourceType != null) {
                stmt.bindString(8, dataSourceType);
            }

            String orginMessage = entity.getOrginMessage();
            if (orginMessage != null) {
                stmt.bindString(9, orginMessage);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Long) change.ipc$dispatch("readKey.(Landroid/database/Cursor;I)Ljava/lang/Long;", new Object[]{this, cursor, new Integer(offset)});
        }
        // offset is the index of this entity's first column in the cursor row, and the key is that
        // first column; isNull is checked first so a missing key comes back as null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SmartMessageInfoPO readEntity(Cursor cursor, int offset) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (SmartMessageInfoPO) change.ipc$dispatch("readEntity.(Landroid/database/Cursor;I)Lcom/taobao/message/db/model/SmartMessageInfoPO;", new Object[]{this, cursor, new Integer(offset)});
        }
        // Arguments follow the Properties order; with offset 3, for instance, msgId is read from
        // column 5 and orginMessage from column 11.
        SmartMessageInfoPO entity = new SmartMessageInfoPO( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ccode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientId
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // startTime
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // endTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smartType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dataSourceType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // orginMessage
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SmartMessageInfoPO entity, int offset) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("readEntity.(Landroid/database/Cursor;Lcom/taobao/message/db/model/SmartMessageInfoPO;I)V", new Object[]{this, cursor, entity, new Integer(offset)});
        } else {
            // Refills an existing object in place; every field is overwritten, and a NULL column
            // sets the field to null instead of keeping its old value.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setCcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
            entity.setClientId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
            entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
            entity.setSmartType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
            entity.setDataSourceType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
            entity.setOrginMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        }
    }

    @Override
    public final Long updateKeyAfterInsert(SmartMessageInfoPO entity, long rowId) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Long) change.ipc$dispatch("updateKeyAfterInsert.(Lcom/taobao/message/db/model/SmartMessageInfoPO;J)Ljava/lang/Long;", new Object[]{this, entity, new Long(rowId)});
        }
        // The row id returned by the insert becomes the entity's id, so later key lookups and
        // hasKey see the stored row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SmartMessageInfoPO entity) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Long) change.ipc$dispatch("getKey.(Lcom/taobao/message/db/model/SmartMessageInfoPO;)Ljava/lang/Long;", new Object[]{this, entity});
        }
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartMessageInfoPO entity) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("hasKey.(Lcom/taobao/message/db/model/SmartMessageInfoPO;)Z", new Object[]{this, entity});
        }
        // True once an id has been set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /**
     * No method name is matched here, so every call ends in an InstantReloadException whose
     * message holds the name, its hashCode and this class path; it leaves through rethrow$ so no
     * checked exception has to be declared.
     */
    public static Object ipc$super(SmartMessageInfoPODao dao, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/db/dao/SmartMessageInfoPODao"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isEntityUpdateable.()Z", new Object[]{this});
        }
        // Tells greenDAO that entities of this type may be updated after they are stored.
        return true;
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable, checked or not, propagates unchanged and
        // unwrapped; the declared RuntimeException return type only lets callers write throw
        // rethrow$(...), and the method never returns normally.
        throw (T) thrown;
    }

}
