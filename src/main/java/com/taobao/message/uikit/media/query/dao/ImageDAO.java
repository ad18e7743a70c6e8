/*
 * Turns each row of a cursor over the external image store into a MediaVO holding id, file path,
 * bucket, orientation, add time, thumbnail path, MIME type and size. The constructor points the
 * base DAO at the images URI. fillContentValue returns null, so this class only builds objects
 * from rows.
 */
package com.taobao.message.uikit.media.query.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class ImageDAO extends AbstractCommonTemplateDAO<MediaVO> {

    /**
     * The name the image query must project for the thumbnail path column.
     */
    public final static String ThumbnailPathName = "thumbnailpath";
    public final static String ThumbnailName = "th";

    public ImageDAO(Context context) {
        super(context, null);
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public MediaVO fillObject(Cursor c) {
        int imageIdHelper = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int dataHelper = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int bucketNameHelper = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int bucketIdHelper = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
        int orientationHelper = c.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
        int timestampHelper = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
        // Size and MIME type are looked up with getColumnIndex, which gives -1 when the column is
        // absent. Every other column must be in the projection, or getColumnIndexOrThrow throws.
        int sizeHelper = c.getColumnIndex(MediaStore.Images.Media.SIZE);
        int mimeTypeHelper = c.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
        MediaVO image = new MediaVO();
        image.id = c.getLong(imageIdHelper);
        image.path = c.getString(dataHelper);
        image.bucketName = c.getString(bucketNameHelper);
        image.bucketId = c.getString(bucketIdHelper);
        image.orientation = c.getInt(orientationHelper);
        image.dateAdded = c.getLong(timestampHelper);
        // thumbnailpath is not a MediaStore column, so the query must supply a column with this
        // name.
        int thumbnailPathIndex = c.getColumnIndexOrThrow(ThumbnailPathName);
        image.thumbnailPath = c.getString(thumbnailPathIndex);
        image.mimeType = c.getString(mimeTypeHelper);
        // When the size column is absent, size keeps its default of 0.
        if (sizeHelper != -1) {
            image.size = c.getLong(sizeHelper);
        }
        return image;
    }

    @Override
    public ContentValues fillContentValue(MediaVO object) {
        return null;
    }
}
