/*
 * Opens a greenDAO SQLite database whose file name ends with the MD5 of the identifier, so each
 * identifier gets its own file. When the file is first created, all DAO tables are built and then
 * the registered listener is told. On upgrade, no schema change is made here and the listener only
 * gets the old and new versions.
 */
package com.taobao.message.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.taobao.message.db.dao.DaoMaster
import com.taobao.message.kit.util.MD5Util
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.database.StandardDatabase

class DatabaseHelper(context: Context, private val identifier: String) : DatabaseOpenHelper(
    context,
    DATABASE_NAME + "_" + MD5Util.getInstance().getMD5String(identifier),
    null,
    DB_VERSION
) {
    private var listener: DatabaseChangeListener? = null

    /**
     * 注册数据库变更监听器
     *
     * @param listener 监听器
     */
    fun registerDatabaseChangeListener(listener: DatabaseChangeListener) {
        // Only one listener is kept, so a later call replaces an earlier one. To receive onCreate,
        // it must be registered before the database is first opened.
        this.listener = listener
    }

    override fun onCreate(db: SQLiteDatabase?) {
        // The true flag makes greenDAO create each table only if it does not already exist.
        DaoMaster.createAllTables(StandardDatabase(db), true)
        if (listener != null) {
            listener!!.onCreate(db)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (listener != null) {
            listener!!.onChange(db, oldVersion, newVersion, false)
        }
    }

    companion object {
        const val DATABASE_NAME = "MessageDBNew"

        //db  version
        const val DB_VERSION = 1
    }
}
