/*
 * Keeps the scan history in a single SQLite table. Inserts, clears and page queries all run on
 * SimpleExecutor, and clearAll and getList return results through DBQuerySuccHandler from
 * SimpleTask.onFinish. The row count is cached in mTotal and reset after every insert or clear.
 * Pages are read newest first by mtime, and the mtime of the last row already shown marks where
 * the next page begins.
 */
package com.cyrarex.mobile.saomiao.data;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyrarex.mobile.common.util.TimeFromWhen;
import com.taobao.tao.TaoApplication;

import in.srain.cube.concurrent.SimpleExecutor;
import in.srain.cube.concurrent.SimpleTask;
import in.srain.cube.util.Encrypt;

import java.util.ArrayList;

public class ScanHistoryDB {

    private SQLiteOpenHelper mSqLiteOpenHelper;
    private static final String DB_NAME = "scan_history.db";
    private static final int DB_VERSION = 1;
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static ScanHistoryDB sInstance;

    public interface DBQuerySuccHandler {
        void onQuerySucc(HistoryDBResult dbResult);
    }

    /**
     * total counts every row in the table, while histories holds only the requested page.
     */
    public static class HistoryDBResult {
        public int total = 0;
        public ArrayList<ScanHistory> histories = new ArrayList<ScanHistory>();
    }

    public static ScanHistoryDB getInstance() {
        if (sInstance == null) {
            sInstance = new ScanHistoryDB();
        }
        return sInstance;
    }

    private ScanHistoryDB() {
        // Opened with the application context. An upgrade drops and recreates the table, so stored
        // history is lost.
        mSqLiteOpenHelper = new SQLiteOpenHelper(TaoApplication.context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL(sSQL_Drop);
                db.execSQL(sSQL_CreateTable);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(sSQL_CreateTable);
            }
        };
    }

    /**
     * A null or empty code is ignored. Because of the unique(code) ON CONFLICT REPLACE rule,
     * repeating the same type and code replaces the old row and refreshes its mtime.
     */
    public void addScanRecord(final int type, final String code, final String ext) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        SimpleExecutor.getInstance().execute(new Runnable() {
            public void run() {
                // Java adds the two ints before joining the string: type 2 with code " 123 "
                // hashes "97" + "123" = "97123". Different types therefore give different keys for
                // the same code.
                String md5Code = Encrypt.md5(type + 95 + code.trim());
                _addScanRecord(type, md5Code, ext);
            }
        });
    }

    public void clearAll(final DBQuerySuccHandler dbQuerySuccHandler) {
        SimpleTask simpleTask = new SimpleTask() {

            @Override
            public void onFinish(boolean canceled) {
                HistoryDBResult dbResult = new HistoryDBResult();
                // The handler always receives an empty result and must not be null.
                dbQuerySuccHandler.onQuerySucc(dbResult);
            }

            @Override
            public void doInBackground() {
                clearAllSync();
            }
        };
        SimpleExecutor.getInstance().execute(simpleTask);
    }

    private void _addScanRecord(int type, String code, String ext) {
        SQLiteDatabase sqLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
        // type is a number and the md5 hex is quoted by the template; sqlEscapeString adds its own
        // quotes to ext, which is why its %s is unquoted. mtime is stored as text from
        // TimeFromWhen.nowString.
        final String insertSql = "insert into s_scan_history(type, code, ext, mtime) VALUES (%d, '%s', %s, '%s')";
        sqLiteDatabase.execSQL(String.format(insertSql, type, code,
                DatabaseUtils.sqlEscapeString(ext), TimeFromWhen.nowString()));
        // Forces the next getTotal to count again, because the insert may have added a row or
        // replaced one.
        invalidateTotal();
    }

    private void clearAllSync() {
        SQLiteDatabase sqLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
        // Emptying the table means dropping it and creating it again.
        sqLiteDatabase.execSQL(sSQL_Drop);
        sqLiteDatabase.execSQL(sSQL_CreateTable);
        invalidateTotal();
    }

    /**
     * num is the page size. A null or empty lastTime returns the newest rows; otherwise only rows
     * with an mtime strictly earlier than lastTime are returned.
     */
    public void getList(final int num, final String lastTime, final DBQuerySuccHandler dbQuerySuccHandler) {
        SimpleTask simpleTask = new SimpleTask() {
            // Created once per task, so an exception or an empty table still hands the handler a
            // result, holding whatever was collected before the stop.
            HistoryDBResult dbResult = new HistoryDBResult();

            @Override
            public void onFinish(boolean canceled) {
                if (dbQuerySuccHandler != null) {
                    dbQuerySuccHandler.onQuerySucc(dbResult);
                }
            }

            @Override
            public void doInBackground() {
                try {
                    dbResult.total = getTotal();
                    // An empty table skips the row query, and the handler gets total 0 and an
                    // empty list.
                    if (dbResult.total == 0) {
                        return;
                    }

                    SQLiteDatabase sqLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
                    String sql = null;
                    if (TextUtils.isEmpty(lastTime)) {
                        sql = String.format(sSQL_SELECT, num);
                    } else {
                        sql = String.format(sSQL_SELECT_TIME, lastTime, num);
                    }
                    Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                ScanHistory scanHistory = new ScanHistory(cursor);
                                dbResult.histories.add(scanHistory);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        SimpleExecutor.getInstance().execute(simpleTask);
    }

    /**
     * -1 means the count is unknown and must be read from the database.
     */
    private int mTotal = -1;

    private int getTotal() {
        if (mTotal == -1) {
            SQLiteDatabase sqLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sSQL_Total, null);

            cursor.moveToFirst();
            mTotal = cursor.getInt(0);
            cursor.close();
        }
        return mTotal;
    }

    private void invalidateTotal() {
        mTotal = -1;
    }

    /**
     * The unique constraint on the hashed code means each type and code pair holds only one row.
     */
    private static final String sSQL_CreateTable = "CREATE TABLE s_scan_history "
            + "(id integer primary key autoincrement, type int not null, code text not null, ext Blob, "
            + "mtime datetime not null, unique (code) ON CONFLICT REPLACE); "
            + "CREATE INDEX s_scan_history_idx_type ON s_scan_history (type); "
            + "CREATE INDEX s_scan_history_idx_mtime ON s_scan_history (mtime);";
    private static final String sSQL_Total = "select count(1) from s_scan_history";
    /**
     * LIMIT takes num through %s, and the page is ordered by mtime, newest first.
     */
    private static final String sSQL_SELECT = "select * from s_scan_history order by mtime desc limit %s";
    private static final String sSQL_SELECT_TIME = "select * from s_scan_history " +
            "where mtime < '%s' order by mtime desc limit %s";

    private static final String sSQL_Insert = "insert into s_scan_history(type, code, ext, mtime) "
            + "VALUES (%d, '%s', %s, '%s')";
    private static final String sSQL_Drop = "DROP TABLE IF EXISTS s_scan_history;";
}
