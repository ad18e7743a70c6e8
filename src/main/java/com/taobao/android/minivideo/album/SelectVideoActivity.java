/*
 * Lets the user pick an MP4 video from the device's media store and broadcasts details of the
 * chosen one. onCreate binds a grid to the shared videoInfos list, then starts a background thread
 * that queries MediaStore, reads a duration and first frame per file, and posts each result to the
 * UI thread to append and refresh. Tapping an item reads the file's duration, width, height and
 * size, sends them with the request's sequence id as local and package-scoped broadcasts, then
 * closes. onDestroy unregisters the receiver and recycles the thumbnails.
 */
package com.taobao.android.minivideo.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.etao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择
 */
public class SelectVideoActivity extends Activity {

    private static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 34;
    private ImageView closeTiv;
    public  Activity  activity;
    public  List<VideoInfo> videoInfos;
    public  GridViewAdapter adapter;

    private static final String MIME_TYPE_MP4 = "video/mp4";
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * 序列Id
     */
    private String seqId;
    private BroadcastReceiver selectReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bq);
        // The adapter holds this same list; it is appended only inside runOnUiThread, so adapter
        // reads and writes stay on the main thread.
        videoInfos = new ArrayList<VideoInfo>();
        activity = this;

        // Copied into every intent sent by sendLocalBroadCast; null when the launching intent
        // lacks the extra.
        seqId = getIntent().getStringExtra("VIDEO_SELECT_SEQ_ID");

        GridView gl = (GridView)findViewById(R.id.aau);
        adapter = new GridViewAdapter(this, videoInfos);
        gl.setAdapter(adapter);

        // The media query and frame decoding run here, off the main thread, one file at a time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLogcalVideoPath();
            }
        }).start();

        // 监听选择好的视频信息
        LocalBroadcastManager.getInstance(this)
                             .registerReceiver(selectReceiver = new BroadcastReceiver() {
                                                   @Override
                                                   public void onReceive(Context context, Intent intent) {
                                                       System.out.println("-------->收到了选择信息的广播");
                                                       // Listens on the same action that item clicks send
                                                       // locally; it only prints the "video_info" extra and
                                                       // stores nothing.
                                                       VideoInfo videoInfo = (VideoInfo)intent.getExtras()
                                                                                              .get("video_info");
                                                       System.out.println("----->" + videoInfo);

                                                   }
                                               },
                                               new IntentFilter("select_video_info"));

        gl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the adapter, which is backed by videoInfos.
                VideoInfo videoInfo = (VideoInfo)adapter.getItem(position);
                // Metadata is read synchronously on the UI thread before the activity closes.
                sendLocalBroadCast("select_video_info", videoInfo.path);
                finish();
            }
        });
        closeTiv = (ImageView) findViewById(R.id.bta);
        closeTiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 读取本地视频文件
     */
    public void getLogcalVideoPath() {
        ContentResolver cr = getContentResolver();
        Uri localVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.TITLE,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.WIDTH,
            MediaStore.Video.VideoColumns.HEIGHT
        };

        // A bound argument keeps only rows whose MIME type is "video/mp4", ordered newest first by
        // DATE_ADDED.
        String selection = MediaStore.Video.VideoColumns.MIME_TYPE + "=?";
        String[] selectionArg = new String[]{MIME_TYPE_MP4};
        String order = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC";
        Cursor query = cr.query(localVideoUri, projection, selection, selectionArg, order);
        if (query == null) {
            return;
        }
        // Only the DATA path column is read; each row posts its own UI update, so the grid fills
        // progressively.
        while (query.moveToNext()) {
            String data = query.getString(query.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
            final VideoInfo videoInfo = getVideoInfo(data);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Files that were missing, empty or failed to decode leave path null and are
                    // skipped, yet the adapter is still notified.
                    if(!TextUtils.isEmpty(videoInfo.path)) {
                        videoInfos.add(videoInfo);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
        query.close();
    }

    /**
     * Returns a VideoInfo with null fields when the file is missing, zero-length or extraction
     * throws, and returns null if release throws.
     */
    public VideoInfo getVideoInfo(String path){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        VideoInfo videoInfo = new VideoInfo();
        try {
            final File file = new File(path);
            if (file.exists() && file.length() > 0) {

                mmr.setDataSource(path);
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Takes the sync frame closest to time 0 as the thumbnail; duration stays the raw
                // millisecond string.
                Bitmap bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                videoInfo.path = path;
                videoInfo.frame = bitmap;
                videoInfo.duration = duration;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs on every path so the retriever's resources are freed whether extraction
            // succeeded or failed.
            try {
                mmr.release();
            } catch (RuntimeException | java.io.IOException ex) {
                return null;
            }
        }
        return videoInfo;
    }

    public void sendLocalBroadCast(String action, String path) {
        // 创建意图
        Intent intent = new Intent(action);
        intent.putExtra("VIDEO_SELECT_SEQ_ID", seqId);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        VideoModel videoModel = new VideoModel();
        videoModel.apFilePath = path;
        // Milliseconds become whole seconds by integer division, e.g. 65432 ms gives 65.
        videoModel.duration = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION)
            / 1000;
        videoModel.height = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        videoModel.width = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        // Bytes become kilobytes truncated by dividing by 1024, e.g. 1,500,000 bytes gives 1464.
        videoModel.size = new File(videoModel.apFilePath).length()
            / 1024;
        // 传递数据
        intent.putExtra("video_model", videoModel);
        try {
            // Released only after all four metadata reads are done.
            retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        // 发送本地广播和全局广播
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // After the local send, the intent is limited to this app's package and sent system-wide,
        // so receivers registered on a Context also get it.
        intent.setPackage(getPackageName());
        getApplication().sendBroadcast(intent);
    }

    /**
     * A missing key yields 0; a non-numeric value makes Long.parseLong throw
     * NumberFormatException.
     */
    private static long parseMetadata(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(selectReceiver);
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo == null) {
                continue;
            }
            // The isRecycled check avoids recycling twice; clearing the field drops the reference
            // to the freed bitmap.
            if (videoInfo.frame != null && !videoInfo.frame.isRecycled()) {
                videoInfo.frame.recycle();
                videoInfo.frame = null;
            }
        }
    }
}
