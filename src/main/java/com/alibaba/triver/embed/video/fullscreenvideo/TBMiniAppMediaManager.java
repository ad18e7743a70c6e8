/*
 * Manages a single shared video player for the mini-app full-screen video view and routes its
 * playback control through a background thread. Callers use static wrappers that lazily create the
 * one instance and forward calls to the player interface built in the constructor. Prepare and
 * release requests become messages handled in order on a dedicated HandlerThread. The TextureView
 * callbacks keep one SurfaceTexture in a static field so the decoded video keeps rendering into it
 * when a view is recreated. Pausing and releasing clear the keep-screen-on window flag of the
 * Activity that hosts the view.
 */
package com.alibaba.triver.embed.video.fullscreenvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class TBMiniAppMediaManager implements TextureView.SurfaceTextureListener {
    public static final String TAG = "JiaoZiVideoPlayer";
    public static final int HANDLER_PREPARE = 0;
    public static final int HANDLER_RELEASE = 2;
    public static SurfaceTexture savedSurfaceTexture;
    public static TBMiniAppTextureView textureView;//用于显示视频的TextureView
    public static Surface surface;
    public static TBMiniAppMediaManager instance;
    public Activity mActivity;//用于保持屏幕长亮
    public HandlerThread mMediaHandlerThread;
    public MediaHandler mMediaHandler;//播放控制线程MediaHandler
    public int positionInList = -1;
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    public TBMiniAppMediaInterface TBMiniAppMediaInterface;//用于回调播放事件和对播放器的控制接口实例
    private float volume = 0;

    //对外api实现
    public static TBMiniAppMediaManager instance() {
        if (instance == null) {
            instance = new TBMiniAppMediaManager();
        }
        return instance;
    }

    public static void setDataSource(TBMiniAppDataSource dataSource) {
        instance().TBMiniAppMediaInterface.TBMiniAppDataSource = dataSource;
    }

    public static TBMiniAppDataSource getDataSource() {
        return instance().TBMiniAppMediaInterface.TBMiniAppDataSource;
    }

    /**
     * Returns null while no data source has been set rather than asking it for a URL.
     */
    public static Object getCurrentUrl() {
        return instance().TBMiniAppMediaInterface.TBMiniAppDataSource == null ?
                null : instance().TBMiniAppMediaInterface.TBMiniAppDataSource.getCurrentUrl();
    }

    public static long getCurrentPosition() {
        return instance().TBMiniAppMediaInterface.getCurrentPosition();
    }

    public static long getDuration() {
        return instance().TBMiniAppMediaInterface.getDuration();
    }

    public static void seekTo(long time) {
        instance().TBMiniAppMediaInterface.seekTo(time);
    }

    public static void setSpeed (float speed) {
        instance().TBMiniAppMediaInterface.setSpeed(speed);
    }

    /**
     * The value is also stored because getVolume reads this cached field, not the player.
     */
    public static void setVolum(float volum) {
        instance().volume = volum;
        instance().TBMiniAppMediaInterface.setVolume(volum, volum);
    }

    public static float getVolume() {
        return instance().volume;
    }

    public static void pause() {
        instance().TBMiniAppMediaInterface.pause();
    }

    public static void start() {
        instance().TBMiniAppMediaInterface.start();
    }

    public static boolean isPlaying() {
        return instance().TBMiniAppMediaInterface.isPlaying();
    }

    /**
     * Unlike the other wrappers this checks for a missing player interface and then reports 0.
     */
    public static long getUserDuration() {
        if (instance().TBMiniAppMediaInterface != null) {
            return instance().TBMiniAppMediaInterface.getUserDuration();
        }
        return 0;
    }

    /**
     * The player interface is created here, so the static wrappers can use it without further
     * setup once instance() has run.
     */
    public TBMiniAppMediaManager() {
        mMediaHandlerThread = new HandlerThread(TAG);
        mMediaHandlerThread.start();
        mMediaHandler = new MediaHandler(mMediaHandlerThread.getLooper());
        if(TBMiniAppMediaInterface == null) {
            TBMiniAppMediaInterface = new TBMiniAppMediaSystem(){
                @Override
                public void pause() {
                    if (TBMiniAppMediaManager.textureView != null) {
                        Context context = TBMiniAppMediaManager.textureView.getContext();
                        if (context instanceof Activity) {
                            TBMiniAppMediaManager.this.mActivity = (Activity) context;
                        }
                    }
                    super.pause();
                    keepWindFlagScreenOn(false);
                }
                /**
                 * 释放播放器
                 */
                @Override
                public void release() {
                    super.release();
                    keepWindFlagScreenOn(true);
                }
            };
        }
    }

    /**
     * 在主线程为当前Activity设置屏幕常亮标志
     * @param release 为true时随后清空mActivity
     */
    public void keepWindFlagScreenOn(final boolean release) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    mActivity.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if(release) {
                        mActivity = null;
                    }
                }
            }
        });
    }

    public void releaseMediaPlayer() {
        // Drops any prepare still queued, so only the release sent next and any later messages
        // run.
        mMediaHandler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.what = HANDLER_RELEASE;
        mMediaHandler.sendMessage(msg);
    }

    /**
     * 在播放线程中处理播放器的准备和释放消息
     */
    public class MediaHandler extends Handler {
        public MediaHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the media thread, so messages are handled one at a time in the order they were
         * sent.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_PREPARE:
                    // Sizes are reset so values from the previous video are not reused before the
                    // new one reports its own.
                    currentVideoWidth = 0;
                    currentVideoHeight = 0;
                    TBMiniAppMediaInterface.prepare();
                    try {
                        if (savedSurfaceTexture != null) {
                            // The previous Surface is released before a new one wraps the same
                            // saved texture, so only one Surface is live at a time.
                            if (surface != null) {
                                surface.release();
                            }
                            surface = new Surface(savedSurfaceTexture);
                            TBMiniAppMediaInterface.setSurface(surface);
                        }
                    } catch (IllegalArgumentException e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }
                    break;
                case HANDLER_RELEASE:
                    TBMiniAppMediaInterface.release();
                    break;
            }
        }
    }

    public void prepare() {
        // Because both messages go to the same thread, the old player is always released before
        // the new prepare runs, e.g. a queued prepare is discarded and replaced by release then
        // prepare.
        releaseMediaPlayer();
        Message message = new Message();
        message.what = HANDLER_PREPARE;
        mMediaHandler.sendMessage(message);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Nothing is attached unless a current video view exists.
        if (TBMiniAppVideoMgr.getCurrentJzvd() == null) return;
        RVLogger.d(TAG, "onSurfaceTextureAvailable [" + TBMiniAppVideoMgr.getCurrentJzvd().hashCode() + "] ");
        // The first texture is kept and playback prepared; later views reuse that kept texture
        // instead of their own new one.
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            prepare();
        } else {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false while a texture is saved tells the TextureView not to release it, so the
        // kept texture survives the view being destroyed.
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
