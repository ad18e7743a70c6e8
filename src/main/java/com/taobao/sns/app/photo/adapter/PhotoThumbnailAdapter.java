/*
 * Binds each media cursor row to a square grid cell showing the image and a chosen or unchosen
 * mark. newView inflates a cell and stores its two ImageViews in a ViewHolder tag, and bindView
 * reuses them. Both the choice state and the drawable come from the MediaItemsLoader given through
 * setLoader, which must be set before any row is bound.
 */
package com.taobao.sns.app.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.sns.app.photo.album.MediaItem;
import com.taobao.sns.app.photo.album.MediaItemsLoader;
import com.taobao.sns.util.LocalDisplay;

public class PhotoThumbnailAdapter extends CursorAdapter {

    private LayoutInflater mInflater;
    private Activity mActivity;
    private MediaItemsLoader mLoader;
    private int mWidth;


    public PhotoThumbnailAdapter(Activity activity) {
        super(activity, null, false);
        mInflater = LayoutInflater.from(activity);
        mActivity = activity;
        int screenWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
        // Cells are sized to three per row after taking 44dp off the screen width, so on a 1080 px
        // screen where dp2px(44) gives 132 each side is (1080-132)/3 = 316 px.
        mWidth = (screenWidth - LocalDisplay.dp2px(44))/3;
    }

    public void setLoader(MediaItemsLoader loader) {
        mLoader = loader;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int position = cursor.getInt(0);

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.mImageview.setVisibility(View.VISIBLE);
        holder.mImageview.setVisibility(View.VISIBLE);
        holder.mImageview.getLayoutParams().width = mWidth;
        holder.mImageview.getLayoutParams().height = mWidth;

        MediaItem item = mLoader.getMediaItem(cursor);
        // The mark reflects the isChoose flag that AlbumFragment toggles on the same MediaItem.
        if (item.isChoose) {
            holder.mChooseFlag.setImageResource(R.drawable.dcim_choose_flag);
        }else {
            holder.mChooseFlag.setImageResource(R.drawable.dcim_un_sel_flag);
        }
        Drawable old = holder.mImageview.getDrawable();
        Drawable drawable = mLoader.drawableForItem(cursor,old);
        // The loader may hand back the drawable the cell already shows, in which case setting it
        // again is skipped.
        if(old != drawable) {
            holder.mImageview.setImageDrawable(drawable);
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = mInflater.inflate(R.layout.dcim_gridview_item, parent, false);
        holder.mImageview = (ImageView) view.findViewById(R.id.dcim_choose_imageview);
        holder.mChooseFlag = (ImageView) view.findViewById(R.id.dcim_choose_flag);
        view.setTag(holder);
        return view;
    }

    private static class ViewHolder {
        public ImageView mImageview;
        public ImageView mChooseFlag;
    }

    @Override
    public Cursor getItem(int position) {
        // CursorAdapter moves the cursor to the given position and returns it, so callers read
        // that row directly.
        return (Cursor) super.getItem(position);
    }
}
