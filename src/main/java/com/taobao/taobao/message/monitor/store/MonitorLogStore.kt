/*
 * Stores monitor log records in one SQLite table and implements ILogStore for them, using the
 * database from DatabaseHelper. The table must exist first, which createTable ensures. recordData
 * writes a batch. getNeedReportDatas reads recent colored rows back through getDataFromCursor.
 * dropData removes rows by log_id, and dropOldData prunes by age. Nullable fields are written as
 * -1 or through DBUtil and converted back on read, so the write and read paths must change
 * together. Most failures are logged and returned as false or an empty list rather than thrown.
 */
package com.taobao.taobao.message.monitor.store

import android.annotation.SuppressLint
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.MonitorLog

/**
 * Suppresses the lint check on getColumnIndex possibly returning -1, since getDataFromCursor
 * passes that index straight into the cursor getters.
 */
@SuppressLint("Range")
class MonitorLogStore : ILogStore<MonitorLog, IDragParam> {

    /**
     * These names are shared by the CREATE statement, the insert map keys and the cursor reads.
     * Renaming one changes the schema, and tables already created under the old name keep it,
     * because the CREATE uses IF NOT EXISTS.
     */
    companion object {
        const val TABLE_NAME = "monitor_log"
        const val LOG_ID = "log_id"
        const val MODULE = "module"
        const val POINT = "point"
        const val DEVICE_ID = "device_id"
        const val APP_KEY = "app_key"
        const val LOG_TYPE = "log_type"
        const val USR_ID = "usr_id"
        const val TIME = "time"
        const val VALUE = "value"
        const val APP_VERSION = "app_version"
        const val SDK_VERSION = "sdk_version"
        const val OS_VERSION = "os_version"
        const val DEVICE_VERSION = "device_version"
        const val LOGIN = "login"
        const val NET = "net"
        const val ENV = "env"
        const val MTOP = "mtop"
        const val ACCS = "accs"
        const val FOREGROUND = "foreground"
        const val COLORED = "is_colored"

        /**
         * IF NOT EXISTS makes repeated calls harmless. A null db or SQL error is only logged, so
         * callers get no failure signal. Only value and the login, net, env, mtop, accs and
         * foreground columns are nullable, so a record with null in any other field cannot be
         * inserted.
         */
        fun createTable(db: SQLiteDatabase?) {
            val createSQL = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                    "$LOG_ID TEXT NOT NULL, " +
                    "$TIME INTEGER NOT NULL, " +
                    "$LOG_TYPE INTEGER NOT NULL, " +
                    "$USR_ID TEXT NOT NULL," +
                    "$MODULE TEXT NOT NULL, " +
                    "$POINT TEXT NOT NULL, " +
                    "$VALUE TEXT," +
                    "$DEVICE_ID TEXT NOT NULL, " +
                    "$APP_KEY TEXT NOT NULL, " +
                    "$APP_VERSION TEXT NOT NULL, " +
                    "$SDK_VERSION TEXT NOT NULL, " +
                    "$OS_VERSION TEXT NOT NULL, " +
                    "$DEVICE_VERSION TEXT NOT NULL, " +
                    "$LOGIN INTEGER," +
                    "$NET INTEGER," +
                    "$ENV INTEGER," +
                    "$MTOP INTEGER, " +
                    "$ACCS INTEGER, " +
                    "$FOREGROUND INTEGER," +
                    "$COLORED INTEGER NOT NULL);"
            MessageLog.e("MonitorManager", "createSQL = $createSQL")
            try {
                if (db == null) {
                    throw RuntimeException("db is null")
                }
                db.execSQL(createSQL)
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * Per-field updates are not supported: debug builds throw, and other builds return false so
     * callers see a failed update.
     */
    override fun updateData(updateDatas: List<UpdateDataParam>): Boolean {
        if (Env.isDebug()) {
            throw RuntimeException("not supported")
        }
        return false
    }


    /**
     * The cutoff is taken from the wall clock at call time and compared directly with the time
     * column. Stored times must therefore be in milliseconds, like System.currentTimeMillis. The
     * method returns true even when no row matched.
     */
    override fun dropOldData(): Boolean {
        try {
            val db = DatabaseHelper.getInstance().getDB()
            if (db == null) {
                throw RuntimeException("db is null")
            }
            // keep the last 7 days
            val queryString =
                "DELETE FROM $TABLE_NAME WHERE $TIME < ${System.currentTimeMillis() - 604800000}"
            db.execSQL(queryString)
            return true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
        return false
    }

    /**
     * Returns at most 5000 rows in no guaranteed order, since the query has no ORDER BY. The
     * finally block closes the cursor on both success and failure.
     */
    override fun getNeedReportDatas(): List<MonitorLog> {
        var cursor: Cursor? = null
        // colored logs of the last 3 days
        val queryString =
            "SELECT * FROM $TABLE_NAME WHERE $TIME > ${System.currentTimeMillis() - 259200000} AND $COLORED = 1 LIMIT 5000"
        MessageLog.i("MonitorManager", "querySQL = $queryString")
        try {
            val db = DatabaseHelper.getInstance().getDB()
            cursor = db?.rawQuery(queryString, null)
            // A null database or query result is turned into an exception so it takes the same
            // log-and-return-empty path as an SQL error.
            if (db == null || cursor == null) {
                throw RuntimeException("db is null")
            }
            return getDataFromCursor(cursor)
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            cursor?.close()
        }
        return listOf()
    }


    override fun getDragDatas(dragParam: IDragParam): List<MonitorLog> {
        throw RuntimeException("not impl")
    }

    /**
     * All deletions run in one transaction, so if any execSQL throws, endTransaction rolls all of
     * them back and false is returned. An empty list returns true. log_id has no uniqueness
     * constraint in the schema, so every row sharing an id is removed.
     */
    override fun dropData(logList: List<MonitorLog>): Boolean {
        val db = DatabaseHelper.getInstance().getDB()
        if (db == null) {
            MessageLog.e("MonitorManager", "db is null")
            return false
        }
        try {
            db.beginTransaction()
            for (it in logList) {
                val dropString = "DELETE FROM $TABLE_NAME WHERE $LOG_ID = ?"
                db.execSQL(dropString, arrayOf<Any?>(it.logId))
            }
            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            db.endTransaction()
        }
        return false
    }

    /**
     * The whole batch is inserted in one transaction. endTransaction commits only if
     * setTransactionSuccessful was reached, so a failure on any row discards the entire batch.
     */
    override fun recordData(logList: List<MonitorLog>): Boolean {
        val db = DatabaseHelper.getInstance().getDB()
        if (db == null) {
            return false
        }
        db.beginTransaction()
        try {
            logList.forEach {
                val contentValue = mutableMapOf<String, Any?>()
                contentValue[LOG_ID] = it.logId
                contentValue[TIME] = it.time
                contentValue[LOG_TYPE] = it.logType
                contentValue[USR_ID] = it.usrId
                contentValue[MODULE] = it.module
                contentValue[POINT] = it.point
                // When value is null the VALUE key is left out, so the column stays NULL and
                // getDataFromCursor reads it back as null.
                it.value?.let {
                    contentValue[VALUE] = JSON.toJSONString(it)
                }
                contentValue[DEVICE_ID] = it.deviceId
                contentValue[APP_KEY] = it.appKey
                contentValue[APP_VERSION] = it.appVersion
                contentValue[SDK_VERSION] = it.sdkVersion
                contentValue[OS_VERSION] = it.osVer
                contentValue[DEVICE_VERSION] = it.devVer
                // -1 stands for a missing value
                contentValue[LOGIN] = it.login ?: -1
                contentValue[NET] = it.net ?: -1
                contentValue[ENV] = it.env ?: -1
                contentValue[MTOP] = DBUtil.transform2DBInt(it.mtop)
                contentValue[ACCS] = DBUtil.transform2DBInt(it.accs)
                contentValue[FOREGROUND] = DBUtil.transform2DBInt(it.foreground)
                // getNeedReportDatas selects only rows where this column is 1. On read, any other
                // stored value becomes false.
                contentValue[COLORED] = it.isColored
                insertWithOnConflict(db, TABLE_NAME, null, contentValue, SQLiteDatabase.CONFLICT_NONE)
            }
            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            db.endTransaction()
        }
        return false
    }

    /**
     * Walks the cursor and maps each column back by name. The null-safe moveToNext check makes a
     * null cursor yield an empty list.
     */
    private fun getDataFromCursor(cursor: Cursor?): List<MonitorLog> {
        val result = mutableListOf<MonitorLog>()
        while (cursor?.moveToNext() == true) {
            // The -1 placeholders written by recordData are mapped back to null below. For
            // example, a row stored with net = -1 yields net = null, while net = 2 stays 2.
            val net = cursor.getInt(cursor.getColumnIndex(NET))
            val login = cursor.getInt(cursor.getColumnIndex(LOGIN))
            val env = cursor.getInt(cursor.getColumnIndex(ENV))
            result.add(
                MonitorLog(
                    logId = cursor.getString(cursor.getColumnIndex(LOG_ID)),
                    time = cursor.getLong(cursor.getColumnIndex(TIME)),
                    logType = cursor.getInt(cursor.getColumnIndex(LOG_TYPE)),
                    usrId = cursor.getString(cursor.getColumnIndex(USR_ID)),
                    module = cursor.getString(cursor.getColumnIndex(MODULE)),
                    point = cursor.getString(cursor.getColumnIndex(POINT)),
                    value = cursor.getString(cursor.getColumnIndex(VALUE))?.let {
                        // A VALUE string that fails to parse is logged and becomes null for that
                        // row only. The row is still returned and the query is not aborted.
                        try {
                            return@let JSON.parseObject(it)
                        } catch (e: Exception) {
                            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                            null
                        }
                    },
                    deviceId = cursor.getString(cursor.getColumnIndex(DEVICE_ID)),
                    appKey = cursor.getString(cursor.getColumnIndex(APP_KEY)),
                    appVersion = cursor.getString(cursor.getColumnIndex(APP_VERSION)),
                    sdkVersion = cursor.getString(cursor.getColumnIndex(SDK_VERSION)),
                    osVer = cursor.getString(cursor.getColumnIndex(OS_VERSION)),
                    devVer = cursor.getString(cursor.getColumnIndex(DEVICE_VERSION)),
                    login = if (login == -1) null else login,
                    net = if (net == -1) null else net,
                    env = if (env == -1) null else env,
                    mtop = DBUtil.transformDB2Bool(cursor.getInt(cursor.getColumnIndex(MTOP))),
                    accs = DBUtil.transformDB2Bool(cursor.getInt(cursor.getColumnIndex(ACCS))),
                    foreground = DBUtil.transformDB2Bool(cursor.getInt(cursor.getColumnIndex(FOREGROUND))),
                    isColored = cursor.getInt(cursor.getColumnIndex(COLORED)) == 1
                )
            )
        }
        return result
    }
}
