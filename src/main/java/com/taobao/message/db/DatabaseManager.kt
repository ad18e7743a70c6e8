/*
 * Keeps one manager per identifier and opens that identifier's database on the first getSession
 * call. getInstance looks up or creates the manager in a shared map under a global lock.
 * getSession opens the writable database with write-ahead logging enabled and builds the greenDAO
 * master and session, which later calls reuse. If opening throws, the error is logged, db stays
 * null, and the next getSession call tries again.
 */
package com.taobao.message.db

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.taobao.message.db.dao.DaoMaster
import com.taobao.message.db.dao.DaoSession
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import java.util.Collections
import java.util.HashMap

class DatabaseManager(private val identifier: String) {
    private val databaseHelper: DatabaseHelper
    private var db: SQLiteDatabase? = null
    private var daoMaster: DaoMaster? = null

    /**
     * Volatile so that a session written inside getSession's synchronized block is seen by threads
     * that read it without taking the lock.
     */
    @Volatile
    private var daoSession: DaoSession? = null
    private fun getDB(): SQLiteDatabase? {
        var db: SQLiteDatabase? = null
        try {
            db = databaseHelper.writableDatabase
            if (db != null) {
                db.enableWriteAheadLogging()
            }
            daoMaster = DaoMaster(db)
            daoSession = daoMaster!!.newSession()
            MessageLog.e(
                TAG,
                "[" + Thread.currentThread().name + "]db = " + db + ", isopen = " + (db?.isOpen
                    ?: "null") + ", identifier" + " = " + identifier
            )
        } catch (e: Exception) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
            db = null
        }
        return db
    }

    fun getSession(): DaoSession? {
        if (db == null) {
            // This locks on the class object, so first opens are serialized across all managers,
            // not just within this identifier.
            synchronized(DatabaseManager::class.java) {
                if (db == null) {
                    db = getDB()
                }
            }
        }
        // A null session is returned when opening failed, and callers have to handle it.
        if (daoSession == null) {
            MessageLog.e(TAG, "[" + Thread.currentThread().name + "]getSession, daoSession = null")
        }
        return daoSession
    }

    /**
     * 注册数据库变更监听器
     *
     * @param listener
     */
    fun registerDatabaseChangeListener(listener: DatabaseChangeListener) {
        databaseHelper.registerDatabaseChangeListener(listener)
    }

    companion object {
        const val TAG = "DatabaseManager"

        @JvmField
        val lock = Any()

        @JvmField
        val databaseManagerMap: MutableMap<String, DatabaseManager> = Collections.synchronizedMap(HashMap())

        fun getInstance(identifier: String): DatabaseManager {
            var databaseManager = databaseManagerMap[identifier]
            if (null == databaseManager) {
                // The map is read again under the lock, so two threads racing on a new identifier
                // end up sharing one manager.
                synchronized(lock) {
                    databaseManager = databaseManagerMap[identifier]
                    if (null == databaseManager) {
                        databaseManager = DatabaseManager(identifier)
                        databaseManagerMap[identifier] = databaseManager!!
                    }
                }
            }
            return databaseManager!!
        }
    }

    init {
        databaseHelper = DatabaseHelper(
            Env.getApplication(),
            identifier
        )
    }
}
