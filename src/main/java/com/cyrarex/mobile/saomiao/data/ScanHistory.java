/*
 * Holds one row of the s_scan_history table as read by ScanHistoryDB.getList. It also works out a
 * display string giving the row's age relative to the moment it is built.
 */
package com.cyrarex.mobile.saomiao.data;

import android.database.Cursor;

import com.cyrarex.mobile.common.util.TimeFromWhen;

import in.srain.cube.request.JsonData;

import java.sql.Timestamp;

/**
 * 历史数据
 * 
 */
public class ScanHistory {

    public JsonData extData;
    public String code;
    public int type;
    public String id;
    public String mtime;
    public String mtimeStr;

    private static final String COLUMN_KEY_ID = "id";
    private static final String COLUMN_KEY_TYPE = "type";
    private static final String COLUMN_KEY_CODE = "code";
    private static final String COLUMN_KEY_EXT = "ext";
    private static final String COLUMN_KEY_MTIME = "mtime";

    /**
     * The cursor must already sit on a row that has the id, type, code, ext and mtime columns; the
     * ext text is parsed as JSON.
     */
    public ScanHistory(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex(COLUMN_KEY_CODE));
        id = cursor.getString(cursor.getColumnIndex(COLUMN_KEY_ID));
        type = cursor.getInt(cursor.getColumnIndex(COLUMN_KEY_TYPE));
        mtime = cursor.getString(cursor.getColumnIndex(COLUMN_KEY_MTIME));

        extData = JsonData.create(cursor.getString(cursor.getColumnIndex(COLUMN_KEY_EXT)));

        // mtime must be in Timestamp.valueOf format (yyyy-mm-dd hh:mm:ss), otherwise this throws
        // IllegalArgumentException, which getList catches.
        Timestamp ts = Timestamp.valueOf(mtime);
        mtimeStr = TimeFromWhen.formatTime(ts.getTime(), System.currentTimeMillis());
    }
}
