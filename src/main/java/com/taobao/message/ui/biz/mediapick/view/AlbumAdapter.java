/*
 * Backs a list of photo albums, where each row shows the album name, its item count followed by a
 * unit string, a cover taken from its first image, and a check mark on the selected row. Callers
 * replace the data through updateDataAndNotify and choose the selection with setIndex, and getView
 * reads both on every bind. Rows are recycled through a ViewHolder kept in the row's default tag.
 * One shared click listener finds the tapped row from a position stored under a second tag key.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before the first update; updateDataAndNotify assigns the
     * given list directly, so passing null would make getCount throw.
     */
    private List<ImageBucket> mImageBucketList = new ArrayList<>();
    private View.OnClickListener itemClickListener;
    private int defaultImageResId;//默认位图id

    private Handler mHandler = new Handler();

    /**
     * Selected row, first album by default; it is only read in getView, so setIndex alone does not
     * redraw rows that are already bound.
     */
    private int currentIndex = 0;

    public AlbumAdapter(Context context, int resourceId, View.OnClickListener listener) {
        this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.defaultImageResId = resourceId;
        this.itemClickListener = listener;
    }

    /**
     * 更新数据并刷新UI
     */
    public void updateDataAndNotify(List<ImageBucket> imageBucketList) {
        this.mImageBucketList = imageBucketList;
        notifyDataSetChanged();
    }

    /**
     * 设置当前被选中的相册index
     */
    public void setIndex(int index) {
        this.currentIndex = index;
    }

    @Override
    public int getCount() {
        return this.mImageBucketList.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        return mImageBucketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = infalter.inflate(R.layout.alimp_multi_pick_album_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.albumPic = (TUrlImageView) view.findViewById(R.id.cr);
            viewHolder.albumNum = (TextView) view.findViewById(R.id.cq);
            viewHolder.albumName = (TextView) view.findViewById(R.id.cp);
            viewHolder.albumChecked = (ImageView) view.findViewById(R.id.cn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (itemClickListener != null) {
            // Rewritten on every bind because a recycled row moves to a new position, and a stale
            // value would send the wrong album to the listener.
            view.setTag(R.id.cr, position);//记录位置供点击回调使用
            view.setOnClickListener(itemClickListener);
        }
        ImageBucket imageBucket = mImageBucketList.get(position);
        final ViewHolder finalViewHolder = viewHolder;
        if (imageBucket != null) {
            String albumName = imageBucket.getBucketName();
            finalViewHolder.albumName.setText(albumName);
            int imageNums = imageBucket.getCount();
            finalViewHolder.albumNum.setText(imageNums + mContext.getString(R.string.aliwx_zhang));
            // Both branches are needed, since a recycled row may still show the mark from the
            // album it displayed before.
            if (currentIndex == position) {
                finalViewHolder.albumChecked.setVisibility(View.VISIBLE);
            } else {
                finalViewHolder.albumChecked.setVisibility(View.GONE);
            }
            List<ImageItem> imageList = imageBucket.getImageList();
            if (imageList != null && imageList.size() > 0) {
                //第一张图片作为封面
                String picUrl = imageList.get(0).getImagePath();
                finalViewHolder.albumPic.setPlaceHoldImageResId(defaultImageResId);
                finalViewHolder.albumPic.setErrorImageResId(defaultImageResId);
                finalViewHolder.albumPic.setImageUrl(picUrl);
            } else {
                finalViewHolder.albumPic.setPlaceHoldImageResId(defaultImageResId);
                finalViewHolder.albumPic.setErrorImageResId(defaultImageResId);
                // Clearing the URL keeps a recycled row from showing the previous album's cover,
                // with the default resource still set as placeholder and error image.
                finalViewHolder.albumPic.setImageUrl("");
            }
        }

        return view;
    }

    public class ViewHolder {
        public TUrlImageView albumPic;//相册封面
        public TextView albumName;//相册名字
        public ImageView albumChecked;
        public TextView albumNum;//相册数量
    }

}
