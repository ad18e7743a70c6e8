/*
 * Builds SQL text for an UPDATE and for an INSERT with a conflict clause, then runs it with
 * execSQL on the given database. Values are bound as ? arguments, while table and column names go
 * straight into the text. Both functions return true once execSQL returns, and on any Exception
 * they log the stack trace and return false.
 */
package com.taobao.taobao.message.monitor.store

import com.android.alibaba.ip.runtime.IpChange

// Hot-patch hook; when set, calls are forwarded to it
@JvmField
@Volatile
@Transient
var `$ipChange`: IpChange? = null
/**
 * Indexed by conflictAlgorithm, so positions 0 to 5 match SQLiteDatabase's CONFLICT_NONE,
 * ROLLBACK, ABORT, FAIL, IGNORE and REPLACE. Any other index throws inside the try, and the insert
 * returns false.
 */
private val CONFLICT_VALUES: Array<out String> = arrayOf("", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE ")
fun update(db: android.database.sqlite.SQLiteDatabase, table: String, updateKey: String, updateValue: Any, whereKey: String, whereValue: Any): Boolean {
    val ipChange: com.android.alibaba.ip.runtime.IpChange? = `$ipChange`
    if ((ipChange is com.android.alibaba.ip.runtime.IpChange)) {
        return ipChange.`ipc$dispatch`("update.(Landroid/database/sqlite/SQLiteDatabase;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;Ljava/lang/String;Ljava/lang/Object;)Z", arrayOf<Any?>(db, table, updateKey, updateValue, whereKey, whereValue)) as Boolean
    }
    try {
        val sql: StringBuilder = StringBuilder()
        // Example: table "t", updateKey "a" and whereKey "id" give "UPDATE t SET a = ? WHERE id =
        // ?", bound as updateValue then whereValue.
        sql.append("UPDATE " + table + " SET " + updateKey + " = ? WHERE " + whereKey + " = ?")
        com.taobao.message.kit.util.MessageLog.e("MonitorManager", "update SQL = " + sql.toString())
        db.execSQL(sql.toString(), arrayOf<Any>(updateValue, whereValue))
        return true
    }
    catch (e: java.lang.Exception) {
        com.taobao.message.kit.util.MessageLog.e("MonitorManager", android.util.Log.getStackTraceString(e))
    }
    return false
}
fun insertWithOnConflict(db: android.database.sqlite.SQLiteDatabase, table: String, nullColumnHack: String?, initialValues: Map<String, Any?>, conflictAlgorithm: Int): Boolean {
    val ipChange: com.android.alibaba.ip.runtime.IpChange? = `$ipChange`
    if ((ipChange is com.android.alibaba.ip.runtime.IpChange)) {
        val boolean: java.lang.Boolean = ipChange.`ipc$dispatch`("insertWithOnConflict.(Landroid/database/sqlite/SQLiteDatabase;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;I)Z", arrayOf<Any?>(db, table, nullColumnHack, initialValues, conflictAlgorithm)) as java.lang.Boolean
        return boolean.booleanValue()
    }
    try {
        val sql: StringBuilder = StringBuilder()
        sql.append("INSERT")
        // conflictAlgorithm 5 with table "t" starts the text as "INSERT OR REPLACE  INTO t(".
        sql.append(CONFLICT_VALUES[conflictAlgorithm])
        sql.append(" INTO ")
        sql.append(table)
        sql.append('(')
        var bindArgs: Array<Any?>? = null
        val size: Int = if (!initialValues.isEmpty()) initialValues.size else 0
        if (size > 0) {
            bindArgs = arrayOfNulls<Any>(size)
            var i: Int = 0
            // Names and values are taken in one pass over the keys, so each ? lines up with its
            // column. For {a=1, b=2} this yields "(a,b) VALUES (?,?)" with args [1, 2].
            for (colName in initialValues.keys.toTypedArray()) {
                sql.append(if ((i > 0)) "," else "")
                sql.append(colName)
                bindArgs[i] = initialValues.get(colName)
                i++
            }
            sql.append(')')
            sql.append(" VALUES (")
            i = 0
            while ((i < size)) {
                sql.append(if ((i > 0)) ",?" else "?")
                ++i
            }
        }
        else {
            // With no values the statement still needs one column, so nullColumnHack is named and
            // set to NULL, e.g. "INSERT INTO t(c) VALUES (NULL)".
            sql.append(nullColumnHack + ") VALUES (NULL")
        }
        sql.append(')')
        com.taobao.message.kit.util.MessageLog.i("MonitorManager", "sql = " + sql.toString())
        // The plain execSQL is used when there is nothing to bind.
        if (bindArgs == null) db.execSQL(sql.toString()) else db.execSQL(sql.toString(), bindArgs)
        return true
    }
    catch (e: java.lang.Exception) {
        com.taobao.message.kit.util.MessageLog.e("MonitorManager", android.util.Log.getStackTraceString(e))
    }
    return false
}
