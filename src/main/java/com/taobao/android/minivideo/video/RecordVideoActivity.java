/*
 * Records one video clip from the back camera into a new MP4 file, then broadcasts the clip's
 * path, duration, size and dimensions when recording ends. Creating the surface opens the camera
 * and starts the preview. The first tap on the record control reopens the camera, hands it to a
 * MediaRecorder and starts writing. The second tap, or reaching the optional maximum duration,
 * stops the recorder, relocks and releases the camera, broadcasts and finishes. The click handler,
 * the recorder listeners and the surface callbacks share mRecorderState, mCamera and
 * mediaRecorder, and every method first forwards to $ipChange when that field is set.
 */
package com.taobao.android.minivideo.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.minivideo.utils.FileUtil;
import com.taobao.etao.R;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Implements OnClickListener itself, so taps on the record control arrive in onClick below; the
 * close button has its own anonymous listener instead.
 */
public class RecordVideoActivity extends Activity implements View.OnClickListener {
    /**
     * When non-null, each method and callback here passes its signature string and its arguments
     * to ipc$dispatch and returns at once, so none of its own logic runs. startRecord returns the
     * dispatched value cast to Boolean.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RecordVideoActivity";
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 0x20;
    /**
     * Recording limit in seconds, read from the launching intent's maxDuration extra. With the
     * default 0, or any negative value, configMediaRecorder sets no limit and registers no info
     * listener.
     */
    private int maxDuration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        // Window features must be requested before setContentView adds content, so this call and
        // the fullscreen flags come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//定义全屏参数
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c1);
        mHandler = new Handler(getMainLooper());
        maxDuration = getIntent().getIntExtra("maxDuration", 0);
        // seqId is only read back later, as the VIDEO_SEQ_ID extra of the broadcast built in
        // sendLocalBroadCast.
        seqId = getIntent().getStringExtra("VIDEO_SEQ_ID");

        initView();
    }

    /**
     * Looks up the views and registers mSurfaceCallBack. The camera is not opened here; it is
     * opened in surfaceCreated, once the holder has a surface to preview into.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        surfaceView = findViewById(R.id.b4w);
        mRecordControl = findViewById(R.id.b4r);
        mRecordTime = findViewById(R.id.b4x);
        mRecordControl.setOnClickListener(this);

        mSurfaceHolder = surfaceView.getHolder();  // 绑定SurfaceView，取得SurfaceHolder对象
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceWidth = surfaceView.getWidth();
        surfaceHeight = surfaceView.getHeight();

        mSurfaceHolder.setFixedSize(surfaceWidth, surfaceHeight);  // 预览大小设置
        mSurfaceHolder.setKeepScreenOn(true);// 保持屏幕常亮

        // mSurfaceHolder加入回调接口
        mSurfaceHolder.addCallback(mSurfaceCallBack);

        // 关闭按钮，直接结束页面
        closeTiv = findViewById(R.id.bta);
        // Closing this way does not stop an active recording. The recorder is released later in
        // onDestroy, and the camera in surfaceDestroyed.
        closeTiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                finish();
            }
        });
    }

    private int surfaceWidth;
    private int surfaceHeight;

    private long mPauseTime = 0;
    private ImageView closeTiv;

    /**
     * 视觉有关的接口
     */
    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {

        // Runs each time the surface is created again, for example when the activity returns to
        // the foreground, so the camera and its preview are reopened every time.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("surfaceCreated.(Landroid/view/SurfaceHolder;)V", new Object[]{this, holder});
                return;
            }
            // Surface 创建后的回调,开启相机，适配横竖屏等等
            initCamera();
        }

        // Only the missing-surface case is checked here; a change of size or format leaves the
        // running preview as it is.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("surfaceChanged.(Landroid/view/SurfaceHolder;III)V", new Object[]{this, holder, new Integer(format), new Integer(width), new Integer(height)});
                return;
            }
            // Surface 状态变化的回调，可考虑改变参数等等

            if (mSurfaceHolder.getSurface() == null) {
                // preview surface does not exist
                return;
            }
        }

        // When the activity closes without recording, this callback is where the preview camera
        // gets released.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("surfaceDestroyed.(Landroid/view/SurfaceHolder;)V", new Object[]{this, holder});
                return;
            }
            // Surface销毁的回调，可考虑释放相机等
            releaseCamera();
        }
    };

    /**
     * Any held camera is released before Camera.open, because opening a camera that is still held
     * fails. Camera.open returns null on devices without a back-facing camera; that case shows a
     * toast and leaves mCamera null. The preview display must be set before startPreview, and the
     * parameters are applied between the two. A failure in any of these steps is only logged, and
     * the camera stays open.
     */
    public void initCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("initCamera.()V", new Object[]{this});
            return;
        }
        if (mCamera != null) {
            releaseCamera();
        }
        mCamera = Camera.open();
        if (mCamera == null){
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            configCameraParams();
            mCamera.startPreview();
        } catch (Exception e){
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置摄像头参数
     */
    @SuppressLint("NewApi")
    private void configCameraParams() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("configCameraParams.()V", new Object[]{this});
            return;
        }
        // getParameters returns a copy, so the edits below have no effect until setParameters
        // writes it back at the end. An unsupported value makes setParameters throw, and
        // initCamera catches and logs that.
        Camera.Parameters mParams = mCamera.getParameters();

        // Any orientation other than landscape, including undefined, is treated as portrait. In
        // that case the preview is rotated 90 degrees clockwise; in landscape it is left
        // unrotated.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mParams.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            mParams.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }
        mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        mParams.setRecordingHint(true);
        // Stabilization is turned on only when the device reports support for it, so setParameters
        // is never handed this setting on devices that lack it.
        if (mParams.isVideoStabilizationSupported()) {
            mParams.setVideoStabilization(true);
        }

        mCamera.setParameters(mParams);
    }


    /**
     * Clears the preview callback and stops the preview before release. mCamera is then set to
     * null so the null checks in initCamera, startRecord and the error listener see that no camera
     * is held. With no camera held, this method does nothing.
     */
    public void releaseCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("releaseCamera.()V", new Object[]{this});
            return;
        }
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Reopens the camera, then unlocks it so MediaRecorder can use it. Returns false if no camera
     * is available or prepare or start throws; the caller then leaves the state at STATE_INIT.
     */
    public boolean startRecord() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Boolean) $ipChange.ipc$dispatch("startRecord.()Z", new Object[]{this});
        }
        // initCamera releases the preview camera opened in surfaceCreated and opens a fresh one
        // with a running preview before the recorder takes it over.
        initCamera();
        if (mCamera == null) {
            return false;
        }
        // MediaRecorder can use the camera only after this process unlocks it. On failure the
        // camera is locked again so the preview keeps running.
        mCamera.unlock();
        configMediaRecorder();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // The recorder is nulled so that onDestroy and the error listener skip it.
            mediaRecorder.release();
            mediaRecorder = null;
            mCamera.lock();
            return false;
        }
        return true;
    }

    public void pauseRecord() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("pauseRecord.()V", new Object[]{this});
            return;
        }

    }

    /**
     * Requires a started, non-null mediaRecorder; callers relock and release the camera
     * afterwards. The error listener is detached first so onError cannot run its own release on a
     * recorder being torn down here.
     */
    public void stopRecord() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("stopRecord.()V", new Object[]{this});
            return;
        }
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);
        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
    }

    /**
     * Branches on the state before the caller changes it. While still STATE_INIT, it starts the
     * chronometer from zero, swaps the control image, disables the control and posts runnable to
     * re-enable it after 1000 ms. While STATE_RECORDING, it stops the chronometer and sets the
     * other image. Example: after a tap at time T starts recording, the control stays disabled
     * until T+1000 ms, so a second tap cannot reach onClick before then.
     */
    public void refreshControlUI() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("refreshControlUI.()V", new Object[]{this});
            return;
        }
        if (mRecorderState == STATE_INIT) {
            mRecordTime.setBase(SystemClock.elapsedRealtime());
            mRecordTime.start();
            mRecordControl.setImageResource(R.mipmap.x);
            mRecordControl.setEnabled(false);
            mHandler.postDelayed(runnable, 1000);
        } else if (mRecorderState == STATE_RECORDING) {
            mPauseTime = 0;
            mRecordTime.stop();
            mRecordControl.setImageResource(R.mipmap.w);
        }
    }

    private Handler mHandler;
    /**
     * Re-enables the record control at the end of the one-second lockout set in refreshControlUI.
     * It runs on the main looper, so it touches the view on the UI thread.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            if (mRecordControl != null) {
                mRecordControl.setEnabled(true);
            }
        }
    };

    /**
     * Removes a pending runnable so it cannot run after destruction. It also releases a recorder
     * still held, as when the activity is destroyed mid-recording; the camera itself is released
     * through surfaceDestroyed.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // From STATE_INIT, the tap needs a storage directory from FileUtil.getSDPath and builds
        // the output path from it plus a random name with FileUtil.MP4_FILE_SUFFIX. The state
        // moves to STATE_RECORDING only when startRecord succeeds; a failed start returns with the
        // state still STATE_INIT.
        if (v.getId() == R.id.b4r) {
            if (mRecorderState == STATE_INIT) {
                // A null directory ends the tap here, with no message and no state change.
                if (FileUtil.getSDPath(getApplicationContext()) == null) {
                    return;
                }
                currentVideoFilePath =
                        FileUtil.getSDPath(getApplicationContext()) + FileUtil.getRandomFileName(FileUtil.MP4_FILE_SUFFIX);
                if (startRecord()) {
                    refreshControlUI();
                } else {
                    return;
                }
                mRecorderState = STATE_RECORDING;
            } else if (mRecorderState == STATE_RECORDING) {
                // 首先停止录制，同时锁定摄像头

                stopRecord();
                // The camera was unlocked for the recorder, so it is relocked before it is
                // released.
                mCamera.lock();
                releaseCamera();

                // The state is still STATE_RECORDING at this point, so refreshControlUI takes its
                // stop branch and halts the chronometer.
                refreshControlUI();

                // saveVideoPath is filled only while it is still empty, so it keeps the first
                // finished clip's path.
                if ("".equals(saveVideoPath)) {
                    saveVideoPath = currentVideoFilePath;
                }
                mRecorderState = STATE_INIT;

                // The broadcast reads metadata from the finished file, so it must come after
                // stopRecord has closed the output.
                sendLocalBroadCast("get_video_info_action");
                finish();
            }
        }
    }

    public static final int REQUEST_IMAGE_GET = 1;
    public static final int STATE_INIT = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSE = 2;
    public String currentVideoFilePath;
    private MediaRecorder mediaRecorder;
    public SurfaceHolder mSurfaceHolder;
    public ImageView mRecordControl;
    public Camera mCamera;
    private SurfaceView surfaceView;
    private Executor executor = Executors.newFixedThreadPool(1);
    /**
     * Starts empty and is set from currentVideoFilePath when a recording finishes.
     */
    public String saveVideoPath = "";
    /**
     * Starts at 0, which equals STATE_INIT. Only onClick, onInfo and onError change it, and only
     * between STATE_INIT and STATE_RECORDING.
     */
    public int mRecorderState;
    private File mVecordFile;
    private Chronometer mRecordTime;
    /**
     * Resets the recorder; during a recording it also releases it, relocks the camera and returns
     * the state and UI to STATE_INIT.
     */
    private MediaRecorder.OnErrorListener OnErrorListener = new MediaRecorder.OnErrorListener() {

        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("onError.(Landroid/media/MediaRecorder;II)V", new Object[]{this, mr, new Integer(what), new Integer(extra)});
                return;
            }
            // mr is the recorder reporting the error. It is reset even outside the recording
            // state, and any exception from reset is swallowed so the cleanup below still runs.
            try {
                if (mr != null) {
                    mr.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mediaRecorder != null && mRecorderState == STATE_RECORDING) {
                mediaRecorder.release();
                mediaRecorder = null;
                if (mCamera != null) {
                    mCamera.lock();
                }
                // refreshControlUI runs before the state becomes STATE_INIT, so it takes its
                // recording branch and stops the chronometer. Unlike the stop paths in onClick and
                // onInfo, this path does not broadcast or finish.
                refreshControlUI();
                mRecorderState = STATE_INIT;
            }
        }
    };



    /**
     * 配置MediaRecorder()
     */
    private void configMediaRecorder() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("configMediaRecorder.()V", new Object[]{this});
            return;
        }
        // The calls follow MediaRecorder's required order: camera and sources before the output
        // format, encoders and encoding settings after it, and the output file before startRecord
        // calls prepare. mCamera must already be unlocked when this runs.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(OnErrorListener);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);// 设置输出格式
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncodingBitRate(44100);

        // The video bit rate depends on the 480P profile. If that profile exceeds 2*1024*1024 =
        // 2,097,152 bps, the rate is capped there; otherwise 1,048,576 is used. For example, a
        // profile rate of 2,500,000 gives 2,097,152, and 1,500,000 gives 1,048,576. The frame rate
        // comes from the profile, or is 30 when there is no 480P profile.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            if (mProfile.videoBitRate > 2 * 1024 * 1024) {
                mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            } else {
                mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            }
            mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mediaRecorder.setVideoFrameRate(30);
        }
        // The rotation hint is a fixed 90 degrees, stored in the file for playback, and does not
        // follow the orientation chosen in configCameraParams.
        mediaRecorder.setOrientationHint(90);
        // 设置视频尺寸（此处固定640 * 480）
        mediaRecorder.setVideoSize(640, 480);
        mediaRecorder.setOutputFile(currentVideoFilePath);
        // A maxDuration of 15 gives a limit of 15000 ms.
        if (maxDuration > 0) {
            // 时长参数单位为秒
            mediaRecorder.setMaxDuration(maxDuration * 1000);
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("onInfo.(Landroid/media/MediaRecorder;II)V", new Object[]{this, mr, new Integer(what), new Integer(extra)});
                        return;
                    }
                    // This repeats the stop sequence of the second tap in onClick: stop, relock
                    // and release the camera, reset the UI and state, broadcast and finish. Both
                    // copies need to change together.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        System.out.println("-------->录制结束了");
                        stopRecord();
                        mCamera.lock();
                        releaseCamera();

                        refreshControlUI();

                        if ("".equals(saveVideoPath)) {
                            saveVideoPath = currentVideoFilePath;
                        }
                        mRecorderState = STATE_INIT;

                        sendLocalBroadCast("get_video_info_action");
                        finish();
                    }
                }
            });
        }
    }

    private String seqId;
    /**
     * 把视频相关信息广播出去
     */
    public void sendLocalBroadCast(String action) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("sendLocalBroadCast.(Ljava/lang/String;)V", new Object[]{this, action});
            return;
        }
        //**使用Application中的全局上下文发送
        Intent intent = new Intent(action);

        // The retriever reads the finished file at currentVideoFilePath. Each metadata value comes
        // back as a string and is parsed as a long.
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(currentVideoFilePath);

        VideoModel videoModel = new VideoModel();
        videoModel.apFilePath = currentVideoFilePath;
        // Duration metadata is in milliseconds, and integer division truncates it to whole
        // seconds; for example, 15480 ms gives 15.
        videoModel.duration = Long.parseLong(
                metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        videoModel.height = Long.parseLong(
                metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        videoModel.width = Long.parseLong(
                metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

        File file = new File(videoModel.apFilePath);
        // Size is in kilobytes as a double; adding 0.00 makes the division floating point, so
        // 1,536,000 bytes gives 1500.0. If the file is missing, size keeps VideoModel's default.
        if (file.exists()) {
            // KB
            videoModel.size = (file.length() + 0.00) / 1024;
        }

        intent.putExtra("video_model", videoModel);
        intent.putExtra("VIDEO_SEQ_ID", seqId);

        // Sent with the Application context's sendBroadcast, which is an ordinary broadcast to
        // registered receivers. The retriever is released only afterwards.
        this.getApplication().sendBroadcast(intent);
        try {
            metadataRetriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 热修复调用父类方法的入口，按方法签名的哈希值分发
     */
    public static Object ipc$super(RecordVideoActivity activity, String methodName, Object... args) {
        // Chooses the super call by comparing the hash of methodName with two constants. One
        // routes to super$onCreate with args[0] as the Bundle, the other to super$onDestroy. Any
        // other name throws InstantReloadException naming the method, its hash and this class.
        int hashCode = methodName.hashCode();
        if (hashCode == -641568046) {
            activity.super$onCreate((Bundle) args[0]);
            return null;
        }
        if (hashCode == -1504501726) {
            activity.super$onDestroy();
            return null;
        }
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/minivideo/video/RecordVideoActivity"));
    }

    /**
     * A static method cannot call super on an instance, so these private wrappers expose the
     * Activity implementations of onCreate and onDestroy to ipc$super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

}
