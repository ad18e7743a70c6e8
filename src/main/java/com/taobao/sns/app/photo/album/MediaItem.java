package com.taobao.sns.app.photo.album;

import android.database.Cursor;
import android.provider.MediaStore.Images.ImageColumns;

/**
 * One picture of the media store: its id, bucket and file path, and whether the user has chosen it.
 * Rows are read with PROJECTION (id first, then the file path).
 */
public class MediaItem {
    public static final String[] PROJECTION = {ImageColumns._ID, ImageColumns.DATA};

    public final int id;
    public final int bucketId;
    public final String filePath;
    public boolean isChoose;

    public MediaItem(int bucketId, Cursor cursor) {
        this.bucketId = bucketId;
        this.id = cursor.getInt(0);
        this.filePath = cursor.getString(1);
    }
}
