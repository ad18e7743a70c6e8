/*
 * Routes SQL statements for one database, identified by a path string, to native methods on the
 * DbManager singleton, converting bound arguments to strings first. An empty or null path skips
 * the native call: writes return -1, execSQL returns false, query returns a cursor built on
 * pointer 0, and the transaction methods do nothing. Outcomes of insert, update, delete and
 * execSQL feed two analytics counters; query outcomes are not counted.
 */
package org.tensorflow.contrib.tmall.sqlite;

import android.text.TextUtils;
import android.util.Log;

import com.tmall.android.dai.internal.util.Analytics;

public class Database {

    public static final String TAG = "EdgeCompute";
    private static final String APP_MONITOR_POINT_ERROR = "dai_db_error_count";
    private static final String APP_MONITOR_POINT_SUCCESS = "dai_db_success_count";
    /**
     * Passed to every native call as the database key; set only by the constructor.
     */
    private String mDbName = null;

    public Database(String path) {
        mDbName = path;
    }

    public int insert(String sql, Object[] args) {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database nativeHandle is 0");
            return -1;
        }

        // A negative code is recorded as an error and zero or more as a success; the code is
        // returned unchanged.
        int code = DbManager.getInstance().nativeInsert(mDbName, sql, argsToStringArray(args));
        resultMoniter(code);
        return code;
    }

    public int update(String sql, Object[] args) {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database nativeHandle is 0");
            return -1;
        }

        int code = DbManager.getInstance().nativeUpdate(mDbName, sql, argsToStringArray(args));
        resultMoniter(code);

        return code;
    }

    public int delete(String sql, Object[] args) {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database nativeHandle is 0");
            return -1;
        }

        int code = DbManager.getInstance().nativeDelete(mDbName, sql, argsToStringArray(args));
        resultMoniter(code);

        return code;
    }

    public Cursor query(String sql, Object[] args) {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database nativeHandle is 0");
            return new CursorImpl(0);
        }

        // Not counted by the monitors; the returned pointer is wrapped as is.
        long nativePtr = DbManager.getInstance().nativeQuery(mDbName, sql, argsToStringArray(args));

        return new CursorImpl(nativePtr);
    }

    public boolean execSQL(String sql, Object[] args) {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database nativeHandle is 0");
            return false;
        }

        // execSQL reports a boolean, so it calls the monitors directly instead of going through
        // resultMoniter.
        boolean ret = DbManager.getInstance().nativeExecSQL(mDbName, sql, argsToStringArray(args));
        if (ret) {
            successCountMonitor();
        } else {
            errorCountMonitor();
        }

        return ret;
    }

    public void beginTransaction() {
        if (!TextUtils.isEmpty(mDbName)) {
            DbManager.getInstance().nativeBeginTransaction(mDbName);
        }
    }

    public void setTransactionSuccessful() {
        if (!TextUtils.isEmpty(mDbName)) {
            DbManager.getInstance().nativeSetTransactionSuccessful(mDbName);
        }
    }

    public void endTransaction() {
        if (!TextUtils.isEmpty(mDbName)) {
            DbManager.getInstance().nativeEndTransaction(mDbName);
        }
    }

    public void close() {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database had been closed");
        }
    }

    private String[] argsToStringArray(Object[] args) {
        String[] result = null;
        // Null or empty args yield a null array, not an empty one.
        if (args != null && args.length > 0) {
            result = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                Object value = args[i];
                if (value == null) {
                    // A null element becomes the text NULL, so {null, 5} becomes ["NULL", "5"].
                    result[i] = "NULL";
                } else if (value instanceof Integer || value instanceof Short
                        || value instanceof Long) {
                    result[i] = String.valueOf(value);
                } else if (value instanceof Float){
                    result[i] = String.valueOf(value);
                } else if (value instanceof String) {
                    result[i] = (String) value;
                } else {
                    // Other types such as Double, Byte or Boolean are logged, then converted with
                    // toString, so 2.5d becomes "2.5".
                    Log.w(TAG, "not support type. value + " + value);
                    result[i] = value.toString();
                }
            }
        }

        return result;
    }

    /**
     * Static, so successes from all Database instances share one counter.
     */
    private static int successCount = 0;
    private void resultMoniter(int code) {
        if (code < 0) {
            errorCountMonitor();
        } else {
            successCountMonitor();
        }
    }

    // Successes are reported in batches of 10
    private void successCountMonitor() {
        successCount ++;
        // Every tenth success commits a count of 10 and resets; a remainder below ten waits for
        // later successes to complete the batch.
        if (successCount == 10) {
            Analytics.commitCounter(APP_MONITOR_POINT_SUCCESS, null, successCount);
            successCount = 0;
        }
    }

    private void errorCountMonitor() {
        // Errors are committed one at a time, without batching.
        Analytics.commitCounter(APP_MONITOR_POINT_ERROR, null, 1);
    }
}
