/*
 * One process-wide instance keeps each named database open after first use and lends out query
 * cursors by numeric handle. Writes compile the SQL, bind every argument by position as a string
 * and run the statement. Queries store their cursor under a fresh handle, which callers later read
 * through cursor(handle) and release with closeCursor. Transaction calls act on the named
 * database's connection and must pair each begin with an end.
 */
package org.tensorflow.contrib.tmall.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.tmall.android.dai.internal.SdkContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The edge compute's databases, by name, in the app's database folder (Android's SQLite). Writes
 * answer the rows changed or the new row id, -1 on failure; queries answer a cursor handle, 0 on
 * failure. Arguments are bound as text.
 */
public class DbManager {

    private static final String TAG = "EdgeCompute";
    private static final DbManager INSTANCE = new DbManager();

    /**
     * Opened databases stay cached for the life of the process; nothing here closes them.
     */
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();
    private final Map<Long, android.database.Cursor> cursors = new HashMap<>();
    /**
     * Handles start at 1 so that 0 stays free to signal a failed query.
     */
    private final AtomicLong nextHandle = new AtomicLong(1);

    public static DbManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads opening the same name at once create and cache only one
     * connection; later calls reuse it.
     */
    private synchronized SQLiteDatabase open(String dbName) {
        SQLiteDatabase db = databases.get(dbName);
        if (db == null) {
            db = SdkContext.getInstance().getContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            databases.put(dbName, db);
        }
        return db;
    }

    /**
     * Binding indexes start at 1, so args[0] fills the first "?", and every value goes in as text.
     */
    private SQLiteStatement compile(String dbName, String sql, String[] args) {
        SQLiteStatement statement = open(dbName).compileStatement(sql);
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                statement.bindString(i + 1, args[i]);
            }
        }
        return statement;
    }

    public int nativeInsert(String dbName, String sql, String[] args) {
        // The try-with-resources block closes the statement even when execution throws; -1 is
        // returned both when SQLite reports no row inserted and on any exception.
        try (SQLiteStatement statement = compile(dbName, sql, args)) {
            return (int) statement.executeInsert();
        } catch (Exception e) {
            Log.w(TAG, "insert failed: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Returns the number of rows changed, for example 3 for an UPDATE that touches three rows, and
     * -1 on an exception.
     */
    public int nativeUpdate(String dbName, String sql, String[] args) {
        try (SQLiteStatement statement = compile(dbName, sql, args)) {
            return statement.executeUpdateDelete();
        } catch (Exception e) {
            Log.w(TAG, "update failed: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Deletes go through the update path because executeUpdateDelete reports the changed-row count
     * for both kinds of statement.
     */
    public int nativeDelete(String dbName, String sql, String[] args) {
        return nativeUpdate(dbName, sql, args);
    }

    public boolean nativeExecSQL(String dbName, String sql, String[] args) {
        try {
            // A null argument list becomes an empty array; unlike the compiled paths, this path
            // passes the values to execSQL as given.
            open(dbName).execSQL(sql, args == null ? new Object[0] : args);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "execSQL failed: " + e.getMessage());
            return false;
        }
    }

    public long nativeQuery(String dbName, String sql, String[] args) {
        try {
            android.database.Cursor cursor = open(dbName).rawQuery(sql, args);
            // The handle is taken only after rawQuery succeeds, so a failed query uses up no
            // handle. The insert is synchronized because this plain HashMap is shared with cursor
            // and closeCursor.
            long handle = nextHandle.getAndIncrement();
            synchronized (this) {
                cursors.put(handle, cursor);
            }
            return handle;
        } catch (Exception e) {
            Log.w(TAG, "query failed: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Returns null for an unknown handle or one that is already closed.
     */
    synchronized android.database.Cursor cursor(long handle) {
        return cursors.get(handle);
    }

    /**
     * Removing the cursor before closing it means a second close of the same handle finds nothing
     * and does nothing.
     */
    synchronized void closeCursor(long handle) {
        android.database.Cursor cursor = cursors.remove(handle);
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Each begin must be matched by an end; if setTransactionSuccessful was not called first, the
     * end rolls the work back.
     */
    public void nativeBeginTransaction(String dbName) {
        open(dbName).beginTransaction();
    }

    public void nativeSetTransactionSuccessful(String dbName) {
        open(dbName).setTransactionSuccessful();
    }

    public void nativeEndTransaction(String dbName) {
        open(dbName).endTransaction();
    }
}
