package com.taobao.taolive.sdk.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.MediaPlayController;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live room's one video player: createVideoView makes it, and the registered status
 * listeners hear its start, pause, completion, errors and infos. It also keeps whether the room
 * plays live or time-shifted, and the window settings of the small floating video.
 */
public class VideoViewManager {
    private static VideoViewManager sInstance;

    private MediaPlayController mVideoView;
    private VideoStatus mVideoStatus = VideoStatus.VIDEO_NORMAL_STATUS;
    private final List<IOnVideoStatusListener> mListeners = new ArrayList<>();
    private IAppLifecyclerListener mAppLifecyclerListener;

    public static synchronized VideoViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    /**
     * Makes the player (replacing one made before) for the given business type and device level.
     */
    public MediaPlayController createVideoView(Context context, String subBusinessType, int deviceLevel) {
        if (mVideoView != null) {
            mVideoView.destroy();
        }
        MediaPlayController videoView = new MediaPlayController();
        videoView.createInstance(context);
        videoView.setSubBusinessType(subBusinessType);
        videoView.setDeviceLevel(String.valueOf(deviceLevel));
        videoView.addOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                for (IOnVideoStatusListener listener : listeners()) {
                    listener.onPrepared();
                }
            }
        });
        videoView.addOnStartListener(new IMediaPlayer.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer player) {
                for (IOnVideoStatusListener listener : listeners()) {
                    listener.onStart(player);
                }
            }
        });
        videoView.addOnPauseListener(new IMediaPlayer.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer player) {
                for (IOnVideoStatusListener listener : listeners()) {
                    listener.onPause(player);
                }
            }
        });
        videoView.addOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                for (IOnVideoStatusListener listener : listeners()) {
                    listener.onCompletion(player);
                }
            }
        });
        videoView.addOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                boolean handled = false;
                for (IOnVideoStatusListener listener : listeners()) {
                    handled |= listener.onError(player, what, extra);
                }
                return handled;
            }
        });
        videoView.addOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer player, long what, long extra, long ext, Object obj) {
                boolean handled = false;
                for (IOnVideoStatusListener listener : listeners()) {
                    handled |= listener.onInfo(player, what, extra, obj);
                }
                return handled;
            }
        });
        mVideoView = videoView;
        return videoView;
    }

    private List<IOnVideoStatusListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    public MediaPlayController getTaoVideoView() {
        return mVideoView;
    }

    /** The url being played, or null without a player. */
    public String getVideoPath() {
        return mVideoView == null ? null : mVideoView.getPlayUrl();
    }

    /** Plays again (back in the room after the app was stopped). */
    public void start() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    public void registerListener(IOnVideoStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterListener(IOnVideoStatusListener listener) {
        mListeners.remove(listener);
    }

    public VideoStatus videoStatus() {
        return mVideoStatus;
    }

    public void changeVideoStatus(VideoStatus videoStatus) {
        mVideoStatus = videoStatus;
    }

    public void setAppLifecyclerListener(IAppLifecyclerListener listener) {
        mAppLifecyclerListener = listener;
    }

    /**
     * The window settings of the small floating video: wrap content at the top left, above other
     * apps, not taking the focus.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /** True while the room's player shows in the small floating window; nothing here opens that window. */
    public boolean inSmallMode() {
        return false;
    }

    /** Closes the small floating video, which shows the room's player: the player goes too. */
    public void destroySmallVideoView() {
        destroy();
    }

    public void destroy() {
        if (mVideoView != null) {
            mVideoView.stop();
            mVideoView.destroy();
            mVideoView = null;
        }
        mVideoStatus = VideoStatus.VIDEO_NORMAL_STATUS;
    }

    /**
     * Hears the room player's state.
     */
    public interface IOnVideoStatusListener {
        void onSurfaceCreated();

        void onPrepared();

        void onStart(IMediaPlayer player);

        void onPause(IMediaPlayer player);

        void onCompletion(IMediaPlayer player);

        boolean onError(IMediaPlayer player, int what, int extra);

        boolean onInfo(IMediaPlayer player, long what, long extra, Object obj);

        void onNetworkChange(boolean isMobileNetwork, boolean hasShowNetworkTips);

        void onVideoClick(int x, int y, int width, int height, int ongoing, String anchorId);

        void onEnd();

        void onAnchorLeave();

        void onAnchorBack();
    }

    /**
     * Hears the app going to the background and back while a room plays.
     */
    public interface IAppLifecyclerListener {
    }
}
