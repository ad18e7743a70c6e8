/*
 * Opens an SQLite database through SQLiteOpenHelper during construction and keeps the writable
 * handle in mDB for every later call. Queries wrap the rawQuery cursor in an
 * AVFSDefaultDBCursorImpl, which the caller releases with its close(). Updates run execSQL and
 * either return true or throw. The callback update overloads are unsupported. close() shuts the
 * handle, so this object cannot be used afterwards.
 */
package com.taobao.alivfsadapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import com.taobao.alivfsadapter.utils.AVFSApplicationUtils;

/**
 * 默认的sqlite数据库实现(使用 SQLiteOpenHelper)
 */
public class AVFSDefaultDataBaseImpl extends AVFSDataBase {

    /**
     * 用于创建和管理数据库，代理给SQLiteDatabase
     */
    public class MySQLiteOpenHelper extends SQLiteOpenHelper {

        public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
            super(context, name, factory, version, errorHandler);
        }

        /**
         * No tables are created here, so any schema must come in through execUpdate.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // 不做处理
        }

        /**
         * When the version rises, the helper only records the new number, and existing tables and
         * rows stay untouched.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 不做处理
        }
    }

    private final SQLiteDatabase mDB;

    public AVFSDefaultDataBaseImpl(String dbName, int version) {
        this(dbName, null, version);
    }

    public AVFSDefaultDataBaseImpl(String dbName, String dbPath, int version) {
        super(dbName, dbPath, version);

        // The database opens eagerly, so construction can throw. When dbPath is given, the file
        // dbName is opened inside that directory.
        String name = dbPath == null ? dbName : new File(dbPath, dbName).getAbsolutePath();
        // getWritableDatabase creates the file if it is missing and runs onCreate or onUpgrade
        // before returning.
        mDB = new MySQLiteOpenHelper(AVFSApplicationUtils.getApplication(), name, null, version).getWritableDatabase();
    }

    @Override
    public AVFSDBCursor execQuery(String sql) throws Exception {
        Cursor c = mDB.rawQuery(sql, null);

        AVFSDefaultDBCursorImpl cursorWrapper = new AVFSDefaultDBCursorImpl();
        cursorWrapper.mCursor = c;
        return cursorWrapper;
    }

    @Override
    public AVFSDBCursor execQuery(String sql, Object[] args) throws Exception {
        // rawQuery binds only strings, so every argument is sent as its toString() text; for
        // example, 5 binds as "5". Both args and each element must be non-null, because both are
        // dereferenced.
        Cursor c = mDB.rawQuery(sql, toStringArray(args));

        AVFSDefaultDBCursorImpl cursorWrapper = new AVFSDefaultDBCursorImpl();
        cursorWrapper.mCursor = c;
        return cursorWrapper;
    }

    @Override
    public boolean execUpdate(String sql) throws Exception {
        mDB.execSQL(sql);
        return true;
    }

    @Override
    public boolean execUpdate(String sql, Object[] args) throws Exception {
        // Unlike the query overload, execSQL binds these values by their own types.
        mDB.execSQL(sql, args);
        return true;
    }

    @Override
    public void execUpdate(String sql, IExecCallback exec) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void execUpdate(String sql, Object[] args, IExecCallback exec) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    private String[] toStringArray(Object[] args) {
        String[] array = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            array[i] = args[i].toString();
        }
        return array;
    }

    @Override
    public int close() {
        mDB.close();
        return 0;
    }
}
