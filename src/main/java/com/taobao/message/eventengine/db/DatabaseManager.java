/*
 * Keeps one DatabaseManager per account string. Each manager holds a writable database plus a
 * matching greenDAO DaoMaster and DaoSession. getInstance creates and caches the manager, and the
 * constructor builds a DatabaseHelper and opens the database at once. getDb reopens the database
 * when it is missing or closed and rebuilds the session with it. getSession hands that session to
 * callers such as EventDaoWrapperImpl. A failed open is logged and shows up as a null database or
 * session, not as an exception.
 */
package com.taobao.message.eventengine.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.eventengine.db.orm.DaoMaster;
import com.taobao.message.eventengine.db.orm.DaoSession;
import com.taobao.message.kit.util.Env;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class DatabaseManager {
    public static transient volatile IpChange $ipChange;
    private String TAG = DatabaseManager.class.getSimpleName();
    private volatile String mIdentifier = "";
    private volatile DatabaseOpenHelper mDatabaseHelper;
    private volatile SQLiteDatabase mDb;
    private volatile DaoMaster mDaoMaster;
    private volatile DaoSession daoSession;
    /**
     * Cache keyed by account. Entries are only ever added, so each manager and its database handle
     * stay for the rest of the process.
     */
    private static Map<String, DatabaseManager> mDatabaseManagerMap = Collections.synchronizedMap(new HashMap<String, DatabaseManager>());

    public static DatabaseManager getInstance(String account) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The first read takes no lock, which keeps the common cached case cheap. The second
            // read under the class lock stops two threads that both missed from each building a
            // manager for the same account.
            DatabaseManager manager = mDatabaseManagerMap.get(account);
            if (manager == null) {
                synchronized (DatabaseManager.class) {
                    manager = mDatabaseManagerMap.get(account);
                    if (manager == null) {
                        manager = new DatabaseManager(account);
                        mDatabaseManagerMap.put(account, manager);
                    }
                }
            }

            return manager;
        } else {
            return (DatabaseManager) ipChange.ipc$dispatch("getInstance.(Ljava/lang/String;)Lcom/taobao/message/eventengine/db/DatabaseManager;", new Object[]{account});
        }
    }

    private DatabaseManager(String identifier) {
        this.mIdentifier = identifier;
        mDatabaseHelper = new DatabaseHelper(Env.getApplication(), identifier);
        // Opens the database right away, so the first getInstance call for an account pays the
        // cost of creating or opening the file.
        mDb = getDb();
    }

    /**
     * Synchronized on the instance so two callers cannot open the database twice or swap the
     * session halfway through.
     */
    public synchronized SQLiteDatabase getDb() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                if (mDatabaseHelper == null) {
                    mDatabaseHelper = new DatabaseHelper(Env.getApplication(), this.mIdentifier);
                }
                // A closed handle counts as missing, so a database closed elsewhere is reopened on
                // the next call here.
                if (mDb == null || !mDb.isOpen()) {
                    mDb = mDatabaseHelper.getWritableDatabase();
                    mDb.enableWriteAheadLogging();//开启多线程读写
                    // DaoMaster and the session are rebuilt for each new handle, so the session is
                    // bound to the current database.
                    mDaoMaster = new DaoMaster(mDb);
                    daoSession = mDaoMaster.newSession();
                    Log.e(TAG, "mDb=" + mDb + " isopen: " + (mDb == null ? "null" : mDb.isOpen()) + " identifier: " + mIdentifier);//NOSONAR
                }
                return mDb;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, "getDb Exception:", ex);//NOSONAR
                Log.e(TAG, "getDb Exception:" + Log.getStackTraceString(ex));//NOSONAR
                // The caller gets null on failure. Fields assigned before the failing step keep
                // their new values.
                return null;
            }
        } else {
            return (SQLiteDatabase) ipChange.ipc$dispatch("getDb.()Landroid/database/sqlite/SQLiteDatabase;", new Object[]{this});
        }
    }

    public DaoSession getSession() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only a null handle triggers a reopen here; a closed handle is reopened only through
            // a direct getDb call.
            if (mDb == null) {
                mDb = getDb();
            }
            // Still null if no open has succeeded yet; every wrapper method treats a null session
            // as no database.
            if (daoSession != null) {
                return daoSession;
            }
            return null;
        } else {
            return (DaoSession) ipChange.ipc$dispatch("getSession.()Lcom/taobao/message/eventengine/db/orm/DaoSession;", new Object[]{this});
        }
    }

}
