/*
 * Turns each row of a cursor over the external image store into an ImageBucket for a bucket
 * listing. The constructor points the base DAO at the images URI. Each bucket carries its id,
 * display name and count, plus an empty image list. fillContentValue returns null, so no store
 * values are built from a bucket.
 */
package com.taobao.message.uikit.media.query.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.util.ArrayList;
import java.util.List;

public class ImageBucketDAO extends AbstractCommonTemplateDAO<ImageBucket> {
    public static final String COUNT = "count";

    public ImageBucketDAO(Context context) {
        super(context, null);
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public ImageBucket fillObject(Cursor cursor) {
        ImageBucket imageBucket = new ImageBucket();
        int bucketIdHelper = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
        if (bucketIdHelper >= 0) {
            imageBucket.setBucketId(cursor.getString(bucketIdHelper));
        }
        int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        if (bucketNameIndex >= 0) {
            imageBucket.setBucketName(cursor.getString(bucketNameIndex));
        }
        // count is not a standard MediaStore column, so the query must project a column with that
        // name. Unlike the optional bucket columns above, a missing count makes
        // getColumnIndexOrThrow throw.
        int countIndex = cursor.getColumnIndexOrThrow(COUNT);
        imageBucket.setCount(cursor.getInt(countIndex));
        // The list starts empty; this mapper fills in only the bucket fields and the count.
        List<MediaVO> imageList = new ArrayList<>();
        imageBucket.setImageList(imageList);
        return imageBucket;
    }

    @Override
    public ContentValues fillContentValue(ImageBucket object) {
        return null;
    }
}
