/*
 * Runs a single floating small-window video player that stays on screen outside the app's
 * activities, built around a player instance handed to showFloatingView. showFloatingView
 * registers the broadcast receivers and activity lifecycle callbacks once, attaches click handlers
 * to the window, adds the window to the WindowManager and subscribes to the player's lifecycle
 * events. Those events keep the window's play/pause control and progress in step with the player.
 * When the app goes to the background or the screen turns off, the window is hidden and the video
 * paused; two flags remember why it was hidden and whether it had been playing, so that only that
 * playback is resumed later. closeFloatingView removes the window, unregisters everything and
 * drops the singleton, so the next getInstance call builds a fresh manager.
 */
package com.taobao.android.interactive.floating;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive.wxplatform.component.InteractiveVideoComponentV2;
import com.taobao.android.interactive_common.CXCommonActivity;
import com.taobao.android.interactive_sdk.utils.Globals;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.TBHighPerformanceDWInstance;
import com.taobao.avplayer.common.IDWRootViewClickListener;

public class FloatingVideoManager implements IDWVideoLifecycleListener {
    /**
     * Volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * constructed manager.
     */
    private static volatile FloatingVideoManager sInstance;
    private FloatWindowController mFloatWindowController;
    private TBHighPerformanceDWInstance mDWInstance;

    /**
     * True while the window is hidden because the whole app went to the background; while it is
     * set, the screen receiver leaves restoring to the lifecycle callbacks.
     */
    private boolean mIsHideByAppBackground = false;
    /**
     * Set when the background or screen-off path found the video playing, and cleared once
     * playback is resumed, so a video the user had paused stays paused.
     */
    private boolean mPausedByAppBackground = false;

    /**
     * Guards the one-time registration of both receivers and the lifecycle callbacks;
     * closeFloatingView resets it after unregistering.
     */
    private boolean mIsRegisterVideoReceiver = false;
    /**
     * Activity used by the click handlers to start CXCommonActivity; cleared in closeFloatingView.
     */
    private Activity mActivity;

    public static final String ON_LIVE_START_ACTION = "action.com.taobao.taolive.room.start";
    public static final String ON_VIDEO_START_ACTION = "com.taobao.avplayer.start";

    private FloatingVideoManager() {
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once an instance
     * exists, and the second check stops two racing threads from each creating one.
     */
    public static FloatingVideoManager getInstance() {
        if (sInstance == null) {
            synchronized (FloatingVideoManager.class) {
                if (sInstance == null) {
                    sInstance = new FloatingVideoManager();
                }
            }
        }

        return sInstance;
    }

    private ActivityLifecycleCallbacksImp mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksImp() {
        @Override
        public void onActivityStopped(Activity activity) {
            // Acts only when the whole application is in the background, not on every activity
            // stop, and only once per trip to the background because of the flag.
            if (AppStateUtils.isApplicationInBackground(activity)) {
                if (!mIsHideByAppBackground){
                    // 1 = playing
                    if (mDWInstance != null && mDWInstance.getVideoState() == 1){
                        mPausedByAppBackground = true;
                    }
                    hideSmallVideoView();
                    mIsHideByAppBackground = true;
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Restores only if this manager hid the window for the background trip; a window
            // hidden for any other reason stays hidden.
            if (!AppStateUtils.isApplicationInBackground(activity)) {
                if (mIsHideByAppBackground){
                    //API>=21时仅恢复被后台暂停的播放
                    if ((mPausedByAppBackground || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && mDWInstance != null){
                        mDWInstance.playVideo();
                        // Clearing the flag keeps a later resume from restarting a video the user
                        // paused in the meantime.
                        mPausedByAppBackground = false;
                    }
                    showSmallVideoView();
                    mIsHideByAppBackground = false;
                }
            }
        }
    };

    /**
     * Registers on the application context so the receivers and callbacks are not tied to one
     * activity; called on every showFloatingView, but the flag makes registration happen once.
     */
    private void initVideoReceiver() {
        Context context = Globals.getApplication();
        if (!mIsRegisterVideoReceiver) {
            IntentFilter videoIntent = new IntentFilter();
            videoIntent.addAction(ON_VIDEO_START_ACTION);
            videoIntent.addAction(ON_LIVE_START_ACTION);
            context.registerReceiver(mVideoReceiver, videoIntent);

            IntentFilter screenIntent = new IntentFilter();
            screenIntent.addAction(Intent.ACTION_SCREEN_ON);
            screenIntent.addAction(Intent.ACTION_SCREEN_OFF);
            screenIntent.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(mScreenReceiver, screenIntent);

            Globals.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

            mIsRegisterVideoReceiver = true;
        }
    }

    /**
     * Any player-start or live-room-start broadcast tears the window down completely;
     * closeFloatingView also unregisters this receiver.
     */
    private BroadcastReceiver mVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到视频开始广播，隐藏已经存在的小窗
            hideSmallVideoView();
            closeFloatingView();
        }
    };

    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen-on alone does nothing; the window comes back only on user-present, once the
            // device is unlocked.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // If the app is already in the background, the window is hidden and the lifecycle
                // callbacks own the restore.
                if (mIsHideByAppBackground) {
                    return;
                }
                if (mDWInstance != null && mDWInstance.getVideoState() == 1){
                    mPausedByAppBackground = true;
                }
                // mIsHideByAppBackground is left false here, so the matching restore is done by
                // the user-present branch below.
                hideSmallVideoView();

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                //API>=21时仅恢复被暂停的播放
                if (mIsHideByAppBackground) {
                    return;
                }
                // Uses the same rule as onActivityResumed: on API 21 and above only a video that
                // was playing before the screen went off is resumed.
                if ((mPausedByAppBackground || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && mDWInstance != null){
                    mDWInstance.playVideo();
                    mPausedByAppBackground = false;
                }
                showSmallVideoView();
            }
        }
    };

    /**
     * Hides the window and pauses the player; each step is skipped when its object is null.
     */
    public void hideSmallVideoView() {
        if (mFloatWindowController != null && mFloatWindowController.getFloatWindow() != null) {
            mFloatWindowController.getFloatWindow().setVisibility(View.GONE);
        }
        if (mDWInstance != null){
            mDWInstance.pauseVideo();
        }
    }

    /**
     * Only updates the window's play/pause display from the player state (1 shows play, anything
     * else shows pause); it does not start or stop the video itself.
     */
    public void showSmallVideoView() {
        if (mFloatWindowController != null && mFloatWindowController.getFloatWindow() != null){
            mFloatWindowController.getFloatWindow().setVisibility(View.VISIBLE);

            if (mDWInstance != null){
                if (mDWInstance.getVideoState() == 1) {
                    mFloatWindowController.getFloatWindow().play();
                } else {
                    mFloatWindowController.getFloatWindow().pause();
                }
            }
        }
    }

    /**
     * Sets up and shows the floating window for the given player; calling it again reuses the
     * existing controller and re-adds the window.
     */
    public void showFloatingView(final Activity activity, final TBHighPerformanceDWInstance dwInstance, ShortVideoDetailInfo detailInfo) {
        this.mActivity = activity;

        // Receivers are registered before the null check, so they remain registered even when the
        // method returns early.
        initVideoReceiver();

        if (dwInstance == null || detailInfo == null){
            return;
        }

        mDWInstance = dwInstance;

        // Tracking parameters shared by the close and play/pause handlers; the play/pause handler
        // overwrites controlType on each tap.
        final TrackUtils.TrackParams params = new TrackUtils.TrackParams(detailInfo);
        params.putAll(InteractiveVideoComponentV2.utParams);

        final Context context = Globals.getApplication();

        if (mFloatWindowController == null) {
            mFloatWindowController = new FloatWindowController(context);
        }

        mFloatWindowController.setVideoView(dwInstance);

        FloatWindow floatWindow = mFloatWindowController.getFloatWindow();
        if (floatWindow != null) {
            // Tapping the window reopens CXCommonActivity; CLEAR_TOP with SINGLE_TOP brings an
            // existing instance forward and removes activities above it instead of stacking a new
            // copy.
            floatWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null) {
                        Intent intent = new Intent(context, CXCommonActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mActivity.startActivity(intent);
                    }
                }
            });
            // Taps on the player's own picture view open the same activity, so a tap works whether
            // the window or the player view receives it.
            dwInstance.setPicViewClickListener(new IDWRootViewClickListener() {

                @Override
                public boolean hook() {
                    if (mActivity != null) {
                        Intent intent = new Intent(context, CXCommonActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mActivity.startActivity(intent);
                    }
                    return false;
                }
            });
            // Pauses and hides first, then sends the close track while params is still valid, then
            // removes the window and unregisters everything.
            floatWindow.setCloseOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSmallVideoView();
                    TrackUtils.clickTrackWithoutButtonPrefix("Page_videointeract", "closewin", params);
                    closeFloatingView();
                }
            });
            // Toggles on the player's current state: state 1 (playing) pauses it, any other state
            // plays it.
            floatWindow.setPlayPauseOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dwInstance.getVideoState() == 1) {
                        dwInstance.pauseVideo();
                        params.put("controlType", "pause");
                    } else {
                        dwInstance.playVideo();
                        params.put("controlType", "play");
                    }
                    TrackUtils.clickTrackWithoutButtonPrefix("Page_videointeract", "controlwin", params);
                }
            });
        }

        // Makes the player report start, pause, play and progress events to this manager, which
        // forwards them to the window.
        dwInstance.setVideoLifecycleListener(this);

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                View floatWindowView = mFloatWindowController.getFloatWindow();
                // A view that still has a parent cannot be added as a new window, so it is
                // detached from any earlier parent first.
                if (floatWindowView.getParent() != null) {
                    ((ViewGroup) floatWindowView.getParent()).removeView(floatWindowView);
                }
                wm.addView(mFloatWindowController.getFloatWindow(), mFloatWindowController.getLayoutParams());
            }
        } catch (Throwable e) {
            // A failure while adding the window is only logged; the method still goes on to
            // showSmallVideoView and the exposure track.
            Log.e(this.getClass().getSimpleName(), e.toString());
        }

        showSmallVideoView();

        TrackUtils.exposureTrack("Page_videointeract", "winplay_show", params);
    }

    public void closeFloatingView() {
        Context context = Globals.getApplication();

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // The player's view is detached from whatever holds it before the window itself is
                // removed.
                View view = mDWInstance.getView();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                wm.removeView(mFloatWindowController.getFloatWindow());
            }
        } catch (Throwable e) {
            Log.e(this.getClass().getSimpleName(), e.toString());
        }

        // unregisterReceiver throws for a receiver that is not registered, so unregistering
        // happens only when the flag says registration took place.
        if (mIsRegisterVideoReceiver) {
            context.unregisterReceiver(mVideoReceiver);
            context.unregisterReceiver(mScreenReceiver);
            Globals.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            mIsRegisterVideoReceiver = false;
        }

        if (mFloatWindowController != null){
            mFloatWindowController.destroy();
            mFloatWindowController = null;
        }

        mActivity = null;
        // Clearing the singleton makes the next getInstance create a new manager with fresh flags.
        sInstance = null;
    }

    public void destroy() {

    }

    @Override
    public void onVideoPrepared(Object o) {

    }

    @Override
    public void onVideoStart() {
        if (mFloatWindowController != null && mFloatWindowController.getFloatWindow() != null) {
            mFloatWindowController.getFloatWindow().play();
        }
    }

    @Override
    public void onVideoPause(boolean fromUser) {
        // Pauses reported with fromUser true leave the window's control unchanged; only other
        // pauses switch it to the paused display.
        if (mFloatWindowController != null && mFloatWindowController.getFloatWindow() != null) {
            if (!fromUser){
                mFloatWindowController.getFloatWindow().pause();
            }
        }
    }

    @Override
    public void onVideoSeekTo(int i) {
    }

    @Override
    public void onVideoPlay() {
        if (mFloatWindowController != null && mFloatWindowController.getFloatWindow() != null) {
            mFloatWindowController.getFloatWindow().play();
        }
    }

    @Override
    public void onVideoProgressChanged(int leftProgressSecond, int duration, int percent) {
        if (mFloatWindowController != null && mFloatWindowController.getFloatWindow() != null) {
            // The window receives only the remaining seconds and the duration; the percent
            // argument is not passed on.
            mFloatWindowController.getFloatWindow().setProgress(leftProgressSecond, duration);
        }
    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(Object player, int what, int extra) {

    }

    @Override
    public void onVideoInfo(Object o, int extra, int what) {

    }

    @Override
    public void onVideoNormalScreen() {

    }

    @Override
    public void onVideoFullScreen() {

    }
}
