/*
 * Opens one SQLite file per identifier for event storage and creates its schema on first open. The
 * file name joins a fixed prefix with the MD5 string of the identifier, so each identifier gets
 * its own database. Table creation is handed to DaoMaster. onCreate and onUpgrade forward to the
 * $ipChange hook when it is set.
 */
package com.taobao.message.eventengine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.eventengine.db.orm.DaoMaster;
import com.taobao.message.kit.util.MD5Util;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

public class DatabaseHelper extends DatabaseOpenHelper {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DatabaseHelper";

    private static final String DB_NAME = "message_event";

    public DatabaseHelper(Context context, String identifier) {
        // Example: identifier "u1" gives "message_event_" followed by MD5Util's digest of "u1".
        // The cursor factory is null and the schema version is 1, so onCreate runs only when the
        // file is first created.
        super(context, DB_NAME + "_" + MD5Util.getInstance().getMD5String(identifier), null, 1);
        Log.d(TAG, "MsgCenterDatabaseHelper init");
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.d(TAG, "Creating tables for schema version 1");
            // Passing false creates the tables without an IF NOT EXISTS guard. That holds up
            // because onCreate only runs against a fresh database.
            DaoMaster.createAllTables(new StandardDatabase(database), false);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/database/sqlite/SQLiteDatabase;)V", new Object[]{this, database});
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.d(TAG, "onUpgrade  oldVersion: " + oldVersion + " newVersion: " + newVersion);
            throw new RuntimeException("Stub!");
        }
        ipChange.ipc$dispatch("onUpgrade.(Landroid/database/sqlite/SQLiteDatabase;II)V", new Object[]{this, database, new Integer(oldVersion), new Integer(newVersion)});
    }

    /**
     * No super-method name is handled, so every call ends in an InstantReloadException that names
     * the method, its hash code and this class.
     */
    public static Object ipc$super(DatabaseHelper helper, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/eventengine/db/DatabaseHelper"));
        } catch (Throwable thrown) {
            // The InstantReloadException just thrown is caught here and leaves through rethrow$
            // unchanged.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check happens and checked exceptions pass
        // straight through. The RuntimeException return type exists only so callers can write
        // throw rethrow$(...).
        throw (T) thrown;
    }
}
