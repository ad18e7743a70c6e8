/*
 * Lets the user pick a segment of a local video and crop it. On creation it checks the intent's
 * path, makes a thumbnail folder on external storage and starts a pool task. That task saves one
 * JPEG per half second and appends matching entries to the shared thumbsDatas list on the UI
 * thread. The RangeBar thumbs and the scroll position of the thumbnail strip together set
 * startTime and endTime in half-second steps, and the preview seeks to the start. The crop button
 * passes those times, in microseconds, to the encoder on the pool, broadcasts the result's
 * VideoModel and closes the page at once.
 */
package com.taobao.android.minivideo.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.minivideo.utils.FileUtil;
import com.taobao.etao.R;
import com.taobao.media.MediaEncoderMgr;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description : 视频裁剪的页面
 */
public class VideoEditActivity extends Activity implements RangeBar.OnRangeBarChangeListener {
    private static final String TAG = "VideoEditActivity";
    public RecyclerView recyclerview;
    public LinearLayoutManager linearLayoutManager;
    public RangeBar rangeBar;
    public FrameLayout fram;
    public VideoView uVideoView;
    public Adapter adapter;
    //缩略图保存的目录
    public String parentPath;
    //视频的地址
    public String videoPath;
    private String videoResutlDir;
    //一个中间dataList
    private List<Data> thumbsDatas;
    //最核心的线程池
    public ExecutorService executorService = Executors.newFixedThreadPool(3);
    private long duration;
    private String videoResutl;
    //拿到的最大时长
    private int maxDuration;
    //这个是进入页面的时候算出来的
    private long videoTime;
    //开始时间和结束时间
    public int startTime;
    public int endTime;
    /**
     * Number of thumbnail slots across the rangeBar width; it sets the thumbnail width, the
     * recycled view pool size and the initial right thumb index.
     */
    private final int IMAGE_NUM = 15;
    private int imagCount = 0;
    //这个是可见的第一个和最后一个
    public int firstItem = 0;
    public int lastItem = 0;
    private TextView cutVedioView;
    private String durationStr;
    private int leftThumbIndex = 0;
    private int rightThumbIndex = IMAGE_NUM;
    private TextView durationTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature request must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b3);
        Intent intent = getIntent();
        if (intent != null) {
            maxDuration = intent.getIntExtra("maxDuration", 0);
            duration = intent.getLongExtra("duration", 0);
        }
        durationStr = "/" + duration + "s";
        // Until a thumb moves, endTime is the largest span in half-second steps: a maxDuration of
        // 15 s gives 30.
        endTime = maxDuration * 2;
        thumbsDatas = new ArrayList<>();
        recyclerview = (RecyclerView)findViewById(R.id.b50);
        rangeBar = (RangeBar)findViewById(R.id.b3u);
        fram = (FrameLayout)findViewById(R.id.a9z);
        uVideoView = (VideoView)findViewById(R.id.c2a);
        cutVedioView = (TextView)findViewById(R.id.lb);
        rangeBar.setMaxDuration(maxDuration * 2);
        videoPath = getIntent().getStringExtra("path");
        // Without an existing file nothing else is set up, and the page closes before any
        // thumbnail work starts.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The seconds-since-epoch suffix gives each visit its own thumbnail folder.
        String tempName = "temp" + System.currentTimeMillis() / 1000;//放图片的临时目录名
        parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "test"
            + File.separator + tempName + File.separator;
        videoResutlDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "test"
            + File.separator + "clicp";
        File file = new File(parentPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps up to IMAGE_NUM thumbnail views of view type 0 for reuse while scrolling.
        pool.setMaxRecycledViews(0, IMAGE_NUM);
        recyclerview.setRecycledViewPool(pool);
        videoTime = UIUtil.getVideoDuration(videoPath);
        initData();
        initView();
    }

    private void initView() {
        linearLayoutManager = new LinearLayoutManager(VideoEditActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new Adapter(this, thumbsDatas);
        adapter.setParentPath(parentPath);
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(onScrollListener);
        rangeBar.setOnRangeBarChangeListener(this);
        uVideoView.setVideoPath(videoPath);
        uVideoView.start();
        cutVedioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String apFilepath = FileUtil.getSDPath(getApplicationContext())
                                    + FileUtil.getRandomFileName(FileUtil.MP4_FILE_SUFFIX);
                                // The times count half seconds, so multiplying by 1,000,000 and
                                // halving gives microseconds: a startTime of 8 becomes 4,000,000
                                // µs.
                                MediaEncoderMgr.VideoSeekerAndRotationFilter(videoPath, apFilepath, startTime
                                    * 1000 * 1000 / 2, endTime * 1000 * 1000 / 2);
                                // If reading the new file's metadata throws here, the catch below
                                // reports the failure instead.
                                sendLocalBroadCast("get_video_info_from_album_action", apFilepath);
                            } catch (Exception e) {
                                TLog.loge(TAG, "视频裁剪出问题了");
                                // a toast needs the main thread's looper; this runs on the pool
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "裁剪失败了", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The page closes right after the task is queued; the shutdown in onDestroy
                    // still lets the queued crop run to the end.
                    finish();
                }
            }
        });
        durationTv = (TextView)findViewById(R.id.bym);
        // The label shows the selected span, then the total length, e.g. "15s/30s".
        durationTv.setText(maxDuration + "s" + durationStr);
    }

    private void initData() {//初始化下数据
        File file = new File(parentPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Decodes a thumbnail for every half second of the whole video.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                getKeyFrames(videoPath, 100, 2, null);
            }
        });
    }

    //关闭按钮
    public void click2(View view) {
        finish();
    }

    //这个是传入总时长的数据List
    public List<Data> getDataList(long videoTime) {
        List<Data> datas = new ArrayList<Data>();
        int duration = (int)(videoTime / 1000);
        // videoTime is in milliseconds and is truncated to whole seconds: 7500 ms gives 7 s and 14
        // entries, and imagCount is left at 14.
        for (imagCount = 0; imagCount < duration * 2; imagCount++) {
            datas.add(new Data(imagCount, "temp" + imagCount + ".jpg"));
        }
        return datas;
    }

    //这个回调传入左右区域index,用来计算开始和结束时间
    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
        this.leftThumbIndex = leftThumbIndex;
        this.rightThumbIndex = rightThumbIndex;
        calStartEndTime();
    }

    public void calStartEndTime() {
        // The span in half-second steps. Thumb indexes are relative to the first visible
        // thumbnail, and firstItem shifts them to absolute positions. Example: firstItem 6 with
        // thumbs at 2 and 10 gives startTime 8, endTime 16, a seek to 4000 ms and the label
        // "4.0s".
        int videoTime = rightThumbIndex - leftThumbIndex;
        startTime = firstItem + leftThumbIndex;
        endTime = startTime + videoTime;
        if (!uVideoView.isPlaying()) {
            uVideoView.start();
        }
        // seekTo takes milliseconds, so half-second steps times 1000 are halved.
        uVideoView.seekTo(startTime * 1000 / 2);
        durationTv.setText(videoTime / 2.0f + "s" + durationStr);
    }

    //在线程池里解码视频的关键帧
    public void runImagDecodTask(final int start, final int offset) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                decodeFrameRange(start, offset);
            }
        });
    }

    private void decodeFrameRange(int start, int offset) {
        // Each task opens its own retriever, so pool threads never share one.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            for (int i = start; i < start + offset; i++) {
                // Frames already on disk, from getKeyFrames or an earlier range, are skipped.
                if (UIUtil.isFileExist(parentPath + "temp" + i + ".jpg")) {
                    continue;
                }
                // Index i times 500 ms, in microseconds: index 3 gives 1,500,000 µs.
                saveFrame(retriever, i, i * 500L * 1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try { retriever.release(); } catch (Exception e) { }
        }
        // The refresh is posted even when decoding fails partway, so the files saved so far still
        // show.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Visible positions are read only once scrolling settles, so passing positions never
            // move the selection.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastItem = linearLayoutManager.findLastVisibleItemPosition();
                List<Data> dataList = adapter.getDataList();
                // Finds the first visible thumbnail whose file is missing and decodes from there
                // through the last visible one. Example: first 10, last 24, missing at 13 gives
                // indexes 13 to 24, which is 12 frames.
                for (int i = firstItem; i <= lastItem; i++) {
                    if (!UIUtil.isFileExist(parentPath + dataList.get(i).getImageName())) {//图片还没生成
                        runImagDecodTask(i, lastItem - i + 1);
                        break;
                    }
                }
            }
            // This runs on every scroll state change, so the preview reseeks using the last
            // settled firstItem.
            calStartEndTime();
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The rangeBar has a measured width only after layout; on gaining focus that width is
            // split into IMAGE_NUM thumbnail slots.
            adapter.setImagWidth(rangeBar.getMeasuredWidth() / IMAGE_NUM);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        uVideoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uVideoView != null) {
            uVideoView.stopPlayback();
        }
        // shutdown refuses new tasks but lets running and queued decode or crop tasks finish.
        executorService.shutdown();
    }

    //传入视频文件名，转图的个数，间隔，还有Bitmap回调
    public void getKeyFrames(final String filePath, final int totalFrames, final int interval,
                             final OnGetFramesListener callback) {
        // Runs on a pool thread; the list change and the adapter refresh are posted to the
        // UI thread.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // The duration is in milliseconds. If it is missing, parseInt throws, the catch below
            // absorbs it and no thumbnails are added.
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // One frame per 500 ms, truncated: 7300 ms gives indexes 0 to 13.
            for (int i = 0; i < duration / 500; i++) {
                saveFrame(retriever, i, i * 1000 * 1000 / 2);
                //半秒一张图
                final int index = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thumbsDatas.add(new Data(index, "temp" + index + ".jpg"));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try { retriever.release(); } catch (Exception e) { }
        }
    }

    /** Saves the frame nearest timeUs as temp{i}.jpg and frees its pixels at once. */
    private void saveFrame(MediaMetadataRetriever retriever, int i, long timeUs) {
        // CLOSEST_SYNC picks the nearest key frame, so neighbouring indexes can hold the same
        // picture.
        Bitmap bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        PictureUtils.saveImageToSDForEdit(bitmap, parentPath, "temp" + i + ".jpg");
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A per-frame callback type matching the callback parameter of getKeyFrames.
     */
    interface OnGetFramesListener {
        void onKeyFrame(Bitmap bitmap, int count);
    }

    /**
     * Shrinks the bitmap so its longer side fits ivWidth, keeping the aspect ratio and never
     * enlarging. Example: 1280×720 with ivWidth 96 gives scale 0.075 and 96×54. It returns origin
     * itself when ivWidth ≤ 0 or no scaling is needed, and origin is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int ivWidth) {
        if (ivWidth <= 0) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        float scale = 1.0f;
        int newWidth = Math.max(width, height);
        if (newWidth > ivWidth) {
            scale = ivWidth * 1.0f / newWidth;
        }
        Bitmap newBM = origin;
        if (scale != 1) {
            int newW = Math.round(width * scale);
            int newH = Math.round(height * scale);
            newBM = Bitmap.createScaledBitmap(origin, newW, newH, true);
        }
        return newBM;
    }

    /**
     * Reads the cropped file's metadata into a VideoModel and broadcasts it within the app's
     * process. Duration is milliseconds truncated to seconds, and size is bytes divided by 1024. A
     * missing metadata value makes parseLong throw to the caller, and then nothing is sent.
     */
    public void sendLocalBroadCast(String ACTION, String path) {
        final Intent intent = new Intent(ACTION);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            VideoModel videoModel = new VideoModel();
            videoModel.apFilePath = path;
            videoModel.duration =
                Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                    / 1000;
            videoModel.height =
                Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoModel.width =
                Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoModel.size = ((new File(videoModel.apFilePath)).length() + 0.0d) / 1024.0d;
            intent.putExtra("video_model", videoModel);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } finally {
            // Released in finally, after the broadcast is sent or when an exception stops it.
            try { mediaMetadataRetriever.release(); } catch (Exception e) { }
        }
    }
}
