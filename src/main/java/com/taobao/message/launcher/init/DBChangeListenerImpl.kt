/*
 * Meets the database change listener contract with empty callbacks, so session plugging, creation,
 * version changes and drops return without touching the database.
 */
package com.taobao.message.launcher.init

import android.database.sqlite.SQLiteDatabase

import com.taobao.message.db.DatabaseChangeListener

import org.greenrobot.greendao.AbstractDaoSession

class DBChangeListenerImpl(private val identifier:String) : DatabaseChangeListener {

    /**
     * Null is accepted for every argument because no callback reads them.
     */
    override fun daoSessionPlugin(daoSessionMap: MutableMap<String, AbstractDaoSession>?, db: SQLiteDatabase?) {
    }

    override fun onChange(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int, isExecSql : Boolean) {
    }

    override fun onCreate(db: SQLiteDatabase?) {
    }

    override fun onDrop(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

}
