package com.taobao.message.uikit.media.query;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.media.query.dao.ImageBucketDAO;
import com.taobao.message.uikit.media.query.dao.ImageDAO;
import com.taobao.message.uikit.media.query.dao.MediaDAOManager;
import com.taobao.message.uikit.media.query.dao.MediaDAOType;
import com.taobao.message.uikit.media.query.dao.MediaVO;
import com.taobao.message.uikit.media.query.dao.VideoBucketDAO;
import com.taobao.message.uikit.media.query.dao.VideoDAO;
import com.taobao.message.uikit.media.query.dao.VideoVO;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.loader.LocalSchemeHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoChooseHelper {
    public static transient volatile IpChange $ipChange;
    private static final String KEY_ENABLE_HEIF = "enable_degradeimage_format_heif";

    /**
     * Selection for the MediaStore video thumbnails table: mini-size rows for one video id, which
     * is bound to the single placeholder.
     */
    private static final String PATH_SELECTION = MediaStore.Video.Thumbnails.KIND + " = "
            + MediaStore.Video.Thumbnails.MINI_KIND
            + " AND " + MediaStore.Video.Thumbnails.VIDEO_ID + " = ?";
    private static final String[] PATH_PROJECTION = {MediaStore.Video.Thumbnails.DATA,};

    /**
     * Key of the synthetic bucket that getVideoListPage fills with every video it loads, whatever
     * bucket the selector names.
     */
    public static final String VIDEO_BUCKET_ID = "wx_video_bucket";
    /**
     * Prefix of the pseudo-URLs that getVideoListPage builds for videos without a thumbnail file;
     * the rest of the URL is the VideoVO JSON.
     */
    public static final String VIDEO_SCHEME = "video://";
    public static final String CONTENT_SCHEME = "content://";
    /**
     * Resolved once when the class loads; the literal fallback is used only when Phenix has no
     * application context yet.
     */
    public static final String ALL_PIC_BUCKET_NAME = Phenix.instance().applicationContext() == null ? "图片和视频" : Phenix.instance().applicationContext().getString(R.string.aliwx_photo_video);
    public static final String VIDEO_BUCKET_NAME = Phenix.instance().applicationContext() == null ? "视频" : Phenix.instance().applicationContext().getString(R.string.aliwx_video);
    /**
     * Static cache of the image thumbnail column, shared by all instances; it stays empty until
     * createImageThumbnailSql first runs.
     */
    private static String ImageThumbnailSql = "";
    public static String IMAGE_TABLE_NAME = "images";
    /**
     * Maps each loaded image path to that same path; recycle does not clear it.
     */
    private HashMap<String, String> originPicMap = new HashMap<String, String>();
    private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
    private List<ImageItem> imageItemList = new ArrayList<ImageItem>();
    private List<VideoItem> videoItemList = new ArrayList<VideoItem>();
    /**
     * Bucket id to bucket, kept alongside bucketList so that both hold the same bucket objects;
     * the insertion order is kept.
     */
    private Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
    /**
     * Keyed by thumbnail path, or by the video id when that path is empty; recycle does not clear
     * it.
     */
    private HashMap<String, VideoItem> videoItemPicList = new HashMap<String, VideoItem>();
    /**
     * Image id to item. The page loaders use it to skip rows they have already turned into items,
     * so a row that comes back again is reused and not added to its bucket a second time.
     */
    private HashMap<Long, ImageItem> imageItemMap = new HashMap<Long, ImageItem>();
    private HashMap<Long, ImageItem> videoItemMap = new HashMap<Long, ImageItem>();
    /**
     * The only concurrent map here; getThumbnailUriByVideoPath writes it, and that method also
     * runs from the scheme handler registered in the constructor.
     */
    private Map<String, String> video2PathMap = new ConcurrentHashMap<String, String>();//key=视频文件路径 value=视频缩略图路径
    private List<String> mSelectedList = new ArrayList<String>();
    public final String TAG = "PhotoChooseHelper";
    private Context applicationContext;

    public Uri getThumbnailUriByVideoPath(String videoPath) {
        Uri path = null;
        VideoVO vo = new VideoVO();
        // Drops the scheme prefix so that only the JSON written by VideoVO.toJsonString is left to
        // parse.
        String json = videoPath.substring("video://".length());
        try {
            JSONObject jsonObject = new JSONObject(json);
            vo.id = jsonObject.optLong("id");
            vo.path = jsonObject.optString("path");
            vo.thumbnailPath = jsonObject.optString("thumbnailPath");
        } catch (JSONException e) {
            e.printStackTrace();
            return path;
        }
        Cursor cursor = null;
        try {
            // Queries by the parsed id, not by the path; id 0 results when the JSON has no "id"
            // field.
            cursor = Phenix.instance().applicationContext().getContentResolver()
                    .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, PATH_PROJECTION,
                            PATH_SELECTION, new String[]{vo.id + ""}, null);
            String filePath = "";
            if (cursor == null || !cursor.moveToFirst()) {
            } else {
                filePath = cursor.getString(0);
            }
            if (TextUtils.isEmpty(filePath)) {
                filePath = createThumbnailForVideo(vo);
            }
            File file = new File(filePath);
            // A zero-length file counts as missing, so thumbnails that were only partly written
            // are made again.
            if (file.exists() && file.length() > 0) {
                path = Uri.fromFile(file);
            } else {
                // A Uri is built here whatever createThumbnailForVideo returns, including an empty
                // path.
                filePath = createThumbnailForVideo(vo);
                file = new File(filePath);
                path = Uri.fromFile(file);
            }
            // The path is cached only for a file that exists, so getThumbnailPathByVideoPath can
            // answer later lookups without a query.
            if (file.exists() && !TextUtils.isEmpty(vo.path)) {
                video2PathMap.put(vo.path, file.getAbsolutePath());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Clears the lists and maps that the loaders fill. originPicMap, videoItemPicList and the
     * static ImageThumbnailSql keep their contents.
     */
    public void recycle() {
        video2PathMap.clear();
        mSelectedList.clear();
        bucketList.clear();
        bucketMap.clear();
        imageItemList.clear();
        videoItemList.clear();
        imageItemMap.clear();
        videoItemMap.clear();
    }

    public PhotoChooseHelper() {
        try {
            applicationContext = Env.getApplication();
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
        }
        if (applicationContext == null) {
            applicationContext = Phenix.instance().applicationContext();
        }
        Phenix.instance().registerLocalSchemeHandler(new LocalSchemeHandler() {
            @Override
            public boolean isSupported(String url) {
                return url != null && url.startsWith("video://");
            }

            @Override
            @SuppressLint("NewApi")
            public ResponseData handleScheme(String url) throws IOException {
                Uri thumbnailUriByVideoPath = getThumbnailUriByVideoPath(url);
                InputStream ins = null;
                if (thumbnailUriByVideoPath != null) {
                    ins = Phenix.instance().applicationContext().getContentResolver()
                            .openInputStream(thumbnailUriByVideoPath);
                } else {
                    throw new IOException("no video thumbnail: " + url);
                }
                // The available() byte count of the freshly opened stream is passed on as the
                // response length.
                return new ResponseData(ins, ins.available());
            }
        });
    }

    /**
     * Builds a column expression for the video query: a subquery that takes the data path of the
     * first videothumbnails row whose video_id matches video._id, named thumbnailpath. It relies
     * on the main table being aliased as video in the query.
     */
    private String createVideoThumbnailSql() {
        StringBuilder stringBuilder = new StringBuilder();
        String thumbnailTable = "th";
        String thumbnailIdName = "video_id";
        stringBuilder.append("(SELECT ").append(thumbnailTable).append(".").append(MediaStore.Video.Media.DATA)
                .append(" FROM ").append("videothumbnails")
                .append(" as ")
                .append(thumbnailTable).append(" where ").append(thumbnailTable).append(".").append(thumbnailIdName)
                .append("=")
                .append("video").append(".")
                .append(MediaStore.MediaColumns._ID)
                .append(" limit 1)")
                .append(" as ")
                .append("thumbnailpath");
        return stringBuilder.toString();
    }


    /**
     * Asks MediaStore for a mini thumbnail bitmap and saves it as a PNG. It uses vo.thumbnailPath
     * when that is set, and otherwise a file in DCIM/.thumbnails named by the MD5 of the video
     * path. Returns the saved path, or an empty string on any failure or for skipped types.
     */
    public String createThumbnailForVideo(VideoVO vo) {
        MessageLog.i(TAG, "开始缩略图创建,path=" + vo.path);
        Bitmap bitmap = null;
        try {
            //.m4v .VOB .vob .M4V .ts 格式不生成缩略图
            if (TextUtils.isEmpty(vo.path) || (!vo.path.endsWith(".m4v")) && !vo.path.endsWith(".VOB") && !vo.path.endsWith(".vob") && !vo.path.endsWith(".M4V") && !vo.path.endsWith(".ts")) {
                // Because && binds tighter than ||, this runs when the path is empty or when it
                // ends in none of the listed extensions; for example "a.mp4" passes and "a.ts"
                // falls through to the unsupported log.
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(applicationContext.getContentResolver(),
                        vo.id, MediaStore.Video.Thumbnails.MINI_KIND,
                        null);
                if (bitmap == null) {
                    MessageLog.i(TAG, "createThumbnailForVideo bitmap is null ");
                    return "";
                }
                if (!TextUtils.isEmpty(vo.thumbnailPath)) {
                    //缩略图地址存在
                    File file = new File(vo.thumbnailPath);
                    // saveBitmapToFile returns true when the file already exists, so an existing
                    // file at thumbnailPath is kept as it is and returned.
                    if (saveBitmapToFile(bitmap, file)) {
                        MessageLog.i(TAG, "缩略图地址存在 主动缩略图创建成功 " + vo.thumbnailPath);
                        return vo.thumbnailPath;
                    }
                } else {
                    //缩略图地址不存在 保存到默认地址
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails");
                    if (!file.exists() || !file.isDirectory()) {
                        if (!file.mkdirs()) {
                            MessageLog.i(TAG, "createThumbnailForVideo mkdir fail");
                            return "";
                        }
                    }
                    // Naming the file by the MD5 of the video path lets
                    // getThumbnailPathByVideoPath find the same file again without a database row.
                    File desFile = new File(file.getAbsolutePath(), MD5Util.getInstance().getMD5String(vo.path));
                    if (saveBitmapToFile(bitmap, desFile)) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Thumbnails.VIDEO_ID, vo.id);
                        values.put(MediaStore.Video.Thumbnails.DATA,
                                desFile.getAbsolutePath());
                        values.put(MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.MINI_KIND);
                        // The thumbnail row is registered in MediaStore only below Android Q; on Q
                        // the file is only written.
                        if (!AmpUtil.isAndroidQ()) {
                            applicationContext.getContentResolver()
                                    .insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                            values);
                        }
                        MessageLog.i(TAG, "缩略图地址不存在 主动缩略图创建成功 " + desFile.getAbsolutePath());
                        return desFile.getAbsolutePath();
                    }
                }
                MessageLog.i(TAG, "缩略图创建失败,path=" + vo.path);
                return "";
            }
            MessageLog.i(TAG, "createThumbnailForVideo type not support");
        } catch (Exception e) {
            MessageLog.i(TAG, "缩略图创建失败,e=" + e.toString() + ",path=" + vo.path);
        } catch (Error e) {
            MessageLog.i(TAG, "缩略图创建失败,e=" + e.toString() + ",path=" + vo.path);
        } finally {
            // The bitmap is recycled on every exit path; saveBitmapToFile has already written it
            // by then.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return "";
    }

    /**
     * Returns false for a null bitmap or file. An existing file counts as success and is not
     * overwritten. Otherwise the bitmap is written as PNG; for PNG the quality value 100 has no
     * effect because the format is lossless.
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File targetFile) {
        if (bitmap != null && targetFile != null) {
            if (targetFile.exists()) {
                return true;
            } else {
                try {
                    BufferedOutputStream t = new BufferedOutputStream(new FileOutputStream(targetFile));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, t);
                    t.close();
                    return true;
                } catch (IOException e) {
                    MessageLog.e(this.TAG, "failed to save frame", e);
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Orders items newest first by dateAdded. On equal dates a VideoItem comes before a plain
     * ImageItem, then higher ids come first. For example, an image and a video both at date 500
     * sort with the video first, and two images at 500 with ids 7 and 9 sort 9 then 7.
     */
    public static final Comparator<ImageItem> ORDER_COMPARATOR =
            new Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem p1, ImageItem p2) {
                    int result = Long.valueOf(p2.getDateAdded()).compareTo(
                            p1.getDateAdded());
                    if (result != 0) {
                        return result;
                    }
                    if (p1 instanceof VideoItem && !(p2 instanceof VideoItem)) {
                        return -1;
                    } else if (p2 instanceof VideoItem && !(p1 instanceof VideoItem)) {
                        return 1;
                    }
                    return Long.valueOf(p2.getImageId()).compareTo(
                            p1.getImageId());
                }
            };

    /**
     * Returns the cached static column when it is set. Otherwise it picks a thumbnails subquery
     * joined on images._id, or a plain "_id as thumbnailpath" when the probe says the images table
     * name cannot be used, and caches the result.
     */
    @WorkerThread
    private String createImageThumbnailSql() {
        if (!TextUtils.isEmpty(ImageThumbnailSql)) {
            return ImageThumbnailSql;
        }
        //images 表名可用时关联缩略图表，否则直接用 _id
        if (isTableNameImagesValid()) {
            // The correlated subquery returns the first thumbnails row for each image id, named
            // thumbnailpath so the DAO can read it like the video column.
            ImageThumbnailSql = "(SELECT th." + MediaStore.Images.Thumbnails.DATA + " FROM thumbnails as th where th." + MediaStore.Images.Thumbnails.IMAGE_ID + "=" + IMAGE_TABLE_NAME + "." + MediaStore.Images.Media._ID + " limit 1) as thumbnailpath";
        } else {
            // In this form thumbnailpath holds the image id, not a path.
            ImageThumbnailSql = "_id as thumbnailpath";
        }
        MessageLog.i(TAG, "createImageThumbnailSql ImageThumbnailSql=" + ImageThumbnailSql);
        return ImageThumbnailSql;

    }

    @WorkerThread
    private boolean isTableNameImagesValid() {
        Context context = this.applicationContext;
        if (context == null) {
            return true;
        }
        Cursor cursor = null;
        try {
            // The sort text appends "limit 1", so at most one row is read.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"images._id"}, null, null, "_id limit 1");
            if (cursor.getCount() > 0) {
                MessageLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=true");
                return true;
            } else {
                MessageLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=false");
                return false;
            }
        } catch (Exception e) {
            MessageLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=false");
        } catch (Error e) {
            MessageLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=false");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * With crossPageMode false it returns the cached bucketList unchanged. Otherwise it loads the
     * next page of album buckets with ids below bucketStartId, adds the video bucket once when
     * videos are allowed, and puts the all-media bucket first. New buckets go into both bucketMap
     * and bucketList.
     */
    public List<ImageBucket> getImageAndVideoBucketList(boolean crossPageMode, boolean couldChooseShortVideo, String bucketStartId, int limit) {
        if (!crossPageMode) {
            return bucketList;
        }
        ImageBucket imageBucket;
        String[] columnName = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "count(" + MediaStore.Images.Media._ID + ") as count"};
        ImageBucketDAO bucketDAO = (ImageBucketDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.IMAGEBUCKET);
        // The selection text embeds "GROUP BY (bucket_id", leaving an unbalanced parenthesis at
        // each end, and the count(_id) column then counts per bucket. Buckets come back in
        // descending id order, at most limit of them.
        List<ImageBucket> bucketList = bucketDAO.queryList(columnName, "bucket_id < ? AND bucket_id IS NOT NULL AND bucket_display_name IS NOT NULL) GROUP BY (bucket_id", new String[]{bucketStartId}, "bucket_id desc limit " + limit);
        if (bucketList != null) {
            for (ImageBucket bucket : bucketList) {
                if (bucketMap.get(bucket.getBucketId()) == null) {
                    bucketMap.put(bucket.getBucketId(), bucket);
                    this.bucketList.add(bucket);
                    // Items loaded for a new bucket go only into that bucket's list and the shared
                    // maps, because the result list is null.
                    getImageListPage(new PhotoSelector(1, Long.MAX_VALUE, 0, Long.MAX_VALUE, bucket.getBucketId()), null);
                } else {
                    // For a bucket already known, only its count is refreshed from the grouped
                    // query.
                    bucketMap.get(bucket.getBucketId()).setCount(bucket.getCount());
                }

            }

        }
        if (couldChooseShortVideo) {
            if (bucketMap.get(VIDEO_BUCKET_ID) == null) {
                columnName = new String[]{"count(*) as count"};
                VideoBucketDAO videoBucketDAO = (VideoBucketDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.VIDEOBUCKET);
                imageBucket = videoBucketDAO.queryOne(columnName, null, null);
                if (imageBucket != null) {
                    bucketMap.put(imageBucket.getBucketId(), imageBucket);
                    // Inserted at index 0; the all-media bucket added below is also inserted at 0,
                    // so it ends up first with this one second.
                    this.bucketList.add(0, imageBucket);
                    getVideoListPage(new PhotoSelector(1, Long.MAX_VALUE, 0, Long.MAX_VALUE, "photochoose_all_bucket"), null);
                }
            }
        }
        // The all-media bucket is created once with an empty item list; getImagesAndVideoListPage
        // fills that list later.
        if (bucketMap.get("photochoose_all_bucket") == null) {
            imageBucket = new ImageBucket();
            imageBucket.setBucketName(couldChooseShortVideo ? ALL_PIC_BUCKET_NAME : "所有图片");
            imageBucket.setBucketId("photochoose_all_bucket");
            String[] columns = {"count(_id) as count"};
            int allcount = 0;
            // Every row count is summed, so the total is right whether the query returns one row
            // or one per group.
            List<ImageBucket> counts = bucketDAO.queryList(columns, "bucket_id IS NOT NULL AND  bucket_display_name IS NOT NULL", null);
            if (counts != null) {
                for (ImageBucket countBucket : counts) {
                    allcount += countBucket.getCount();
                }
            }
            imageBucket.setCount(allcount);
            imageBucket.setImageList(new ArrayList<ImageItem>());
            this.bucketList.add(0, imageBucket);
            bucketMap.put(imageBucket.getBucketId(), imageBucket);
        }
        return this.bucketList;
    }

    @WorkerThread
    public void getImageListPage(PhotoSelector selector, List<ImageItem> result) {
        long start = System.currentTimeMillis();
        String[] columnName = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATE_ADDED,
                createImageThumbnailSql(),
                MediaStore.MediaColumns.SIZE
        };

        ImageDAO imageDAO = (ImageDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.MEDIA_ALL);
        String imageFilterStr;
        // HEIC and HEIF rows are left out unless the business config value is exactly "1"; the
        // filter text ends in AND so it can be prefixed to either selection.
        if ("1".equals(ConfigCenterManager.getBusinessConfig(KEY_ENABLE_HEIF, "0"))) {
            imageFilterStr = "";
        } else {
            imageFilterStr = MediaStore.Images.Media.MIME_TYPE + " != 'image/heic' AND "
                    + MediaStore.Images.Media.MIME_TYPE + " != 'image/heif' AND ";
        }
        List<MediaVO> mediaVOList;

        // The all-media bucket id means no bucket filter; any other id adds a bucket_id match as
        // the first bound argument.
        if (TextUtils.equals("photochoose_all_bucket", selector.getBucketId())) {
            mediaVOList = imageDAO.queryList(columnName,
                    imageFilterStr + "(("
                            + MediaStore.Images.Media.DATE_ADDED + "=?" + " and " + MediaStore.Images.Media._ID + "<?)"
                            + " or"
                            + " " + MediaStore.Images.Media.DATE_ADDED + "<?)",
                    new String[]{selector.getStartTime() + "", selector.getStartId() + "", selector.getStartTime() + ""},
                    MediaStore.Images.Media.DATE_ADDED + " desc," + MediaStore.Images.Media._ID + " desc limit " + selector.getPageCount());
        } else {
            mediaVOList = imageDAO.queryList(columnName,
                    imageFilterStr
                            + MediaStore.Images.Media.BUCKET_ID + "=? " + "and ("
                            + "(" + MediaStore.Images.Media.DATE_ADDED + "=?" + " and " + MediaStore.Images.Media._ID + "<?)"
                            + " or"
                            + " " + MediaStore.Images.Media.DATE_ADDED + "<?)",
                    new String[]{selector.getBucketId(), selector.getStartTime() + "", selector.getStartId() + "", selector.getStartTime() + ""},
                    MediaStore.Images.Media.DATE_ADDED + " desc," + MediaStore.Images.Media._ID + " desc limit " + selector.getPageCount());
        }
        if (mediaVOList != null && !mediaVOList.isEmpty()) {
            for (MediaVO vo : mediaVOList) {
                // A row already turned into an item is only passed to result, so a bucket never
                // gets the same image twice.
                if (imageItemMap.get(vo.id) != null) {
                    if (result != null) {
                        result.add(imageItemMap.get(vo.id));
                    }
                    continue;
                }
                ImageItem imageItem = new ImageItem();
                imageItem.setImageId(vo.id);
                imageItem.setImagePath(vo.path);
                imageItem.setOrientation(vo.orientation);
                // A zero date_added falls back to the file's modification time, with milliseconds
                // divided by 1000 to match the seconds MediaStore uses. Without a readable file,
                // Long.MAX_VALUE makes ORDER_COMPARATOR sort the item first.
                if (vo.dateAdded != 0) {
                    imageItem.setDateAdded(vo.dateAdded);
                } else {
                    if (!TextUtils.isEmpty(vo.path) && new File(vo.path).exists()) {
                        imageItem.setDateAdded(new File(vo.path).lastModified() / 1000L);
                    } else {
                        imageItem.setDateAdded(Long.MAX_VALUE);
                    }
                }
                // When the thumbnail column is empty, the full image path is used as the
                // thumbnail.
                if (!TextUtils.isEmpty(vo.thumbnailPath)) {
                    imageItem.setThumbnailPath(vo.thumbnailPath);
                } else {
                    imageItem.setThumbnailPath(vo.path);
                }
                imageItem.size = vo.size;
                originPicMap.put(vo.path, imageItem.getImagePath());
                // Rows without a bucket id or name go into no bucket, but they still go into
                // result and the maps.
                if (!TextUtils.isEmpty(vo.bucketId) && !TextUtils.isEmpty(vo.bucketName)) {
                    ImageBucket bucket;
                    if (bucketMap.get(vo.bucketId) == null) {
                        bucket = new ImageBucket();
                        bucket.setBucketId(vo.bucketId);
                        bucket.setImageList(new ArrayList<ImageItem>());
                        bucket.setBucketName(vo.bucketName);
                        bucketMap.put(vo.bucketId, bucket);
                        bucketList.add(bucket);
                    }
                    bucketMap.get(vo.bucketId).getImageList().add(imageItem);
                }
                if (result != null) {
                    result.add(imageItem);
                }
                imageItemMap.put(imageItem.getImageId(), imageItem);
                imageItemList.add(imageItem);
            }
            // A bucket's count is raised to its loaded list size when the count is zero or smaller
            // than the list, so it never shows fewer items than it holds.
            for (ImageBucket bucket : bucketList) {
                if (bucket.getCount() == 0 || bucket.getImageList().size() > bucket.getCount()) {
                    bucket.setCount(bucket.getImageList().size());
                }
            }
        }

        long end = System.currentTimeMillis();
        MessageLog.i(TAG, "getImageListPage spend=" + (end - start) + ",selectot=" + selector + ",result size=" + (result != null ? result.size() : 0));
    }

    @WorkerThread
    public void getVideoListPage(PhotoSelector selector, List<VideoItem> result) {
        long start = System.currentTimeMillis();
        String[] columnName = null;
        // android q
        if (!AmpUtil.isAndroidQ()) {
            columnName = new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.ALBUM,
                    MediaStore.Video.Media.ARTIST,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.DATE_ADDED,
                    createVideoThumbnailSql()
            };
        }
        VideoDAO videoDAO = (VideoDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.VIDEO);
        List<VideoVO> mediaVOList;
        if (TextUtils.equals("photochoose_all_bucket", selector.getBucketId())) {
            mediaVOList = videoDAO.queryList(columnName,
                    "("
                            + "(" + MediaStore.Video.Media.DATE_ADDED + "=?" + " and " + MediaStore.Video.Media._ID + "<?)"
                            + " or"
                            + " (" + MediaStore.Video.Media.DATE_ADDED + "<?" + " and " + MediaStore.Video.Media.DATE_ADDED + ">=?" + ")"
                            + ") and " + MediaStore.MediaColumns.SIZE + "<?",
                    new String[]{selector.getStartTime() + "", selector.getStartId() + "", selector.getStartTime() + "", selector.getEndTime() + "", selector.getMaxSize() + ""},
                    MediaStore.Video.Media.DATE_ADDED + " desc," + MediaStore.Video.Media._ID + " desc limit " + selector.getPageCount());
        } else {
            mediaVOList = videoDAO.queryList(columnName,
                    "("
                            + "(" + MediaStore.Video.Media.DATE_ADDED + "=?" + " and " + MediaStore.Video.Media._ID + "<?)"
                            + " or"
                            + " (" + MediaStore.Video.Media.DATE_ADDED + "<?" + " and " + MediaStore.Video.Media.DATE_ADDED + ">=?" + ")"
                            + ") and " + MediaStore.MediaColumns.SIZE + "<?"
                            + " and " + MediaStore.Video.Media.BUCKET_ID + "=?",
                    new String[]{selector.getStartTime() + "", selector.getStartId() + "", selector.getStartTime() + "", selector.getEndTime() + "", selector.getMaxSize() + "",
                            selector.getBucketId()},
                    MediaStore.Video.Media.DATE_ADDED + " desc," + MediaStore.Video.Media._ID + " desc limit " + selector.getPageCount());
        }

        if (mediaVOList != null && !mediaVOList.isEmpty()) {
            for (VideoVO vo : mediaVOList) {
                if (videoItemMap.get(vo.id) != null) {
                    if (result != null) {
                        result.add((VideoItem) videoItemMap.get(vo.id));
                    }
                    continue;
                }

                if (TextUtils.isEmpty(vo.thumbnailPath) || !new File(vo.thumbnailPath).exists()) {
                    vo.thumbnailPath = VIDEO_SCHEME + vo.toJsonString();
                }
                VideoItem videoItem = new VideoItem();
                if (TextUtils.isEmpty(vo.thumbnailPath)) {
                    videoItemPicList.put(vo.id + "", videoItem);
                } else {
                    videoItemPicList.put(vo.thumbnailPath, videoItem);
                }
                videoItem.setImageId(vo.id);
                videoItem.setImagePath(vo.thumbnailPath);
                videoItem.setThumbnailPath(vo.thumbnailPath);
                videoItem.setVideoPath(vo.path);
                videoItem.setDuration(vo.duration);
                videoItem.setSize(vo.size);
                // Same date fallback as for images: file modification time in seconds, or
                // Long.MAX_VALUE when the file is unreadable.
                if (vo.dateAdd != 0) {
                    videoItem.setDateAdded(vo.dateAdd);
                } else {
                    if (!TextUtils.isEmpty(vo.path) && new File(vo.path).exists()) {
                        videoItem.setDateAdded(new File(vo.path).lastModified() / 1000L);
                    } else {
                        videoItem.setDateAdded(Long.MAX_VALUE);
                    }

                }

                if (result != null) {
                    result.add(videoItem);
                }
                // The video bucket is created on first use when getImageAndVideoBucketList has not
                // yet added one under this id.
                if (bucketMap.get(VIDEO_BUCKET_ID) == null) {
                    ImageBucket imageBucket = new ImageBucket();
                    imageBucket.setBucketId(VIDEO_BUCKET_ID);
                    imageBucket.setImageList(new ArrayList<ImageItem>());
                    imageBucket.setBucketName(VIDEO_BUCKET_NAME);
                    bucketMap.put(imageBucket.getBucketId(), imageBucket);
                    bucketList.add(imageBucket);
                }
                bucketMap.get(VIDEO_BUCKET_ID).getImageList().add(videoItem);

                videoItemList.add(videoItem);
                videoItemMap.put(videoItem.getImageId(), videoItem);
            }
        }
        long end = System.currentTimeMillis();
        MessageLog.i(TAG, "getVideoListPage spend=" + (end - start) + ",selectot=" + selector + ",result size=" + (result != null ? result.size() : 0));
    }

    @WorkerThread
    public void getAllImagesAndVideoList(List<ImageItem> result) {
        long start = System.currentTimeMillis();
        PhotoSelector photoSelector = new PhotoSelector(Integer.MAX_VALUE, Long.MAX_VALUE, 0, Long.MAX_VALUE, "photochoose_all_bucket");
        List<ImageItem> imageList = new ArrayList<>();
        List<ImageItem> imageItems = new ArrayList<ImageItem>();
        List<VideoItem> videoItems = new ArrayList<VideoItem>();
        getImageListPage(photoSelector, imageItems);
        imageList.addAll(imageItems);
        // This selector differs from the image one only in its fourth argument, which is 0 here.
        PhotoSelector videoSelector = new PhotoSelector(Integer.MAX_VALUE, Long.MAX_VALUE, 0, 0, "photochoose_all_bucket");
        getVideoListPage(videoSelector, videoItems);
        imageList.addAll(videoItems);
        Collections.sort(imageList, ORDER_COMPARATOR);
        if (result != null) {
            result.addAll(imageList);
        }
        long end = System.currentTimeMillis();
        MessageLog.i(TAG, "getImagesAndVideoListPage spend=" + (end - start) + ",selectot=" + photoSelector + ",result size=" + (result != null ? result.size() : 0));

    }

    @WorkerThread
    public void getImagesAndVideoListPage(PhotoSelector photoSelector, List<ImageItem> result) {
        long start = System.currentTimeMillis();
        List<ImageItem> imageList = new ArrayList<>();
        List<ImageItem> imageItems = new ArrayList<ImageItem>();
        List<VideoItem> videoItems = new ArrayList<VideoItem>();
        getImageListPage(photoSelector, imageItems);
        imageList.addAll(imageItems);
        // Since the image page is ordered newest first, its last item holds the oldest date on the
        // page.
        PhotoSelector videoSelector = new PhotoSelector(Integer.MAX_VALUE, photoSelector.getStartTime(), imageItems.isEmpty() ? 0 : Long.valueOf(imageItems.get(imageItems.size() - 1).getDateAdded()), 0, "photochoose_all_bucket");
        getVideoListPage(videoSelector, videoItems);
        imageList.addAll(videoItems);
        Collections.sort(imageList, ORDER_COMPARATOR);
        if (result != null) {
            result.addAll(imageList);
        }
        ImageBucket firstBucket = bucketMap.get("photochoose_all_bucket");
        if (firstBucket != null) {
            // The merged page is appended, so the all-media bucket keeps growing in page order
            // across calls.
            firstBucket.getImageList().addAll(imageList);
        }
        long end = System.currentTimeMillis();
        MessageLog.i(TAG, "getImagesAndVideoListPage spend=" + (end - start) + ",selectot=" + photoSelector + ",result size=" + (result != null ? result.size() : 0));
    }

    public List<VideoItem> getVideoItemList() {
        return videoItemList;
    }

    /**
     * Looks up the cached thumbnail path first. On Android Q it then tries the MediaStore
     * thumbnail row by video id and the MD5-named file in DCIM/.thumbnails, and returns an empty
     * string when that directory is missing. Last, it creates the thumbnail through
     * getThumbnailUriByVideoPath and reads the cache again.
     */
    public String getThumbnailPathByVideoPath(VideoItem video, String videoPath) {
        String thumbnailPath = video2PathMap.get(videoPath);
        if (thumbnailPath != null) {
            return thumbnailPath;
        } else {
            MessageLog.w(TAG, "### video thumbnail not exist");
        }
        if (AmpUtil.isAndroidQ()) {
            Cursor cursor = null;
            String[] projs = {MediaStore.Video.Thumbnails.DATA};
            try {
                cursor = Phenix.instance().applicationContext().getContentResolver()
                        .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projs,
                                PATH_SELECTION, new String[]{video.getImageId() + ""}, null);
                if (cursor == null || !cursor.moveToFirst()) {
                } else {
                    String path = cursor.getString(0);
                    // A row whose file is missing or empty is skipped, so the lookup goes on to
                    // the MD5-named file.
                    if (new File(path).exists() && new File(path).length() > 0) {
                        return path;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails");
            if (!file.exists() || !file.isDirectory()) {
                MessageLog.w(TAG, "### thumbnail directory not exist");
                return "";
            }
            // The same naming rule createThumbnailForVideo uses when no thumbnail path is given.
            File desFile = new File(file.getAbsolutePath(), MD5Util.getInstance().getMD5String(videoPath));
            if (desFile.exists()) {
                return desFile.getAbsolutePath();
            }
        }
        // The JSON carries only id and path, so createThumbnailForVideo writes to the default
        // DCIM/.thumbnails location.
        VideoVO videoVO = new VideoVO();
        videoVO.id = video.getImageId();
        videoVO.path = videoPath;
        // The returned Uri is not used here; the call matters because it stores the path in
        // video2PathMap when the file exists.
        getThumbnailUriByVideoPath(VIDEO_SCHEME + videoVO.toJsonString());
        thumbnailPath = video2PathMap.get(videoPath); // 重新获取下
        if (thumbnailPath != null) {
            MessageLog.w(TAG, "### video thumbnail recreate");
            return thumbnailPath;
        } else {
            MessageLog.w(TAG, "### video thumbnail is empty");
            return "";
        }
    }

}
