/*
 * Shows the thumbnail strip from a list of Data entries, loading each item's picture from
 * mParentPath plus the item's image name when that file exists. Width comes from setImagWidth,
 * which rebinds every item so that widths and scaling update together.
 */
package com.taobao.android.minivideo.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

/**
 * The thumbnail strip of the cut page: one picture per half second, read from the thumbnail folder
 * once it has been written.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ThumbHolder> {
    private final VideoEditActivity mActivity;
    private final List<Data> mDataList;
    private String mParentPath;
    private int mImagWidth;

    public Adapter(VideoEditActivity activity, List<Data> dataList) {
        mActivity = activity;
        mDataList = dataList;
    }

    public void setParentPath(String parentPath) {
        mParentPath = parentPath;
    }

    public void setImagWidth(int width) {
        mImagWidth = width;
        notifyDataSetChanged();
    }

    public List<Data> getDataList() {
        return mDataList;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(mActivity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbHolder(image);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // Until a width is set, items wrap their content.
        int width = mImagWidth > 0 ? mImagWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        Data data = mDataList.get(position);
        // The path is plain concatenation, so mParentPath must end with a separator.
        File file = mParentPath == null ? null : new File(mParentPath + data.getImageName());
        if (file != null && file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A file that fails to decode also leaves the slot blank.
            image.setImageBitmap(bitmap == null ? null : VideoEditActivity.scaleBitmap(bitmap, mImagWidth));
        } else {
            // A thumbnail not yet written leaves the slot blank; rebinding after the file appears
            // shows it.
            image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no items.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ThumbHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
