/*
 * Shows a grid of photo thumbnails for a post, with an "add" tile in front while fewer than the
 * maximum number of images are present. getCount and getRealPosition share one mapping: when there
 * is room, adapter position 0 is the add tile and every later position is shifted down by one into
 * the image list. getView binds either the add tile or a decoded thumbnail, and stores the list
 * index on the image view so that the preview click can report it to the registered
 * OnItemClickListener.
 */
package com.taobao.sns.app.issue;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.sns.util.BitmapUtils;
import com.taobao.sns.util.UiUtils;

import java.util.List;

/**
 * 晒单图片缩略图，支持预览和添加图片
 */
public class IssueThumbAdapter extends BaseAdapter {
    private Context mContext;
    private int mMaxThumbCount;
    private List<IssueImg> mIssueImgs;
    private int mThumbWidth;
    private int mThumbHeight;

    public IssueThumbAdapter(Context ctx, int maxCnt, List<IssueImg> issueImgs) {
        mContext = ctx;
        mMaxThumbCount = maxCnt;
        mIssueImgs = issueImgs;

        // Thumbnails are decoded against a square target of 300dp converted to pixels.
        mThumbWidth = (int)UiUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300);
        mThumbHeight = mThumbWidth;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public int getCount() {
        // One extra slot is added for the add tile only while there is room, so with a maximum of
        // 9 and 3 images the count is 4, and with 9 images it is 9.
        return mIssueImgs.size() < mMaxThumbCount ? mIssueImgs.size() + 1 : mMaxThumbCount;
    }

    @Override
    public IssueImg getItem(int position) {
        int realPosition = getRealPosition(position);
        // A negative index marks the add tile, so callers get null for it instead of an image.
        return realPosition < 0 ? null : mIssueImgs.get(realPosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.issue_thumb_item, null);
            vh.plusFl = convertView.findViewById(R.id.plus);
            vh.thumbFl = convertView.findViewById(R.id.thumb_layout);
            vh.thumbIv = (ImageView) convertView.findViewById(R.id.thumb);
            vh.thumbTagView = convertView.findViewById(R.id.thumb_tag);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        IssueImg issueImg = getItem(position);
        // A null item means the add tile: the plus view is shown, the thumbnail layout is hidden,
        // and a click reaches onAddClick.
        if (issueImg == null) {
            vh.plusFl.setVisibility(View.VISIBLE);
            vh.thumbFl.setVisibility(View.GONE);
            vh.plusFl.setOnClickListener(mOnAddClickListener);
        } else {
            // The bitmap is decoded from the file path on every bind, including when a recycled
            // view is reused.
            vh.thumbIv.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFd(issueImg.imgPath, mThumbWidth, mThumbHeight));
            vh.plusFl.setVisibility(View.GONE);
            vh.thumbFl.setVisibility(View.VISIBLE);
            vh.thumbIv.setOnClickListener(mOnPreviewClickListener);
            // The tag holds the list index rather than the adapter position, so onPreviewClick
            // receives an index into the image list.
            vh.thumbIv.setTag(getRealPosition(position));

            //判断是否有关联标签
            if (issueImg.tags != null && !issueImg.tags.isEmpty()) {
                vh.thumbTagView.setVisibility(View.VISIBLE);
            } else {
                vh.thumbTagView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public int getRealPosition(int position) {
        // With a maximum of 9 and 3 images, position 0 gives -1 and position 2 gives index 1; once
        // the list is full, positions map directly to indexes.
        return position == 0 && mIssueImgs.size() < mMaxThumbCount ? -1 : (mIssueImgs.size() < mMaxThumbCount ? position - 1 : position);
    }

    class ViewHolder {
        View plusFl;
        View thumbFl;
        ImageView thumbIv;
        View thumbTagView;
    }

    private View.OnClickListener mOnAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onAddClick();
            }
        }
    };

    private View.OnClickListener mOnPreviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                Object tag = v.getTag();
                // Only an Integer tag, as set in getView, is forwarded, so a view without a tag
                // produces no preview callback.
                if (tag != null && tag instanceof Integer) {
                    mOnItemClickListener.onPreviewClick((Integer)tag);
                }
            }
        }
    };

    private OnItemClickListener mOnItemClickListener;

    interface OnItemClickListener {
        void onAddClick();

        void onPreviewClick(int position);
    }
}
