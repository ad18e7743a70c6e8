/*
 * Shows image and video items as fixed-height tiles whose width follows each picture's aspect
 * ratio, and lets the user tap tiles to select or deselect them. The selection is the path list
 * passed to the constructor, shared with the caller, and a tile's position in that list is the
 * number drawn on its badge. Tile width comes from the decoded bounds plus the EXIF orientation,
 * which is read from the original image when the path points into a thumbnails folder. A tap runs
 * the video checks and the count cap in turn, then tells the listener and rebinds every row.
 */
package com.alibaba.mobileim.kit.chat.widget.qucikpick;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.LongImageFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.etao.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 快捷选图的内容图片adapter
 *
 */
public class PhotoQuickPickAdapter extends RecyclerView.Adapter<PhotoQuickPickAdapter.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<ImageItem> imageItemList;
    public Context mContext;
    /**
     * Selection cap used by onClick; a value of zero or less lets any number of items be chosen.
     */
    public int mMaxCount = 9;
    /**
     * Tile height in pixels, set to 160dp in the constructor; caculateImageSize does nothing while
     * it is zero.
     */
    private int defaultheight = 0;
    /**
     * Read only by checkAmpVideo, so turning it off blocks new video selections but keeps existing
     * ones.
     */
    private boolean canChooseVideo = true;

    public interface OnCheckChangedListener {
        void onCheckChanged();
    }

    /**
     * The caller's list reference is stored directly, so every add and remove here is seen by the
     * caller. onBindViewHolder allows it to be null, but onClick reads it without a null check.
     */
    public ArrayList<String> mPhotoQuickChooseCheckedList;
    /**
     * Format string that onClick fills with mMaxCount when the cap is reached; if it is empty, no
     * toast is shown.
     */
    public String mMaxToast;
    /**
     * Screen width in pixels; onClick compares the tapped view's right edge to it.
     */
    public int windowWidth;

    public OnCheckChangedListener mOnCheckChangedListener;
    public RecyclerView mRecyclerView;

    /**
     * mContext must be non-null, because resources, the density conversion and the toast string
     * are all read from it here.
     */
    public PhotoQuickPickAdapter(RecyclerView v, Context mContext, List<ImageItem> imageItemList, ArrayList<String> mPhotoQuickChooseCheckedList) {
        super();
        this.mContext = mContext;
        this.mRecyclerView = v;
        this.imageItemList = imageItemList;
        this.mPhotoQuickChooseCheckedList = mPhotoQuickChooseCheckedList;
        this.windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        defaultheight = DensityUtil.dip2px(this.mContext, 160.0F);
        mMaxToast = this.mContext.getString(R.string.aliwx_max_length_img);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied; the tile size is set later by caculateImageSize.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ep, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ImageItem item = imageItemList.get(position);
        String imagePath = item.getImagePath();

        if (!TextUtils.isEmpty(imagePath)) {
            // Resizing is skipped for an empty path, so a recycled holder keeps the size from its
            // previous item.
            caculateImageSize(imagePath, holder.contentImageView);
        }

        holder.contentImageView.setDefaultImageResId(R.drawable.aliwx_default_image);
        holder.contentImageView.setImageUrl(new IMImageViewConfig(imagePath).setAnimated(true));

        //处理选中状态
        if (mPhotoQuickChooseCheckedList != null && mPhotoQuickChooseCheckedList.contains(item.getImagePath())) {
            holder.selectStateBtn.setBackgroundResource(R.drawable.aliwx_chatting_quick_pick_blue_circle_bg);
            // The badge number is the path's index plus one, so the first path selected shows "1".
            holder.selectStateBtn.setText(mPhotoQuickChooseCheckedList.indexOf(item.getImagePath()) + 1 + "");
        } else {
            // Clearing both the background and the text is needed because holders are recycled and
            // may still show an old badge.
            holder.selectStateBtn.setBackgroundDrawable(null);
            holder.selectStateBtn.setText("");
        }
        /** 处理图片图片点击事件*/
        InnerOnClickListener innerOnClickListener = new InnerOnClickListener(position, item, holder.selectStateBtn);
        holder.contentImageView.setOnClickListener(innerOnClickListener);
        holder.selectStateBtn.setOnClickListener(innerOnClickListener);

        /** 处理视频标志的UI*/
        if (item instanceof VideoItem) {
            holder.videoTipLayout.setVisibility(View.VISIBLE);
            // The video duration is given in milliseconds.
            holder.videoDurationTextView.setText(TimeUtils.strToFormatTime(((VideoItem) item).getDuration(), TimeUnit.MILLISECONDS));
            // This runs after caculateImageSize so that the tip bar takes the width just given to
            // the image.
            caculateVideoTipLayoutSize(holder.contentImageView, holder.videoTipLayout);
        } else {
            holder.videoTipLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Decodes only the bounds, gets the width-to-height ratio adjusted for rotation, and sets the
     * view to defaultheight high and defaultheight × ratio wide. For example, a 4000×3000 photo
     * with a 480px default height gets a width of 640; the same photo with a 90° EXIF tag gets a
     * ratio of 0.75 and a width of 360.
     */
    private void caculateImageSize(String localImagePath, ImageView imageView) {
        if (defaultheight == 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不真正加载Bitmap，而只是返回Bitmap的边界
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localImagePath, options);

        int width = options.outWidth;
        int height = options.outHeight;

        // 根据旋转角度重新计算长宽，防止长图因旋转问题而显示异常
        float ratio = caculateScaleDependOnRotateAngle(localImagePath, width, height);

        int rightWidth = (int) ((defaultheight) * ratio);

        android.view.ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Without layout params, the method returns before setting the size or the long-image
        // feature.
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = defaultheight;

        layoutParams.width = rightWidth;

        imageView.setLayoutParams(layoutParams);

        // Gets the decoded pixel size and the shown size, so the long-image handling can compare
        // them.
        LongImageFeature.safeSetLongImageFeature(imageView, width, height, defaultheight, layoutParams.width);
    }

    /**
     * Copies only the image's current width onto the tip bar, so the image's params must already
     * hold the computed width. tipLayout must have layout params.
     */
    private void caculateVideoTipLayoutSize(ImageView imageView, RelativeLayout tipLayout) {
        android.view.ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
        android.view.ViewGroup.LayoutParams tipLayoutParams = tipLayout.getLayoutParams();
        tipLayoutParams.width = imageLayoutParams.width;
        tipLayout.requestLayout();
    }

    /**
     * Returns width/height, or height/width when the EXIF orientation is a quarter turn. Any
     * exception while reading EXIF leaves the angle at 0, which keeps the unswapped ratio.
     */
    private float caculateScaleDependOnRotateAngle(String localPath, int width, int height) {
        int angle = 0;
        String newLocalPath = findViews(localPath);
        try {
            ExifInterface exifInterface = new ExifInterface(newLocalPath);
            //获取旋转方向
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only 90 and 270 give an odd value here: 90/90 = 1 and 270/90 = 3, while 0 and 180 give
        // even values.
        if ((angle / 90) % 2 == 1) {
            return ((height * 1.0f) / width);
        } else {
            return (width * 1.0f) / height;
        }
    }

    /**
     * For a path containing ".thumbnails", looks up that thumbnail's IMAGE_ID in MediaStore and
     * then that image's DATA path. Any other path, a missing row or a null cursor returns the
     * input unchanged.
     */
    private String findViews(String localPath) {
        int imageID = -1; // the ID of the original image
        String originPath = localPath;
        if (!TextUtils.isEmpty(localPath)) {
            if (localPath.contains(".thumbnails")) {
                ContentResolver cr = mContext.getContentResolver();
                String[] projection = {MediaStore.Images.Thumbnails._ID,
                        MediaStore.Images.Thumbnails.IMAGE_ID,
                        MediaStore.Images.Thumbnails.DATA};
                String selection = MediaStore.Images.Thumbnails.DATA + "=?";
                Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        projection, selection, new String[]{localPath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
                }
                if (cursor != null) {
                    cursor.close();
                }

                // use the image ID to find the image
                if (imageID == -1) {
                    return originPath;
                }
                projection = new String[]{MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA};
                // The ID is an int, so adding it straight into the selection gives a plain numeric
                // comparison.
                selection = MediaStore.Images.Media._ID + "=" + imageID;
                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    originPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return originPath;
    }

    /**
     * Caches the tile's image, badge, video tip bar and duration label so each bind avoids
     * findViewById lookups.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        WXNetworkImageView contentImageView;
        TextView selectStateBtn;
        RelativeLayout videoTipLayout;
        TextView videoDurationTextView;

        public ViewHolder(View view) {
            super(view);
            contentImageView = (WXNetworkImageView) view.findViewById(R.id.image_content);
            selectStateBtn = (TextView) view.findViewById(R.id.ba7);
            videoTipLayout = (RelativeLayout) view.findViewById(R.id.c8_);
            videoDurationTextView = (TextView) view.findViewById(R.id.c82);
        }
    }

    @Override
    public long getItemId(int i) {
        // Returns the position as the ID, so an item's ID changes when items move.
        return i;
    }

    @Override
    public int getItemCount() {
        return imageItemList == null ? 0 : imageItemList.size();
    }

    /**
     * Holds the data of one bound row and toggles that item's path in the shared selection.
     */
    private class InnerOnClickListener implements View.OnClickListener {
        int position = -1;
        ImageItem imageItem;
        TextView mSelectStateTextView;

        public InnerOnClickListener(int position, ImageItem item, TextView selectStateTextView) {
            this.position = position;
            this.imageItem = item;
            this.mSelectStateTextView = selectStateTextView;
        }

        @Override
        public void onClick(View v) {
            // Removing a path moves every later selection down one number; the
            // notifyDataSetChanged call at the end redraws the badges.
            if (mPhotoQuickChooseCheckedList.contains(imageItem.getImagePath())) {
                mPhotoQuickChooseCheckedList.remove(imageItem.getImagePath());
            } else {

                // The order of checks decides which toast is shown. A missing video file would
                // also make checkMaxSizeIfVideo return true, but this earlier check wins.
                if (checkIfVideoExist(imageItem)) {
                    IMNotificationUtils.getInstance().showToast(R.string.aog, mContext);
                } else if (checkMaxSizeIfVideo(imageItem)) {
                    IMNotificationUtils.getInstance().showToast(R.string.aoi, mContext);
                } else if (checkAmpVideo(imageItem)) {
                    IMNotificationUtils.getInstance().showToast(R.string.mc, mContext);
                } else {
                    // Example: with mMaxCount 9 and nine paths already chosen, the add is refused
                    // and the formatted cap toast is shown.
                    if (mMaxCount <= 0 || mPhotoQuickChooseCheckedList.size() < mMaxCount) {
                        mPhotoQuickChooseCheckedList.add(imageItem.getImagePath());
                        // A second scroll request is made when the tapped view's right edge is
                        // past the screen width.
                        mRecyclerView.smoothScrollToPosition(position);
                        if (v.getRight() > windowWidth) {
                            mRecyclerView.smoothScrollToPosition(position);
                        }
                    } else {
                        if (!TextUtils.isEmpty(mMaxToast)) {
                            String finalStr = String.format(mMaxToast, String.valueOf(mMaxCount));
                            IMNotificationUtils.getInstance().showToast(mContext, finalStr);
                        }
                        // Returning here skips the listener and the rebind, because the selection
                        // did not change.
                        return;
                    }
                }
            }

            if (mOnCheckChangedListener != null) {
                mOnCheckChangedListener.onCheckChanged();
            }
            // Every row is rebound, not just this one, because the badge numbers of other rows can
            // change too.
            notifyDataSetChanged();
        }
    }


    /**
     * 校验视频是否不可选（视频文件不存在或当前不允许选择视频）
     */
    public boolean checkAmpVideo(ImageItem item) {
        // Applies only to items that are in the helper's video list and are VideoItem instances;
        // all other items return false.
        if (PhotoChooseHelper.getHelper().getVideoItemList().contains(item)) {
            if (item instanceof VideoItem) {
                if (!new File(((VideoItem) item).getVideoPath()).exists()) {
                    return true;
                }
                if (!canChooseVideo) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 校验选择的视频文件是否超过指定的size（文件不存在时同样返回true）
     */
    public boolean checkMaxSizeIfVideo(ImageItem item) {
        if (PhotoChooseHelper.getHelper().getVideoItemList().contains(item)) {
            if (item instanceof VideoItem) {
                File file = new File(((VideoItem) item).getVideoPath());
                if (file.exists()) {
                    // 25 × 1024 × 1024 = 26,214,400 bytes; a file of exactly that size still
                    // passes.
                    if (file.length() > 1024 * 1024 * 25) {
                        return true;
                    }
                } else {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Applies to later taps only; rows that are already bound are not refreshed.
     */
    public void setCanChooseVideo(boolean canChooseVideo) {
        this.canChooseVideo = canChooseVideo;
    }

    /**
     * 校验视频文件是否不存在
     */
    public boolean checkIfVideoExist(ImageItem item) {
        if (PhotoChooseHelper.getHelper().getVideoItemList().contains(item)) {
            if (item instanceof VideoItem) {
                if (!new File(((VideoItem) item).getVideoPath()).exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setmOnCheckChangedListener(OnCheckChangedListener v) {
        this.mOnCheckChangedListener = v;
    }

    /**
     * Takes effect on the next tap; zero or less removes the cap.
     */
    public void setmMaxCount(int v) {
        this.mMaxCount = v;
    }


}
