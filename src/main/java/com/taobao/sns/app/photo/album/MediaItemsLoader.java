package com.taobao.sns.app.photo.album;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import androidx.loader.content.CursorLoader;
import android.util.SparseArray;

/**
 * Loads every picture of the media store, newest taken first, with MediaItem.PROJECTION. Each row keeps
 * one MediaItem (so its chosen state lasts while the grid rebinds) and one thumbnail drawable.
 */
public class MediaItemsLoader extends CursorLoader {
    private final SparseArray<MediaItem> mItems = new SparseArray<MediaItem>();
    private final SparseArray<Drawable> mThumbnails = new SparseArray<Drawable>();

    public MediaItemsLoader(Context context) {
        super(context, Images.Media.EXTERNAL_CONTENT_URI, MediaItem.PROJECTION, null, null,
                ImageColumns.DATE_TAKEN + " DESC, " + ImageColumns._ID + " DESC");
    }

    /** The item of the cursor's current row, made on first use. */
    public MediaItem getMediaItem(Cursor cursor) {
        int id = cursor.getInt(0);
        MediaItem item = mItems.get(id);
        if (item == null) {
            item = new MediaItem(0, cursor);
            mItems.put(id, item);
        }
        return item;
    }

    /** The thumbnail of the cursor's current row; old when old already is it. */
    public Drawable drawableForItem(Cursor cursor, Drawable old) {
        int id = cursor.getInt(0);
        Drawable drawable = mThumbnails.get(id);
        if (drawable == null) {
            Bitmap bitmap = Images.Thumbnails.getThumbnail(getContext().getContentResolver(), id,
                    Images.Thumbnails.MINI_KIND, null);
            if (bitmap == null) {
                return old;
            }
            drawable = new BitmapDrawable(getContext().getResources(), bitmap);
            mThumbnails.put(id, drawable);
        }
        return drawable;
    }
}
