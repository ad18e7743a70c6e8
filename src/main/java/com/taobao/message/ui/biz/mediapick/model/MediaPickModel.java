/*
 * Loads the gallery's folder list and pages of media inside a chosen folder, running each query on
 * an Android Filter worker thread and reporting back on the main thread. loadBucketMore and
 * loadMediaMore only pass a constraint string to the filter, and performFiltering uses it to run
 * one of two CancelableTask objects built in the constructor. Both tasks read and change the
 * shared bucketList, and the media task reads currentIndex, which loadMediaMore sets just before
 * filtering. publishResults then calls the registered listener unless the task returned null or
 * onDestroy has set isDestroy.
 */
package com.taobao.message.ui.biz.mediapick.model;

import android.text.TextUtils;
import android.widget.Filter;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.biz.mediapick.base.IMediaPickModel;
import com.taobao.message.uikit.media.query.PhotoChooseHelper;
import com.taobao.message.uikit.media.query.PhotoSelector;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 多图片选择Model实现
 */
public class MediaPickModel implements IMediaPickModel {

    private static final String TAG = "MediaPickModel";
    /**
     * At most ten folders are requested per folder-list load.
     */
    private static final int BUCKETPAGECOUNT = 10;
    /**
     * Each page of media inside one folder asks for up to sixty items.
     */
    private static final int IMAGEPAGECOUNT = 60;
    /**
     * Runs both loading tasks, and the constraint string decides which one performFiltering
     * executes.
     */
    private MultiPickGalleryFilter mFilter = new MultiPickGalleryFilter();

    /**
     * 是否销毁
     */
    public AtomicBoolean isDestroy;

    /**
     * in the gallery activity,load all file gallery
     */

    public CancelableTask loadDataTask;

    /**
     * in the gallery activity, load more image in the single directory
     */
    public CancelableTask loadNormalBucketMore;

    /**
     * 加载一般文件夹
     */
    public static final String load_Data_Task = "loadDataTask";

    /**
     * 加载一般分类
     */
    public static final String load_Normal_Bucket_More = "loadNormalBucketMore";


    public PhotoChooseHelper mPhoneChooseHelper = new PhotoChooseHelper();

    /**
     * 是否支持视频
     */
    public boolean enableVideo = true;

    /**
     * 多图选择回调事件
     */
    public OnLoadDataLisenter onLoadDataLisenter;

    /**
     * 分类数据
     */
    public List<ImageBucket> bucketList;

    /**
     * 当前数据索引
     */
    public int currentIndex = 0;

    /**
     * A task returns the bucket whose data changed, or null to mean cancelled, in which case
     * publishResults notifies nothing.
     */
    public abstract static class CancelableTask {
        public abstract ImageBucket cancelableRun();
    }

    /**
     * load image gallery Filter
     */
    public class MultiPickGalleryFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // Runs on the Filter's worker thread; after onDestroy no query is made and the null
            // result is ignored by publishResults.
            if (isDestroy.get()) {
                return null;
            }
            FilterResults result = new FilterResults();
            TaskFilterResults taskResults = new TaskFilterResults();
            taskResults.constraint = charSequence;
            // Any constraint other than the two task names leaves imageBucket null, so nothing is
            // published.
            if (load_Data_Task.equals(charSequence)) {
                MessageLog.e(TAG, " start load image");
                taskResults.imageBucket = loadDataTask.cancelableRun();
                MessageLog.e(TAG, " end load image");

            } else if (load_Normal_Bucket_More.equals(charSequence)) {
                taskResults.imageBucket = loadNormalBucketMore.cancelableRun();
            }

            result.values = taskResults;
            return result;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the main thread after performFiltering, so the destroy check is repeated for
            // onDestroy calls made while a query was running.
            if (isDestroy.get()) {
                return;
            }

            if (filterResults != null && filterResults.values != null) {
                TaskFilterResults values = (TaskFilterResults) filterResults.values;
                //if null ,then cancel
                if (values.imageBucket == null)
                    return;
                if (load_Data_Task.equals(values.constraint)) {
                    if (onLoadDataLisenter != null) {
                        // Listeners get a read-only view of the live bucketList, not a copy, so
                        // later folder loads change what they see.
                        onLoadDataLisenter.onLoadData(Collections.unmodifiableList(bucketList));
                    }
                } else if (load_Normal_Bucket_More.equals(values.constraint)) {
                    if (onLoadDataLisenter != null) {
                        // The bucket passed here is the same object held in bucketList at
                        // currentIndex.
                        onLoadDataLisenter.onLoadNormalBucketMore(values.imageBucket);
                    }
                }
            }
        }
    }


    /**
     * filter result
     */
    public static class TaskFilterResults {
        public CharSequence constraint; // constraint

        public ImageBucket imageBucket;  //image bucket
    }

    /**
     * 注册多图片选择回调
     */
    @Override
    public void setOnLoadDataLisenter(OnLoadDataLisenter listener) {
        this.onLoadDataLisenter = listener;
    }

    /**
     * 在文件夹列表中动态加載
     */
    @Override
    public void loadBucketMore() {
        // Triggers loadDataTask, which replaces bucketList with the next page of folders.
        mFilter.filter(load_Data_Task);
    }


    /**
     * 加载indexWhere 位置的数据
     */
    @Override
    public void loadMediaMore(int indexWhere) {
        // Must be set before filtering because the worker reads currentIndex when choosing the
        // folder.
        this.currentIndex = indexWhere;
        mFilter.filter(load_Normal_Bucket_More);
    }

    /**
     * 销毁资源
     */
    @Override
    public void onDestroy() {
        // Recycles the helper and then raises the flag; a query already running still finishes,
        // but both filter stages drop its result.
        mPhoneChooseHelper.recycle();
        isDestroy.set(true);
    }

    public MediaPickModel() {
        // The filter reads this flag only when a request runs, so creating it after mFilter's
        // field initializer is enough.
        isDestroy = new AtomicBoolean(false);
        bucketList = new ArrayList<>();

        loadDataTask = new CancelableTask() {
            @Override
            public ImageBucket cancelableRun() {
                // The default cursor is Long.MAX_VALUE as text; with two or more loaded folders
                // the last folder's id is used instead, so folders A, B, C pass C's id.
                String bucketId = String.valueOf(Long.MAX_VALUE);
                if (bucketList.size() > 1) {
                    bucketId = bucketList.get(bucketList.size() - 1).getBucketId();
                }
                List<ImageBucket> list = mPhoneChooseHelper.getImageAndVideoBucketList(true, enableVideo, bucketId, BUCKETPAGECOUNT);
                // The list is cleared and refilled with this page only, not appended to.
                bucketList.clear();
                bucketList.addAll(list);
                // The first returned folder serves as a non-null marker so publishResults reports
                // success.
                return list.get(0);
            }
        };

        loadNormalBucketMore = new CancelableTask() {
            @Override
            public ImageBucket cancelableRun() {

                if (bucketList == null) {
                    return null;
                }

                // Reads the folder chosen by loadMediaMore; currentIndex must be within
                // bucketList.
                ImageBucket bucket = bucketList.get(currentIndex);


                if (bucket == null) {
                    return null;
                }
                // Three cases follow, the video folder, the all-media folder and any other folder,
                // and each pages on from its last loaded item.
                if (TextUtils.equals(bucket.getBucketId(), "wx_video_bucket")) {

                    PhotoSelector photoSelector;
                    if (bucket.getImageList().isEmpty()) {
                        photoSelector = new PhotoSelector(IMAGEPAGECOUNT, Long.MAX_VALUE, 0, Long.MAX_VALUE, "photochoose_all_bucket");
                    } else {
                        // find begin DateAdded
                        long dateAdded = bucket.getImageList().get(bucket.getImageList().size() - 1).dateAdded;
                        // The last item's dateAdded and image id form the paging cursor: a last
                        // item with dateAdded 500 and id 42 gives a selector for 60 items starting
                        // from 500 and 42, while an empty list starts from Long.MAX_VALUE.
                        long imageId = bucket.getImageList().get(bucket.getImageList().size() - 1).getImageId();
                        photoSelector = new PhotoSelector(IMAGEPAGECOUNT, dateAdded, 0, imageId, "photochoose_all_bucket");
                    }
                    // No output list is passed to the helper here, and the same bucket is returned
                    // for the listener.
                    mPhoneChooseHelper.getVideoListPage(photoSelector, null);
                    return bucket;
                }

                if (TextUtils.equals(bucket.getBucketId(), "photochoose_all_bucket")) {
                    long dateAdded, imageId;
                    if (!bucket.getImageList().isEmpty()) {
                        dateAdded = bucket.getImageList().get(bucket.getImageList().size() - 1).dateAdded;
                        imageId = bucket.getImageList().get(bucket.getImageList().size() - 1).getImageId();
                    } else {
                        dateAdded = Long.MAX_VALUE;
                        imageId = Long.MAX_VALUE;
                    }
                    PhotoSelector photoSelector = new PhotoSelector(IMAGEPAGECOUNT, dateAdded, 0, imageId, "photochoose_all_bucket");
                    // With video enabled, images and videos are paged together; otherwise images
                    // are read into a local list that is then appended to the folder's own image
                    // list.
                    if (enableVideo) {
                        mPhoneChooseHelper.getImagesAndVideoListPage(photoSelector, null);
                        return bucket;
                    } else {
                        // image
                        ArrayList<ImageItem> list = new ArrayList<>();
                        mPhoneChooseHelper.getImageListPage(photoSelector, list);
                        bucket.getImageList().addAll(list);
                        return bucket;
                    }
                }
                //query pages---query
                PhotoSelector photoSelector;
                if (bucket.getImageList().isEmpty()) {
                    // Ordinary folders page by their own bucket id, using the same cursor rule as
                    // the branches above.
                    photoSelector = new PhotoSelector(IMAGEPAGECOUNT, Long.MAX_VALUE, 0, Long.MAX_VALUE, bucket.getBucketId());
                } else {
                    // find begin DateAdded
                    photoSelector = new PhotoSelector(IMAGEPAGECOUNT, bucket.getImageList().get(bucket.getImageList().size() - 1).dateAdded,
                            0, bucket.getImageList().get(bucket.getImageList().size() - 1).getImageId(), bucket.getBucketId());
                }

                mPhoneChooseHelper.getImageListPage(photoSelector, null);
                return bucket;
            }
        };

    }

    @Override
    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    /**
     * 根据视频获取缩略图路径
     */
    public String getThumbnailPathByVideoPath(VideoItem item, String buckId) {
        // Passes the video item and bucket id to the helper unchanged.
        return mPhoneChooseHelper.getThumbnailPathByVideoPath(item, buckId);
    }

    /**
     * 获取当前选中展示
     */
    @Override
    public String getCurrentBucketId() {
        // Falls back to the all-media bucket id when the slot at currentIndex holds null.
        ImageBucket bucket = bucketList.get(currentIndex);
        if (bucket == null) {
            return "photochoose_all_bucket";
        }
        return bucket.getBucketId();
    }

}
