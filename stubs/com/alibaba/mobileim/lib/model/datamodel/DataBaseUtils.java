/* Stand-in for the IM SDK's database helper (outside SDK): each IM account has its own data under
 * the table's content URI followed by the account id, reached through the ContentResolver. The IM
 * provider is not part of this build, so queries find nothing (null) and writes are dropped. */
package com.alibaba.mobileim.lib.model.datamodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class DataBaseUtils {

    private static final String TAG = "DataBaseUtils";

    public static Cursor doContentResolverQueryWrapper(Context context, Uri uri, String accountId, String[] projection,
                                                       String selection, String[] selectionArgs, String sortOrder) {
        try {
            return context.getContentResolver().query(accountUri(uri, accountId), projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            Log.w(TAG, "query " + uri + " failed", e);
            return null;
        }
    }

    public static void replaceValue(Context context, Uri uri, String accountId, ContentValues values) {
        replaceValue(context, uri, accountId, values, false);
    }

    /** Inserts the row, replacing a row with the same key; notify tells observers of the change. */
    public static void replaceValue(Context context, Uri uri, String accountId, ContentValues values, boolean notify) {
        try {
            Uri target = accountUri(uri, accountId).buildUpon().appendQueryParameter("replace", "true").build();
            context.getContentResolver().insert(target, values);
            if (notify) {
                context.getContentResolver().notifyChange(uri, null);
            }
        } catch (Exception e) {
            Log.w(TAG, "replace in " + uri + " failed", e);
        }
    }

    public static void insertValue(Context context, Uri uri, String accountId, ContentValues values) {
        try {
            context.getContentResolver().insert(accountUri(uri, accountId), values);
        } catch (Exception e) {
            Log.w(TAG, "insert in " + uri + " failed", e);
        }
    }

    public static int updateValue(Context context, Uri uri, String accountId, String where, String[] whereArgs, ContentValues values) {
        try {
            return context.getContentResolver().update(accountUri(uri, accountId), values, where, whereArgs);
        } catch (Exception e) {
            Log.w(TAG, "update in " + uri + " failed", e);
            return 0;
        }
    }

    /** Updates the rows; notify tells observers of the change. */
    public static int updateVlaue(Context context, Uri uri, String accountId, ContentValues values, String where,
                                  String[] whereArgs, boolean notify) {
        int count = updateValue(context, uri, accountId, where, whereArgs, values);
        if (notify) {
            try {
                context.getContentResolver().notifyChange(uri, null);
            } catch (Exception e) {
                Log.w(TAG, "notify " + uri + " failed", e);
            }
        }
        return count;
    }

    public static int deleteValue(Context context, Uri uri, String accountId, String where, String[] whereArgs) {
        try {
            return context.getContentResolver().delete(accountUri(uri, accountId), where, whereArgs);
        } catch (Exception e) {
            Log.w(TAG, "delete in " + uri + " failed", e);
            return 0;
        }
    }

    private static Uri accountUri(Uri uri, String accountId) {
        return accountId == null ? uri : Uri.withAppendedPath(uri, Uri.encode(accountId));
    }
}
