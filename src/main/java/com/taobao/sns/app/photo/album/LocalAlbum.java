/*
 * Reads image rows of one media bucket from external storage, newest first, and hands each as a
 * MediaItem to a consumer. getMediaItem first counts the bucket's rows through getItemCount, then
 * queries a window of rows starting at start. It passes each row to the consumer with its overall
 * index and returns how many were delivered.
 */
package com.taobao.sns.app.photo.album;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;

import com.taobao.sns.ISApplication;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbum{

    private int mBucketId;
    private ContentResolver mResolver;
    private String mWhereClause;
    private String mOrderClause;
    private String[] mProjection;
    private Uri mBaseUri;
    private  static final String[] COUNT_PROJECTION = { "count(*)" };
    private int mCachedCount;

    public LocalAlbum(int bucketId) {
        mBucketId = bucketId;

        mResolver = ISApplication.context.getContentResolver();
        mWhereClause = ImageColumns.BUCKET_ID + " = ?";
        // Images with the same date taken fall back to descending id, so the order stays stable
        // between queries.
        mOrderClause = ImageColumns.DATE_TAKEN + " DESC, "
                + ImageColumns._ID + " DESC";
        mBaseUri = Images.Media.EXTERNAL_CONTENT_URI;


        mProjection = MediaItem.PROJECTION;
    }

    public int getMediaItem(int start, LocalAlbumSet.ItemConsumer consumer) {
        List<MediaItem> list = new ArrayList<MediaItem>();
        int index = 0;

        // The full bucket count is the row limit, so for start 10 and 50 images the limit becomes
        // "10,50".
        int count = getItemCount();

        // queries the bucket from row start; start also offsets the consumer index
        Uri uri = mBaseUri.buildUpon()
                .appendQueryParameter("limit", start + "," + count)
                .build();

        Cursor cursor = mResolver.query(
                uri, mProjection, mWhereClause,
                new String[]{String.valueOf(mBucketId)}, mOrderClause);
        if (cursor == null) {
            Log.w("xs", "query fail: " + uri);
            return 0;
        }

        try {
            while(cursor.moveToNext()) {
                int id = cursor.getInt(0);
                MediaItem item = new MediaItem(mBucketId,cursor);
                consumer.consume(start+index,item);
                index++;

            }
        }finally {
            cursor.close();
        }
        // Returns 0 both when the query fails and when no rows lie past start.
        return index;
    }

    private int getItemCount() {
        Cursor cursor = mResolver.query(
                mBaseUri, COUNT_PROJECTION, mWhereClause,
                new String[]{String.valueOf(mBucketId)}, null);

        if (cursor == null) {
            return 0;
        }

        try {
            cursor.moveToNext();
            // A count(*) query yields a single row, whose first column is the total, and that
            // total is kept in mCachedCount; a failed query returns 0 and leaves the cache as it
            // was.
            mCachedCount = cursor.getInt(0);
        } finally {
            cursor.close();
        }
        return mCachedCount;
    }


}
