/*
 * Gives the process one shared SQLite helper for the "MessageMonitor_DB" database, built lazily
 * from the application context. When the database file is first created, it asks MonitorLogStore
 * and then FullLinkLogStore to create their tables. getDB then hands out the writable connection.
 */
package com.taobao.taobao.message.monitor.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.taobao.message.kit.util.Env

class DatabaseHelper(context : Context?,
                                 name: String?,
                                 factory: SQLiteDatabase.CursorFactory?,
                                 version: Int)
                        : SQLiteOpenHelper(context,name,factory,version){

    override fun onCreate(db: SQLiteDatabase?) {
        MonitorLogStore.createTable(db)
        FullLinkLogStore.createTable(db)
    }

    /**
     * Empty, and the version passed in is 1, so raising the version later would leave the existing
     * tables as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    companion object{
        fun getInstance():DatabaseHelper{
            if (db ==null) {
                synchronized(DatabaseHelper::class.java) {
                    // Checked again inside the lock, so two threads racing on the first call still
                    // build only one helper.
                    if (db == null) {
                        db = DatabaseHelper(Env.getApplication(), "MessageMonitor_DB", null, 1)
                    }
                }
            }
            return db!!
        }

        private var db: DatabaseHelper? = null
    }
    fun getDB(): SQLiteDatabase? {
        // The first access opens or creates the file, and that is when onCreate runs.
        return writableDatabase
    }
}
