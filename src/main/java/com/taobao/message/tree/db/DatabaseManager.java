/*
 * Keeps one manager per identifier, each owning the SQLite connection and greenDAO session for
 * that identifier's database. getInstance looks up or lazily creates the manager, and the
 * constructor opens the database at once. getDb reopens the database when it is missing or closed
 * and rebuilds DaoMaster and DaoSession together, so the session belongs to the current
 * connection. getSession hands that session out and returns null when opening failed.
 */
package com.taobao.message.tree.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taobao.message.kit.util.Env;
import com.taobao.message.tree.db.orm.DaoMaster;
import com.taobao.message.tree.db.orm.DaoSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 *       所有需执行数据库的相关的操作，直接通过此类进行
 */

public class DatabaseManager {

    private String TAG = DatabaseManager.class.getSimpleName();
    private volatile DatabaseOpenHelper mDatabaseHelper;
    private volatile SQLiteDatabase mDb;
    private volatile DaoMaster mDaoMaster;
    private volatile String mIdentifier = "";

    private volatile DaoSession daoSession;

    /**
     * Entries are never removed, so each manager lives as long as the process.
     */
    private static Map<String, DatabaseManager> mDatabaseManagerMap = Collections.synchronizedMap(new HashMap<String, DatabaseManager>());

    private DatabaseManager(String identifier) {
        mIdentifier = identifier;
        mDatabaseHelper = new DatabaseHelper(Env.getApplication(), identifier);
        mDb = getDb();
    }

    public static DatabaseManager getInstance(String identifier){
        DatabaseManager manager = mDatabaseManagerMap.get(identifier);
        if(manager==null){
            // The second lookup under the class lock stops two threads from creating two managers
            // for the same identifier.
            synchronized (DatabaseManager.class){
                manager = mDatabaseManagerMap.get(identifier);
                if(manager==null){
                    manager = new DatabaseManager(identifier);
                    mDatabaseManagerMap.put(identifier, manager);
                }
            }
        }
        return manager;
    }

    public synchronized SQLiteDatabase getDb() {
        try{
            if (mDatabaseHelper == null) {
                mDatabaseHelper = new DatabaseHelper(Env.getApplication(), mIdentifier);
            }
            if(mDb==null || !mDb.isOpen()) {
                mDb = mDatabaseHelper.getWritableDatabase();
                // Write-ahead logging lets reads run alongside a write on this connection.
                mDb.enableWriteAheadLogging();
                mDaoMaster = new DaoMaster(mDb);
                daoSession = mDaoMaster.newSession();

                Log.e(TAG, "mDb=" + mDb + " isopen: " + (mDb == null ? "null" : mDb.isOpen()) + " identifier: " + mIdentifier);
            }
            return mDb;
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, "getDb Exception:",e);
            Log.e(TAG, "getDb Exception:"+Log.getStackTraceString(e));
            // Failure yields null instead of throwing, and mDb keeps its previous value.
            return null;
        }
    }

    public DaoSession getSession(){
        // Only a null mDb triggers getDb here; a closed connection skips reopening and the
        // existing session is returned.
        if (mDb == null){
            mDb = getDb();
        }
        if(daoSession==null){
            return null;
        } else{
            return daoSession;
        }
    }
}
