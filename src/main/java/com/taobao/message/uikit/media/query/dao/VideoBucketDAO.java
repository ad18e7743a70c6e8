/*
 * Turns each row of a cursor over the external video store into a single-bucket summary. The
 * bucket's id and name are constants, and only the count comes from the row.
 */
package com.taobao.message.uikit.media.query.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.taobao.message.uikit.media.query.PhotoChooseHelper;
import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.util.ArrayList;
import java.util.List;

public class VideoBucketDAO extends AbstractCommonTemplateDAO<ImageBucket> {
    public static final String COUNT = "count";

    public VideoBucketDAO(Context context) {
        super(context, null);
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public ImageBucket fillObject(Cursor cursor) {
        ImageBucket imageBucket = new ImageBucket();
        // The id and name are not read from the cursor, so every row maps to the same bucket
        // identity under the VIDEO_BUCKET_NAME label.
        imageBucket.setBucketId("wx_video_bucket");
        imageBucket.setBucketName(PhotoChooseHelper.VIDEO_BUCKET_NAME);
        // The projection must contain a column named count, or getColumnIndexOrThrow throws.
        int countIndex = cursor.getColumnIndexOrThrow(COUNT);
        imageBucket.setCount(cursor.getInt(countIndex));
        // The list starts empty; only the count is filled here.
        List<MediaVO> imageList = new ArrayList<>();
        imageBucket.setImageList(imageList);
        return imageBucket;
    }

    @Override
    public ContentValues fillContentValue(ImageBucket object) {
        return null;
    }
}
