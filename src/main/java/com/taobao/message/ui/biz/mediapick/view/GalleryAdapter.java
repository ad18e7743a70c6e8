/*
 * Backs a grid view with a list of media items and keeps the picker's selection in a list it
 * shares with the caller. updateDataAndNotify replaces the items shown. getView builds each cell
 * in code on first use and rebinds it on reuse, so the thumbnail, the video mark and the selection
 * number follow the current item. A click on the check badge goes through toggle, which changes
 * the shared list, redraws every cell so the numbers stay in order, and then tells the listener.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the media picker: each cell shows an image or video thumbnail and a check box. Checking
 * adds the item to the shared selected list (up to the maximum count, and only media that passes
 * MediaChecker), unchecking removes it; the listener is told after each change.
 */
public class GalleryAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mMaxCount;
    private final int mDefaultImageResId;
    private final String mMaxToast;
    /**
     * The constructor stores the caller's list itself, not a copy, so the caller sees every add
     * and remove. An item's position in this list is the number its badge shows.
     */
    private final ArrayList<ImageItem> mSelectedList;
    private final MediaChecker mMediaChecker;
    /**
     * The adapter's own copy of the items shown, so later changes to the list passed to
     * updateDataAndNotify don't reach the grid until it is called again.
     */
    private final List<ImageItem> mImageItemList = new ArrayList<>();
    private OnCheckChangedListener mOnCheckChangedListener;

    public GalleryAdapter(Context context, int maxCount, long maxVideoSize, long maxImageSize, int defaultImageResId,
                          String maxToast, ArrayList<ImageItem> selectedList) {
        this.mContext = context;
        this.mMaxCount = maxCount;
        this.mDefaultImageResId = defaultImageResId;
        this.mMaxToast = maxToast;
        this.mSelectedList = selectedList;
        this.mMediaChecker = new MediaChecker(maxImageSize, maxVideoSize);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.mOnCheckChangedListener = listener;
    }

    public void updateDataAndNotify(List<ImageItem> data) {
        mImageItemList.clear();
        // A null list empties the grid instead of failing.
        if (data != null) {
            mImageItemList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImageItemList.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mImageItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            FrameLayout cell = new FrameLayout(mContext);
            // The cell height is a quarter of the grid's width, e.g. a 1080 px wide grid gives 270
            // px tall cells. Before layout the width is 0, and the cell then falls back to
            // wrapping its content.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            holder.image = new TUrlImageView(mContext);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.videoMark = new TextView(mContext);
            holder.videoMark.setText("\u25B6");
            holder.videoMark.setTextColor(Color.WHITE);
            cell.addView(holder.videoMark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            holder.check = new TextView(mContext);
            holder.check.setGravity(Gravity.CENTER);
            holder.check.setTextColor(Color.WHITE);
            // The badge is 28 dp turned into px, e.g. 84 px at a density of 3.
            int checkSize = (int) (mContext.getResources().getDisplayMetrics().density * 28);
            cell.addView(holder.check, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageItem item = mImageItemList.get(position);
        holder.image.setPlaceHoldImageResId(mDefaultImageResId);
        holder.image.setErrorImageResId(mDefaultImageResId);
        // Uses the thumbnail when there is one, and falls back to the full image path when the
        // thumbnail is null or empty.
        String path = !TextUtils.isEmpty(item.getThumbnailPath()) ? item.getThumbnailPath() : item.getImagePath();
        holder.image.setImageUrl(path);
        holder.videoMark.setVisibility(item.getType() == ImageItem.TYPE_VIDEO ? View.VISIBLE : View.GONE);
        // indexOf matches items as ImageItem's equals decides. A result of -1 means unselected and
        // leaves the badge blank; otherwise the badge shows the 1-based pick order, e.g. the third
        // item picked reads 3.
        int index = mSelectedList.indexOf(item);
        holder.check.setText(index >= 0 ? String.valueOf(index + 1) : "");
        holder.check.setBackgroundColor(index >= 0 ? Color.parseColor("#FF5000") : Color.parseColor("#66000000"));
        // A new listener on each bind ties a reused badge to its current item, not to the item it
        // showed before.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
        return convertView;
    }

    private void toggle(ImageItem item) {
        // Unchecking has no limit, even when the list is at or above the maximum.
        if (mSelectedList.contains(item)) {
            mSelectedList.remove(item);
        } else {
            // At the limit the pick is refused and the list stays as it is, e.g. with a maximum of
            // 9 a tenth pick changes nothing. The toast shows only when a message was given. A
            // maximum of 0 or less refuses every pick.
            if (mSelectedList.size() >= mMaxCount) {
                if (!TextUtils.isEmpty(mMaxToast)) {
                    Toast.makeText(mContext, mMaxToast, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The check uses the size limits given to the constructor. A refused item is not
            // added, and neither the grid nor the listener hears of it.
            if (!mMediaChecker.check(mContext, item)) {
                return;
            }
            mSelectedList.add(item);
        }
        // Redraws the whole grid, because removing one item shifts the numbers of every item
        // picked after it.
        notifyDataSetChanged();
        if (mOnCheckChangedListener != null) {
            mOnCheckChangedListener.OnCheckChanged();
        }
    }

    private static class ViewHolder {
        TUrlImageView image;
        TextView videoMark;
        TextView check;
    }
}
