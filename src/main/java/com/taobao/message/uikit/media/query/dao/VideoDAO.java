/*
 * Turns each row of a cursor over the external video store into a VideoVO with id, title, album,
 * artist, name, MIME type, path, duration, size and add time. Each of these columns is fetched
 * with getColumnIndexOrThrow, so the query projection must contain all of them. The thumbnail path
 * is read only when AmpUtil.isAndroidQ() is false. fillContentValue returns null, so no store
 * values are built from a VideoVO.
 */
package com.taobao.message.uikit.media.query.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.taobao.message.kit.util.AmpUtil;

public class VideoDAO extends AbstractCommonTemplateDAO<VideoVO> {
    /**
     * The name of the thumbnail path column that fillObject reads when AmpUtil.isAndroidQ() is
     * false.
     */
    public static final String ThumbnailPathName = "thumbnailpath";
    public static final String ThumbnailName = "th";

    public VideoDAO(Context context) {
        super(context, null);
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public VideoVO fillObject(Cursor cursor) {
        VideoVO videoVO = new VideoVO();
        videoVO.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
        videoVO.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
        videoVO.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ALBUM));
        videoVO.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ARTIST));
        videoVO.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
        videoVO.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE));
        videoVO.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
        // MediaStore stores duration in milliseconds, and it is read here as an int.
        videoVO.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
        videoVO.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
        videoVO.dateAdd = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED));
        // When isAndroidQ() is true, the thumbnailpath column is never read, so the query need not
        // supply it and thumbnailPath stays null. Otherwise the column must be present or the
        // lookup throws.
        if (!AmpUtil.isAndroidQ()) {
            int thumbnailPathIndex = cursor.getColumnIndexOrThrow(ThumbnailPathName);
            videoVO.thumbnailPath = cursor.getString(thumbnailPathIndex);
        }
        return videoVO;
    }

    @Override
    public ContentValues fillContentValue(VideoVO object) {
        return null;
    }
}
