/*
 * Maps FolderModel objects to the SQLite table "folder" for greenDAO. Its five columns keep fixed
 * positions 0 to 4, and the same positions are used in Properties, in createTable, in statement
 * binds (position + 1, since binds count from 1) and in cursor reads (offset + position). The
 * Map-typed data field is stored as JSON text through a MapConvert instance. On insert the base
 * class binds the values, runs the statement, then calls updateKeyAfterInsert with the new row id.
 * Every method forwards to the static $ipChange hook when it is set.
 */
package com.taobao.message.tree.db.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FolderModelDao extends AbstractDao<FolderModel, Long> {

  public static transient volatile IpChange $ipChange;

  public static final String TABLENAME = "folder";

  /**
   * Properties of entity FolderModel.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {

    public static transient volatile IpChange $ipChange;

    /**
     * The first argument is the column position, matching the cursor index and the bind slot minus
     * one; Id is the primary key and maps to the column "_id".
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");

    public final static Property FolderId = new Property(1, String.class, "folderId", false, "FOLDER_ID");

    public final static Property Data = new Property(2, String.class, "data", false, "DATA");

    public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");

    public final static Property ModifyTime = new Property(4, long.class, "modifyTime", false, "MODIFY_TIME");

  }

  /**
   * One converter per DAO, shared by both bindValues methods and both readEntity methods.
   */
  private final MapConvert dataConverter = new MapConvert();

  public FolderModelDao(DaoConfig config) {
    super(config);
  }

  /**
   * This is the constructor DaoSession uses, so the base DAO is tied to that session.
   */
  public FolderModelDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("createTable.(Lorg/greenrobot/greendao/database/Database;Z)V",
          new Object[]{db, Boolean.valueOf(ifNotExists)});
      return;
    }

    // With ifNotExists true, the statements start "CREATE TABLE IF NOT EXISTS", and the same
    // prefix goes on both indexes, so running this on an existing schema does not fail.
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
    // AUTOINCREMENT on _id means a row inserted with a NULL id is given a new, never reused row
    // id.
    db.execSQL("CREATE TABLE " + constraint + "\"folder\" (" + //
        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"FOLDER_ID\" TEXT NOT NULL ," + // 1: folderId
        "\"DATA\" TEXT," + // 2: data
        "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
        "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 4: modifyTime
    // Add Indexes
    db.execSQL("CREATE INDEX " + constraint + "folder_folder_id_idx" +
        " ON \"folder\" (\"FOLDER_ID\" ASC);");
    // The unique index makes any insert whose FOLDER_ID is already in the table violate the
    // constraint.
    db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_folder" +
        " ON \"folder\" (\"FOLDER_ID\" ASC);");
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("dropTable.(Lorg/greenrobot/greendao/database/Database;Z)V",
          new Object[]{db, Boolean.valueOf(ifExists)});
      return;
    }

    // With ifExists false, dropping a table that does not exist makes execSQL fail.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"folder\"";
    db.execSQL(sql);
  }

  @Override
  public final void bindValues(DatabaseStatement stmt, FolderModel entity) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch(
          "bindValues.(Lorg/greenrobot/greendao/database/DatabaseStatement;Lcom/taobao/message/tree/db/orm/FolderModel;)V",
          new Object[]{this, stmt, entity});
      return;
    }

    // Statements are reused across entities, so without this an entity with a null id or null data
    // would keep the previous entity's value in that slot.
    stmt.clearBindings();

    Long id = entity.getId();
    // A null id leaves slot 1 as NULL, so SQLite assigns the key, which updateKeyAfterInsert then
    // copies back.
    if (id != null) {
      stmt.bindLong(1, id);
    }
    // The column is NOT NULL, so the entity must carry a folderId before it is written.
    stmt.bindString(2, entity.getFolderId());

    Map data = entity.getData();
    // A null map leaves DATA as NULL; any non-null map, empty ones included, is written as its
    // JSON text.
    if (data != null) {
      stmt.bindString(3, dataConverter.convertToDatabaseValue(data));
    }
    stmt.bindLong(4, entity.getCreateTime());
    stmt.bindLong(5, entity.getModifyTime());
  }

  /**
   * Same binding as the DatabaseStatement version, for a raw Android statement; keep the two in
   * step when columns change.
   */
  @Override
  public final void bindValues(SQLiteStatement stmt, FolderModel entity) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch(
          "bindValues.(Landroid/database/sqlite/SQLiteStatement;Lcom/taobao/message/tree/db/orm/FolderModel;)V",
          new Object[]{this, stmt, entity});
      return;
    }

    stmt.clearBindings();

    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
    stmt.bindString(2, entity.getFolderId());

    Map data = entity.getData();
    if (data != null) {
      stmt.bindString(3, dataConverter.convertToDatabaseValue(data));
    }
    stmt.bindLong(4, entity.getCreateTime());
    stmt.bindLong(5, entity.getModifyTime());
  }

  @Override
  public Long readKey(Cursor cursor, int offset) {
    IpChange change = $ipChange;
    if (change != null) {
      return (Long) change.ipc$dispatch("readKey.(Landroid/database/Cursor;I)Ljava/lang/Long;",
          new Object[]{this, cursor, Integer.valueOf(offset)});
    }

    // offset is the cursor column where this entity's fields begin; for a plain query on this
    // table it is 0, so the key is read from column 0.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  @Override
  public FolderModel readEntity(Cursor cursor, int offset) {
    IpChange change = $ipChange;
    if (change != null) {
      return (FolderModel) change.ipc$dispatch(
          "readEntity.(Landroid/database/Cursor;I)Lcom/taobao/message/tree/db/orm/FolderModel;",
          new Object[]{this, cursor, Integer.valueOf(offset)});
    }

    // For example, a row (5, "f1", NULL, 100, 200) read at offset 0 gives id 5, folderId "f1",
    // data null and times 100 and 200; DATA is sent to the converter only when it is not NULL.
    FolderModel entity = new FolderModel( //
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.getString(offset + 1), // folderId
        cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 2)), // data
        cursor.getLong(offset + 3), // createTime
        cursor.getLong(offset + 4) // modifyTime
    );
    return entity;
  }

  @Override
  public void readEntity(Cursor cursor, FolderModel entity, int offset) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch(
          "readEntity.(Landroid/database/Cursor;Lcom/taobao/message/tree/db/orm/FolderModel;I)V",
          new Object[]{this, cursor, entity, Integer.valueOf(offset)});
      return;
    }

    // Fills an existing instance in place, with the same column mapping as the constructor-based
    // read above.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setFolderId(cursor.getString(offset + 1));
    entity.setData(cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 2)));
    entity.setCreateTime(cursor.getLong(offset + 3));
    entity.setModifyTime(cursor.getLong(offset + 4));
  }

  @Override
  public final Long updateKeyAfterInsert(FolderModel entity, long rowId) {
    IpChange change = $ipChange;
    if (change != null) {
      return (Long) change.ipc$dispatch(
          "updateKeyAfterInsert.(Lcom/taobao/message/tree/db/orm/FolderModel;J)Ljava/lang/Long;",
          new Object[]{this, entity, Long.valueOf(rowId)});
    }

    // For this table the row id is the _id value, so setting it gives the entity its key, and
    // returning it lets the base class cache the entity under that key.
    entity.setId(rowId);
    return rowId;
  }

  @Override
  public Long getKey(FolderModel entity) {
    IpChange change = $ipChange;
    if (change != null) {
      return (Long) change.ipc$dispatch(
          "getKey.(Lcom/taobao/message/tree/db/orm/FolderModel;)Ljava/lang/Long;",
          new Object[]{this, entity});
    }

    // A null entity gives a null key rather than an exception.
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  @Override
  public boolean hasKey(FolderModel entity) {
    IpChange change = $ipChange;
    if (change != null) {
      return ((Boolean) change.ipc$dispatch(
          "hasKey.(Lcom/taobao/message/tree/db/orm/FolderModel;)Z",
          new Object[]{this, entity})).booleanValue();
    }

    // The entity must not be null; this is true once an id is set, for example by
    // updateKeyAfterInsert after an insert.
    return entity.getId() != null;
  }

  // Instant Run super-call hook; no super methods are dispatchable here.
  public static Object ipc$super(FolderModelDao dao, String name, Object... args) {
    // Whatever name is passed, the call ends in an InstantReloadException that reports the name
    // and its hash, passed on unchanged through rethrow$.
    try {
      name.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          name, Integer.valueOf(name.hashCode()), "com/taobao/message/tree/db/orm/FolderModelDao"));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public final boolean isEntityUpdateable() {
    IpChange change = $ipChange;
    if (change != null) {
      return ((Boolean) change.ipc$dispatch("isEntityUpdateable.()Z", new Object[]{this})).booleanValue();
    }

    // Returning true tells greenDAO that existing FolderModel objects may be refilled through the
    // three-argument readEntity.
    return true;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
