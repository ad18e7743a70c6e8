/*
 * Base for the media DAOs: runs a content resolver query on the subclass's uri and maps each
 * cursor row to an object through fillObject, with values of a selection passed as selectionArgs.
 */
package com.taobao.message.uikit.media.query.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of a content provider table (uri, set by the subclass) through the content resolver
 * and turns each into an object with fillObject. Values of a selection are passed as arguments.
 */
public abstract class AbstractCommonTemplateDAO<T> {

    protected Context context;
    protected Uri uri;

    public AbstractCommonTemplateDAO(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Called with the cursor on one row; it should only read that row, since moving the cursor
     * would skip rows in queryList's loop.
     */
    public abstract T fillObject(Cursor cursor);

    public abstract ContentValues fillContentValue(T object);

    public List<T> queryList(String[] projection, String selection, String[] selectionArgs) {
        return queryList(projection, selection, selectionArgs, null);
    }

    public List<T> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            // A null cursor gives an empty list, as does a query with no rows.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(fillObject(cursor));
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even when fillObject throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public T queryOne(String[] projection, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first row is mapped; no rows or a null cursor give null.
            if (cursor != null && cursor.moveToFirst()) {
                return fillObject(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
