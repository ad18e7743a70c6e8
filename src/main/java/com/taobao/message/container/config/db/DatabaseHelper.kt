/*
 * Opens a per-identifier SQLite database through greenDAO and creates every DAO table the first
 * time the file is made. Each distinct identifier maps to its own database file, named from an MD5
 * of the identifier. When `$ipChange` is set, `onCreate` hands its call to that hook instead of
 * creating tables.
 */
package com.taobao.message.container.config.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.android.alibaba.ip.runtime.InstantReloadException
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.message.container.config.db.orm.DaoMaster
import com.taobao.message.kit.util.MD5Util
import com.taobao.message.kit.util.MessageLog

import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.database.StandardDatabase

/**
 * The file name is DB_NAME, an underscore, then the MD5 string of the identifier, for example
 * "mp_configurable_" followed by the hash of "abc". Schema version is fixed at 1, with no upgrade
 * handling defined here.
 */
class DatabaseHelper(context: Context, identifier: String) : DatabaseOpenHelper(context, DB_NAME + "_" + MD5Util.getInstance().getMD5String(identifier), null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        val change = `$ipChange`
        if (change != null) {
            change.`ipc$dispatch`("onCreate.(Landroid/database/sqlite/SQLiteDatabase;)V", *arrayOf<Any>(this, db))
        } else {
            MessageLog.e(TAG, "Creating tables for schema version 1")
            // Passing false means no IF NOT EXISTS guard, which is acceptable because onCreate
            // runs only when the file is new.
            DaoMaster.createAllTables(StandardDatabase(db), false)
        }
    }

    companion object {
        // Hot-patch hook: when set, calls are redirected to the patched implementation.
        @JvmField
        @Volatile
        @Transient
        var `$ipChange`: IpChange? = null

        private val TAG = DatabaseHelper::class.java.simpleName
        private val DB_NAME = "mp_configurable"

        @JvmStatic
        @Throws(InstantReloadException::class)
        fun `ipc$super`(helper: DatabaseHelper, s: String, vararg objects: Any?): Any? {
            s.hashCode()
            throw InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s, s.hashCode(), "com/taobao/message/container/config/db/DatabaseHelper"))
        }
    }
}
