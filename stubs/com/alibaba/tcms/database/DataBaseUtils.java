/* Stand-in for the push SDK's database helper (outside SDK): reads and writes its tables through the
 * ContentResolver; a failing provider gives no rows (null) and drops the write. */
package com.alibaba.tcms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class DataBaseUtils {

    private static final String TAG = "TcmsDataBaseUtils";

    public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
                               String sortOrder) {
        try {
            return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            Log.w(TAG, "query " + uri + " failed", e);
            return null;
        }
    }

    public static void insert(Context context, Uri uri, ContentValues values) {
        try {
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            Log.w(TAG, "insert in " + uri + " failed", e);
        }
    }

    public static int update(Context context, Uri uri, ContentValues values, String where, String[] whereArgs) {
        try {
            return context.getContentResolver().update(uri, values, where, whereArgs);
        } catch (Exception e) {
            Log.w(TAG, "update in " + uri + " failed", e);
            return 0;
        }
    }
}
