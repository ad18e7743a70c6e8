/*
 * Stores full-link monitoring log records in a local SQLite table and reads them back for
 * reporting and for on-demand queries, using the database from DatabaseHelper.getInstance().
 * recordData writes batches of logs. getNeedReportDatas and getDragDatas select rows and turn them
 * into FullLinkLog objects through getDataFromCursor. dropData, updateData and dropOldData remove
 * or change rows. Each batch write runs in one transaction, so a failure partway through leaves
 * none of that batch applied. Failures are logged rather than thrown: reads return an empty list
 * and writes return false. createTable must have run on the database before the other methods can
 * find the table.
 */
package com.taobao.taobao.message.monitor.store

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.FullLinkDragParam
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.model.IDragParam

import java.util.ArrayList

class FullLinkLogStore : ILogStore<FullLinkLog, FullLinkDragParam> {


    /**
     * Entry point for the generic store interface; the argument must be a FullLinkDragParam,
     * otherwise the cast throws a ClassCastException before any query runs.
     */
    override fun getDragDatas(param: IDragParam): List<FullLinkLog> {
        return getDragDatas(param as FullLinkDragParam)
    }

    /**
     * 清理距今超过7天的数据
     */
    override fun dropOldData(): Boolean {
        // The result stays false unless the delete statement finishes without an exception,
        // including the case where the database is null.
        var result = false
        try {
            val db = DatabaseHelper.getInstance().getDB()
            db ?: run {
                throw RuntimeException("db is null")
            }
            // The cutoff is 604,800,000 ms (7 × 24 × 60 × 60 × 1000) before now, a product that
            // still fits in an Int; rows whose time is strictly older are deleted.
            val oldTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000
            db.execSQL("DELETE FROM $TABLE_NAME WHERE $TIME < $oldTime")
            result = true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
        return result
    }

    override fun getNeedReportDatas(): List<FullLinkLog> {
        val currentTime = System.currentTimeMillis()
        // Selects only colored rows from the last 259,200,000 ms (3 days), capped at 5000 rows;
        // the timestamp is written into the SQL text, not bound.
        val querySQL = StringBuilder("SELECT * FROM $TABLE_NAME WHERE $TIME > ${currentTime - 3 * 24 * 60 * 60 * 1000} AND $COLORED = 1 LIMIT 5000")
        MessageLog.i("MonitorManager", "querySQL = $querySQL")
        var cursor: Cursor? = null
        try {
            val db = DatabaseHelper.getInstance().getDB()
            db ?: run {
                throw RuntimeException("db is null")
            }
            cursor = db.rawQuery(querySQL.toString(), null) ?: throw RuntimeException("db is null")
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            // If the database is missing or the query fails, the caller gets an empty list and
            // there is no cursor to close.
            return emptyList()
        }
        var list: List<FullLinkLog> = emptyList()
        try {
            // If mapping fails partway, the list stays empty rather than partial, because the
            // assignment only happens when getDataFromCursor returns; the cursor is closed either
            // way.
            list = getDataFromCursor(cursor)
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            cursor?.close()
        }
        return list
    }

    /**
     * Runs an on-demand query: rows of one type id and user whose time lies inclusively between
     * the start and end time, optionally narrowed by trace type, capped at 5000 rows.
     */
    fun getDragDatas(dragParam: FullLinkDragParam): List<FullLinkLog> {
        // user id and trace type are bound as arguments
        val queryArgs = mutableListOf("${dragParam.getUserId()}")
        // Type id, start time and end time are written straight into the SQL text, while the user
        // id fills the first '?' placeholder from queryArgs.
        val querySQL = StringBuilder("SELECT * FROM $TABLE_NAME WHERE $TYPE_ID = ${dragParam.getTypeId()} AND $USR_ID = ? AND $TIME >= ${dragParam.getStartTime()} AND $TIME <= ${dragParam.getEndTime()} ")
        val traceType = dragParam.getTraceType()
        // With a trace type given, rows match that trace type or the fixed value "-2"; the trace
        // type is appended to queryArgs so it lines up with the second placeholder.
        traceType?.run {
            querySQL.append(" AND $TRACE_TYPE in (?, \"-2\") ")
            queryArgs.add(traceType)
        }
        querySQL.append(" LIMIT 5000")
        MessageLog.e("MonitorManager", "dragSQL = $querySQL")
        var cursor: Cursor? = null
        try {
            val db = DatabaseHelper.getInstance().getDB()
            db ?: run {
                throw RuntimeException("db is null")
            }
            cursor = db.rawQuery(querySQL.toString(), queryArgs.toTypedArray()) ?: throw RuntimeException("db is null")
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            return ArrayList()
        }
        var list: List<FullLinkLog> = ArrayList()
        try {
            list = getDataFromCursor(cursor)
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            cursor?.close()
        }
        return list
    }

    /**
     * Deletes every row whose log_id matches a given log; the table has no unique constraint on
     * log_id, so all duplicates of an id are removed. An empty list commits an empty transaction
     * and returns true.
     */
    override fun dropData(logList: List<FullLinkLog>): Boolean {
        val db = DatabaseHelper.getInstance().getDB()
        db ?: run {
            MessageLog.e("MonitorManager", "db is null")
            return false
        }
        try {
            db.beginTransaction()
            logList.forEach {
                db.execSQL("DELETE FROM $TABLE_NAME WHERE $LOG_ID = ?", arrayOf<Any?>(it.logId))
            }
            // Marks the transaction successful only after every delete has run; if any delete
            // throws, endTransaction in the finally block rolls them all back.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            return false
        } finally {
            db.endTransaction()
        }
        return true
    }

    /**
     * For each UpdateDataParam, passes its updateKey and value to update together with the log_id
     * column and the param's logId, all inside one transaction; it returns false when the database
     * is null or any call throws.
     */
    override fun updateData(updateDatas: List<UpdateDataParam>): Boolean {
        val db = DatabaseHelper.getInstance().getDB()
        db?.run {
            db.beginTransaction()
            try {
                updateDatas.forEach {
                    update(db,
                        TABLE_NAME,
                        it.updateKey,
                        it.value,
                        LOG_ID,
                        it.logId
                    )
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                return false
            } finally {
                db.endTransaction()
            }
            return true
        } ?: run {
            return false
        }
    }

    /**
     * Inserts each log as one row in a single transaction, so one failing insert rolls back the
     * whole batch and returns false.
     */
    override fun recordData(logList: List<FullLinkLog>): Boolean {
        val db = DatabaseHelper.getInstance().getDB()
        db?.run {
            db.beginTransaction()
            try {
                logList.forEach {
                    val values = mutableMapOf<String, Any>()
                    values[LOG_ID] = it.logId
                    values[TYPE_ID] = it.typeId
                    values[USR_ID] = it.usrId
                    values[TRACE_ID] = it.tcid
                    // srvid, ext and tileExt are put in the map only when non-null, which matches
                    // the only three nullable columns declared in createTable.
                    it.srvid?.let { serid ->
                        values[SERVER_ID] = serid
                    }
                    values[TRACE_TYPE] = it.tctp
                    values[SUB_TRACE_TYPE] = it.stctp
                    values[STEP_ID] = it.stepId
                    values[PARENT] = it.parent
                    values[CODE] = it.code
                    values[DIRECTION] = it.direction
                    values[SDK_VERSION] = it.sdkVersion
                    values[DEVICE_ID] = it.deviceId
                    values[APP_KEY] = it.appKey
                    values[APP_VERSION] = it.appVersion
                    // Stored in the INTEGER column is_colored; getDataFromCursor reads the value 1
                    // back as true and any other value as false.
                    values[COLORED] = it.isColored
                    values[TIME] = it.ttime
                    // ext and tileExt are serialized to JSON text with fastjson; getDataFromCursor
                    // parses them back when reading.
                    it.ext?.let { ext ->
                        val extStr = JSON.toJSONString(ext)
                        values[EXT] = extStr
                    }
                    it.tileExt?.let { ext ->
                        val extStr = JSON.toJSONString(ext)
                        values[TILE_EXT] = extStr
                    }
                    insertWithOnConflict(db,
                        TABLE_NAME,
                        null,
                        values,
                        SQLiteDatabase.CONFLICT_NONE
                    )
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                return false
            } finally {
                db.endTransaction()
            }
            return true
        } ?: run {
            return false
        }
    }

    /**
     * Turns each remaining cursor row into a FullLinkLog by looking up columns by name; a null or
     * empty cursor gives an empty list. It does not close the cursor, so callers must close it.
     */
    private fun getDataFromCursor(cursor: Cursor?): List<FullLinkLog> {
        val logList: MutableList<FullLinkLog> = ArrayList()
        cursor?.run {
            while (cursor.moveToNext()) {
                val logId = getString(cursor.getColumnIndex(LOG_ID))
                val typeId = getInt(cursor.getColumnIndex(TYPE_ID))
                val usrId = getString(cursor.getColumnIndex(USR_ID))
                val tcid = getString(cursor.getColumnIndex(TRACE_ID))
                val srvid = getString(cursor.getColumnIndex(SERVER_ID))
                val tctp = getString(cursor.getColumnIndex(TRACE_TYPE))
                val stctp = getString(cursor.getColumnIndex(SUB_TRACE_TYPE))
                val stepId = getString(cursor.getColumnIndex(STEP_ID))
                val parent = getString(cursor.getColumnIndex(PARENT))
                val code = getString(cursor.getColumnIndex(CODE))
                val direction = getInt(cursor.getColumnIndex(DIRECTION))
                val sdkVersion = getString(cursor.getColumnIndex(SDK_VERSION))
                val deviceId = getString(cursor.getColumnIndex(DEVICE_ID))
                val appKey = getString(cursor.getColumnIndex(APP_KEY))
                val appVersion = getString(cursor.getColumnIndex(APP_VERSION))
                val time = getLong(cursor.getColumnIndex(TIME))
                val extStr = getString(getColumnIndex(EXT))
                // Parses the stored ext JSON as an object and turns every value into its string
                // form; for example {"a":1} becomes the map a -> "1". A row whose ext is null or
                // cannot be parsed gets a null ext.
                val ext = extStr?.let {
                    var extMap: Map<String, String>? = null
                    try {
                        val extObj = JSON.parseObject(extStr)
                        val tmpExtMap = mutableMapOf<String, String>()
                        extObj?.entries?.forEach {
                            tmpExtMap[it.key] = it.value.toString()
                        }
                        extMap = tmpExtMap
                    } catch (e: Exception) {
                        // unparsable ext is left as null
                    }

                    extMap
                }
                val tileExtStr = getString(getColumnIndex(TILE_EXT))
                val tileExt = tileExtStr?.let {
                    var extMap: MutableMap<String, Any>? = null
                    try {
                        // The parsed JSON object is used directly as the map, so nested values
                        // keep their fastjson types instead of being turned into strings as ext's
                        // values are.
                        val extObj = JSON.parseObject(tileExtStr)
                        extMap = extObj
                    } catch (e: Exception) {
                        // unparsable tile ext is left as null
                    }
                    extMap
                }
                // Any stored value other than 1, including 0, reads back as not colored.
                val colored = getInt(getColumnIndex(COLORED)) == 1
                val log = FullLinkLog(
                    logId,
                    typeId,
                    usrId,
                    tcid,
                    srvid,
                    tctp,
                    stctp,
                    stepId,
                    parent,
                    code,
                    direction,
                    sdkVersion,
                    deviceId,
                    appKey,
                    appVersion,
                    time,
                    ext,
                    tileExt,
                    colored
                )
                logList.add(log)
            }
        }
        return logList
    }

    companion object {

        const val TABLE_NAME = "full_link_log"
        const val LOG_ID = "log_id"
        const val TYPE_ID = "type_id"
        const val USR_ID = "usr_id"
        const val TRACE_ID = "tcid"
        const val SERVER_ID = "srvid"
        const val TRACE_TYPE = "tctp"
        const val SUB_TRACE_TYPE = "stctp"
        const val STEP_ID = "step_id"
        const val PARENT = "parent"
        const val CODE = "code"
        const val DIRECTION = "direction"
        const val SDK_VERSION = "sdk_version"
        const val DEVICE_ID = "device_id"
        const val APP_KEY = "app_key"
        const val APP_VERSION = "app_version"
        const val COLORED = "is_colored"
        const val TIME = "time"
        const val EXT = "ext"
        const val TILE_EXT = "tile_ext"

        /**
         * Creates the table only if it does not already exist, so editing this schema has no
         * effect on a table that was already created. A null database or a failing statement is
         * logged and not thrown.
         */
        fun createTable(db: SQLiteDatabase?) {
            // Every column except srvid, ext and tile_ext is NOT NULL, so recordData must supply
            // all the other fields. No primary key or unique constraint is declared, so the same
            // log_id can be stored more than once.
            val createSQL =
                "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                    "$LOG_ID TEXT NOT NULL, " +
                    "$TYPE_ID INTEGER NOT NULL, " +
                    "$USR_ID TEXT NOT NULL," +
                    "$TRACE_ID TEXT NOT NULL, " +
                    "$SERVER_ID TEXT, " +
                    "$TRACE_TYPE TEXT NOT NULL," +
                    "$SUB_TRACE_TYPE TEXT NOT NULL, " +
                    "$STEP_ID TEXT NOT NULL, " +
                    "$PARENT TEXT NOT NULL," +
                    "$CODE TEXT NOT NULL, " +
                    "$DIRECTION INTEGER NOT NULL, " +
                    "$SDK_VERSION TEXT NOT NULL, " +
                    "$DEVICE_ID TEXT NOT NULL, " +
                    "$APP_KEY TEXT NOT NULL," +
                    "$APP_VERSION TEXT NOT NULL, " +
                    "$COLORED INTEGER NOT NULL," +
                    "$TIME INTEGER NOT NULL," +
                    "$EXT TEXT, " +
                    "$TILE_EXT TEXT);"

            MessageLog.e("MonitorManager", "createSQL = $createSQL")
            try {
                db ?: run {
                    throw RuntimeException("db is null")
                }
                db.execSQL(createSQL)
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            }
        }
    }

}
