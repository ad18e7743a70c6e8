/*
 * Keeps one shared greenDAO database, DaoMaster and DaoSession for the process, built for the
 * identifier given on the first getInstance call. getInstance creates the manager lazily. Its
 * constructor opens the database at once through getDb. getDb reuses an open connection or reopens
 * one, rebuilding the master and session with it. The session getter hands callers the current
 * DaoSession, opening the database first if none was ever obtained.
 */
package com.taobao.message.container.config.db

import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.android.alibaba.ip.runtime.IpChange
import com.taobao.message.container.config.db.orm.DaoMaster
import com.taobao.message.container.config.db.orm.DaoSession
import com.taobao.message.kit.util.Env

import org.greenrobot.greendao.database.DatabaseOpenHelper

class DatabaseManager(identifier: String) {

    private val TAG = DatabaseManager::class.java.simpleName

    /**
     * mDaoMaster and daoSession are rebuilt together whenever getDb opens a new connection, so
     * both always belong to the latest mDb.
     */
    @Volatile
    private var mDaoMaster: DaoMaster? = null
    @Volatile
    private var daoSession: DaoSession? = null

    @Volatile
    private var mDatabaseHelper: DatabaseOpenHelper? = null

    @Volatile
    private var mDb: SQLiteDatabase? = null
    @Volatile
    private var mIdentifier = ""


    /**
     * Synchronized so two threads cannot both see a closed or null mDb and open two connections or
     * sessions at once.
     */
    @Synchronized
    internal fun getDb(): SQLiteDatabase? {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`("getDb\$container_configurable_release.()Landroid/database/sqlite/SQLiteDatabase;", *arrayOf(this)) as SQLiteDatabase?
        } else {
            try {
                if (mDatabaseHelper == null)
                    mDatabaseHelper = DatabaseHelper(Env.getApplication(), mIdentifier)
                // An open cached connection is returned without touching mDaoMaster or daoSession.
                if (mDb != null && mDb!!.isOpen) {
                    return mDb
                }
                // The first writable open of a new file triggers DatabaseHelper.onCreate, which
                // builds the tables.
                mDb = mDatabaseHelper!!.writableDatabase
                // Write-ahead logging lets readers proceed while a write is in progress.
                mDb!!.enableWriteAheadLogging()
                mDaoMaster = DaoMaster(mDb)
                daoSession = mDaoMaster!!.newSession()
                Log.e(TAG, "mDb=" + mDb + " isopen: " + (if (mDb == null) "null" else mDb!!.isOpen) + " identifier: " + mIdentifier)
                return mDb
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "getDb Exception:", e)
                Log.e(TAG, "getDb Exception:" + Log.getStackTraceString(e))
                return null
            }

        }
    }

    /**
     * Returns null when the database could not be opened, since daoSession is only set after a
     * successful getDb.
     */
    val session: DaoSession?
        get() {
            val change = `$ipChange`
            if (change != null) {
                return change.`ipc$dispatch`("getSession.()Lcom/taobao/message/container/config/db/orm/DaoSession;", *arrayOf(this)) as DaoSession?
            } else {
                if (mDb == null) {
                    mDb = getDb()
                }
                return if (daoSession == null) null else daoSession
            }
        }

    /**
     * This block sits after the property declarations, so it runs after their initializers; the
     * identifier then replaces the empty default before the helper is named from it.
     */
    init {
        mIdentifier = identifier
        mDatabaseHelper = DatabaseHelper(Env.getApplication(), mIdentifier)
        mDb = getDb()
    }

    companion object {
        // Hot-patch hook: when set, calls are redirected to the patched implementation.
        @JvmField
        @Volatile
        @Transient
        var `$ipChange`: IpChange? = null

        @JvmField
        @Volatile
        var INSTANCE: DatabaseManager? = null

        /**
         * Only the first caller's identifier is used; every later call returns that same instance
         * whatever identifier it passes.
         */
        fun getInstance(identifier: String): DatabaseManager {
            val change = `$ipChange`
            return if (change != null)
                change.`ipc$dispatch`("getInstance.(Ljava/lang/String;)Lcom/taobao/message/container/config/db/DatabaseManager;",
                        *arrayOf(this, identifier)) as DatabaseManager
            else {
                var mgr = INSTANCE
                if (null == mgr) {
                    // Double-checked locking on the companion object: the volatile INSTANCE is
                    // read again inside the lock, so concurrent first calls build only one
                    // manager.
                    synchronized(this) {
                        mgr = INSTANCE
                        if (mgr == null) {
                            mgr = DatabaseManager.build(identifier)
                            INSTANCE = mgr
                        }
                    }
                }
                mgr!!
            }
        }

        private fun build(identifier: String): DatabaseManager {
            val change = `$ipChange`
            if (change != null) {
                return change.`ipc$dispatch`("build.(Ljava/lang/String;)Lcom/taobao/message/container/config/db/DatabaseManager;",
                        *arrayOf(this, identifier)) as DatabaseManager
            }
            return DatabaseManager(identifier)
        }
    }
}
