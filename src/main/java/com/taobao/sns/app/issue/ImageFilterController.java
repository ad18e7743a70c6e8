/*
 * Shows a photo with a strip of GPU filter choices and saves the result as a JPEG. The constructor
 * decodes the image at screen width into the GPUImageView, renders one thumbnail per filter from a
 * smaller decode, and fills the strip with clickable items tagged by filter index. A click records
 * mFilterType, applies that filter to the preview and recolors the labels. savePicture renders the
 * chosen filter onto the full decoded bitmap, or takes it as is, and writes it in a SaveTask that
 * scans the file into the media store. The scan result comes back through onPictureSaved as a file
 * path for OnImageSavedListener. destroy recycles the bitmaps, so it must not run before a save of
 * the unfiltered bitmap has finished.
 */
package com.taobao.sns.app.issue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.gpuimage.FilterType;
import com.taobao.sns.gpuimage.GPUImageFilterTools;
import com.taobao.sns.util.BitmapUtils;
import com.taobao.sns.util.ISLog;
import com.taobao.sns.util.UiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ImageFilterController implements GPUImage.OnPictureSavedListener, View.OnClickListener {

    private String mImgPath;
    private GPUImageView mGpuImageView;
    private LinearLayout mThumbsView;
    private int mScreenWidth;
    private int mScreenHeight;
    private Activity mActivity;
    private Bitmap mOriginalBmp;
    /**
     * Stays null until a thumbnail is clicked; savePicture treats null as no filter chosen.
     * Clicking item 0 still sets a type and takes the filtered path.
     */
    private FilterType mFilterType;
    private List<GPUImageFilterTools.Filter> mFilterList;
    private int mThumbWidth;
    private int mThumbHeight;
    private List<Bitmap> mThumbBmps;
    /**
     * initThumbsView gives item i the id mIds[i], so the filter list can hold at most this many
     * entries. setFilterNameColor looks up every id here, so the strip must hold a view for each
     * of them.
     */
    private int[] mIds = {R.id.image_filter_1, R.id.image_filter_2, R.id.image_filter_3, R.id.image_filter_4,
            R.id.image_filter_5, R.id.image_filter_6, R.id.image_filter_7, R.id.image_filter_8, R.id.image_filter_10};
    private OnImageSavedListener mOnImageSavedListener;

    public ImageFilterController(Activity activity, String sdCardImgPath, GPUImageView gpuImageView, LinearLayout thumbsView) {
        this.mActivity = activity;
        this.mImgPath = sdCardImgPath;
        this.mGpuImageView = gpuImageView;
        this.mThumbsView = thumbsView;
        this.mFilterList = GPUImageFilterTools.getFilterList();
        this.mScreenWidth = UiUtils.getScreenWidth();
        // Usable height, excluding the status bar.
        this.mScreenHeight = UiUtils.getScreenHeight() - UiUtils.getStatusbarHeight();
        mOriginalBmp = BitmapUtils.decodeSampledBitmapFromFd(sdCardImgPath, mScreenWidth, mScreenWidth);
        gpuImageView.setImage(mOriginalBmp);
        // Thumbnail side is 70% of half the height left below a square preview. Example: 1080 wide
        // and 1860 usable gives (1860-1080)/2 = 390, and 390*0.7 = 273.
        mThumbHeight = (int) ((mScreenHeight - mScreenWidth) / 2 * 0.7);
        mThumbWidth = mThumbHeight;
        // The thumbnail source is decoded at two thirds of the thumbnail size (182 in the example)
        // in RGB_565, which takes two bytes per pixel.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd(sdCardImgPath, mThumbWidth * 2 / 3, mThumbHeight * 2 / 3, Bitmap.Config.RGB_565);

        // Entry 0 is the unprocessed bitmap and the loop starts at 1, so list index i matches
        // filter i.
        mThumbBmps = new ArrayList<Bitmap>();
        mThumbBmps.add(bitmap);
        GPUImage gpuImage = new GPUImage(mActivity);
        gpuImage.setImage(bitmap);
        // One GPUImage is reused, and each pass renders the same source with the next filter.
        for (int i = 1; i < mFilterList.size(); i++) {
            gpuImage.setFilter(GPUImageFilterTools.createFilterForType(ISApplication.context, mFilterList.get(i).filterType));
            mThumbBmps.add(gpuImage.getBitmapWithFilterApplied());
        }
        initThumbsView();
    }

    private void initThumbsView() {
        mThumbsView.removeAllViews();
        for (int i = 0; i < mFilterList.size(); i++) {
            View view = View.inflate(mActivity, R.layout.image_filter_thumbs_item, null);
            // The tag gives onClick the filter index, and the id lets setFilterNameColor find the
            // item again.
            view.setId(mIds[i]);
            view.setTag(i);
            view.setOnClickListener(this);
            ImageView filterThumbIv = (ImageView) view.findViewById(R.id.image_filter_thumb);
            TextView filterNameTv = (TextView) view.findViewById(R.id.image_filter_name);
            View tipView = view.findViewById(R.id.image_filter_select_color);
            tipView.getLayoutParams().width = mThumbWidth;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mThumbWidth, mThumbHeight);
            // Top margin is 5% of the same half-height, 19 in the example (19.5 truncated).
            params.setMargins(0, (int) ((mScreenHeight - mScreenWidth) / 2 * 0.05), 0, 0);
            filterThumbIv.setLayoutParams(params);
            filterThumbIv.setImageBitmap(mThumbBmps.get(i));
            filterNameTv.setText(mFilterList.get(i).name);
            // The first item starts out highlighted, matching the unfiltered preview.
            if (i == 0) {
                filterNameTv.setTextColor(mActivity.getResources().getColor(R.color.is_main));
                tipView.setBackgroundColor(mActivity.getResources().getColor(R.color.is_main));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mThumbsView.addView(view, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only items tagged by initThumbsView, with an Integer, react.
        if (tag instanceof Integer) {
            int position = (Integer) tag;
            GPUImageFilterTools.Filter filter = mFilterList.get(position);
            mFilterType = filter.filterType;
            mGpuImageView.setFilter(GPUImageFilterTools.createFilterForType(ISApplication.context, mFilterType));
            // Forces the preview to redraw with the new filter.
            mGpuImageView.requestRender();
            setFilterNameColor(position);
        }
    }

    private void setFilterNameColor(int position) {
        int size = mIds.length;
        for (int i = 0; i < size; i++) {
            int id = mIds[i];
            TextView filterNameTv = (TextView) mThumbsView.findViewById(id).findViewById(R.id.image_filter_name);
            View tipView = mThumbsView.findViewById(id).findViewById(R.id.image_filter_select_color);
            if (i == position) {
                filterNameTv.setTextColor(mActivity.getResources().getColor(R.color.is_main));
                tipView.setBackgroundColor(mActivity.getResources().getColor(R.color.is_main));
            } else {
                filterNameTv.setTextColor(mActivity.getResources().getColor(R.color.is_tab_un_selected));
                tipView.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            }
        }
    }

    public void setOnImageSavedListener(OnImageSavedListener listener) {
        mOnImageSavedListener = listener;
    }

    /**
     * The unfiltered path only starts a save when a listener is set; the filtered path saves in
     * every case.
     */
    public void savePicture() {
        if (mFilterType == null) {  // 没做图像处理
            if (mOnImageSavedListener != null) {
                File file = new File(mImgPath);
                SaveTask saveTask = new SaveTask(mOriginalBmp, file.getParent(), file.getName(), this);
                saveTask.execute();
            }
        } else {
            File file = new File(mImgPath);
            // Renders at the decoded resolution of mOriginalBmp, independent of the preview view
            // size.
            GPUImage gpuImage = new GPUImage(mActivity.getApplicationContext());
            gpuImage.setImage(mOriginalBmp);
            gpuImage.setFilter(GPUImageFilterTools.createFilterForType(ISApplication.context, mFilterType));
            new SaveTask(gpuImage.getBitmapWithFilterApplied(), file.getParent(), file.getName(), this).execute();
        }
    }

    @Override
    public void onPictureSaved(Uri uri) {
        // Runs on the thread whose Handler SaveTask captured; the path is null if the lookup
        // fails.
        if (mOnImageSavedListener != null) {
            mOnImageSavedListener.onImageSaved(getRealPathFromUri(uri));
        }
    }

    public void destroy() {
        // Recycled bitmaps are skipped and the list is cleared, so a second call does nothing
        // more.
        if (mThumbBmps != null && !mThumbBmps.isEmpty()) {
            for (Bitmap bitmap : mThumbBmps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            mThumbBmps.clear();
        }
        if (mOriginalBmp != null && !mOriginalBmp.isRecycled()) {
            mOriginalBmp.recycle();
        }
    }

    /**
     * Writes the bitmap on a background thread, then hands the scanned content URI to mListener.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {
        private final Bitmap mBitmap;
        private final String mFolderName;
        private final String mFileName;
        private final Handler mHandler;
        private final GPUImage.OnPictureSavedListener mListener;

        public SaveTask(final Bitmap bitmap, final String folderName, final String fileName,
                        final GPUImage.OnPictureSavedListener listener) {
            mBitmap = bitmap;
            mFolderName = folderName;
            mFileName = fileName;
            mListener = listener;
            // Bound to the thread that builds the task, so savePicture must run on a thread with a
            // Looper, normally the main thread.
            mHandler = new Handler();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            saveImage(mFolderName, mFileName, mBitmap);
            return null;
        }

        private void saveImage(final String folderName, final String fileName, final Bitmap image) {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The target is the public Pictures directory joined with the given folder and the
            // file name.
            File file = new File(path, folderName + "/" + fileName);
            try {
                // The mkdirs result is ignored; if the folder is missing, opening the stream below
                // throws FileNotFoundException.
                file.getParentFile().mkdirs();
                // 宽度超过1200时缩放图片
                Bitmap resultImg = image;
                // Images wider than 1200 pixels are scaled down to that width, keeping the aspect
                // ratio.
                boolean needZoom = resultImg.getWidth() > 1200;
                if (needZoom) {
                    // Example: 3000x2000 gives 2000*1200/3000 = 800. The long product avoids int
                    // overflow, and max keeps at least one pixel for very wide images.
                    int scaledHeight = Math.max(1, (int) ((long) resultImg.getHeight() * 1200 / resultImg.getWidth()));
                    resultImg = Bitmap.createScaledBitmap(resultImg, 1200, scaledHeight, false);
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // JPEG at quality 80; the stream is closed even if compression throws.
                    resultImg.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The scan callback arrives on a scanner thread, so the result is posted back
                // through mHandler.
                MediaScannerConnection.scanFile(ISApplication.context,
                        new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(final String path, final Uri uri) {
                                if (mListener != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mListener.onPictureSaved(uri);
                                        }
                                    });
                                }
                            }
                        });
            } catch (FileNotFoundException e) {
                // The error is only printed, and no listener is told about it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the DATA column for the URI and returns null when there is no row or the query throws,
     * including when it returns a null cursor.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor.moveToFirst()){
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
        } catch (Throwable e) {
            ISLog.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Receives the saved file path, or null when it could not be resolved.
     */
    public interface OnImageSavedListener {
        void onImageSaved(String imgPath);
    }
}
