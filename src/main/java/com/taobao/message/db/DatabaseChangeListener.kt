package com.taobao.message.db

import android.database.sqlite.SQLiteDatabase

import org.greenrobot.greendao.AbstractDaoSession

/**
 * Told about the message database: its creation, version changes and drops, and each session set
 * up, so that other modules can add their tables and DAO sessions.
 */
interface DatabaseChangeListener {

    fun daoSessionPlugin(daoSessionMap: MutableMap<String, AbstractDaoSession>?, db: SQLiteDatabase?)

    fun onChange(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int, isExecSql: Boolean)

    fun onCreate(db: SQLiteDatabase?)

    fun onDrop(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int)
}
