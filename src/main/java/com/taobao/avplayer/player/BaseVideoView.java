/*
 * Keeps the player's bookkeeping. Each control call sets mState to a fixed code, then notifies
 * every lifecycle listener. Listeners are iterated over a copy, so one may register another during
 * a callback without a ConcurrentModificationException. Subclasses must set mView, because the
 * size queries read it. destroy saves the last state, marks the view recycled and drops every
 * listener; startVideo clears the recycled mark again.
 */
package com.taobao.avplayer.player;

import android.view.View;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLayerListener;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Plain stand-in for the video player view (a device): it decodes nothing and shows no frames. It
 * keeps the player's state, position, volume and path, and tells its listeners each change.
 * States: 0 idle, 1 playing, 2 paused, 3 error, 4 completed, 5 prepared.
 */
public abstract class BaseVideoView {

    /**
     * The default for mVolume, 0.8 of full volume.
     */
    public static final float VOLUME_MULTIPLIER = 0.8f;

    protected final DWContext mDWContext;
    protected View mView;
    private final List<IDWVideoLifecycleListener2> mLifecycleListeners = new ArrayList<>();
    private final List<IDWVideoLoopCompleteListener> mLoopCompleteListeners = new ArrayList<>();
    private final List<IDWVideoLayerListener> mLayerListeners = new ArrayList<>();
    private final String mToken;
    private String mPath;
    private int mState;
    /**
     * Holds the state that destroy replaced. It stays 0 until the first destroy.
     */
    private int mStateBeforeRelease;
    private boolean mRecycled;
    private int mPosition;
    private int mDuration;
    private float mVolume = VOLUME_MULTIPLIER;
    private float mSysVolume;
    private boolean mLooping;
    private Map<String, String> mMonitorData;

    protected BaseVideoView(DWContext context, String token) {
        mDWContext = context;
        mToken = token;
    }

    public View getView() {
        return mView;
    }

    public String getToken() {
        return mToken;
    }

    public void setVideoPath(String path) {
        mPath = path;
    }

    public void setMonitorData(Map<String, String> data) {
        mMonitorData = data;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        // Null and an already registered listener are ignored, so each listener hears each event
        // once. The same rule holds for the other two lists.
        if (listener != null && !mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        if (listener != null && !mLoopCompleteListeners.contains(listener)) {
            mLoopCompleteListeners.add(listener);
        }
    }

    public void registerIDWVideoLayerListener(IDWVideoLayerListener listener) {
        if (listener != null && !mLayerListeners.contains(listener)) {
            mLayerListeners.add(listener);
        }
    }

    public int getVideoState() {
        return mState;
    }

    public int getStatebfRelease() {
        return mStateBeforeRelease;
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    public void setLastPosition(int position) {
        mPosition = position;
    }

    /**
     * Reports prepared at once and passes this view as the player object.
     */
    public void asyncPrepare() {
        mState = 5;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoPrepared(this);
        }
    }

    /**
     * Unlike playVideo, this also clears the recycled mark, so a destroyed view counts as live
     * again. Listeners cleared by destroy must register again to hear of it.
     */
    public void startVideo() {
        mRecycled = false;
        mState = 1;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoStart();
        }
    }

    public void playVideo() {
        mState = 1;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoPlay();
        }
    }

    /**
     * fromUser is passed through unchanged, so listeners can tell a user's pause from any other.
     */
    public void pauseVideo(boolean fromUser) {
        mState = 2;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoPause(fromUser);
        }
    }

    public void closeVideo() {
        mState = 0;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoClose();
        }
    }

    /**
     * The error's what and extra are always reported as 0.
     */
    public void videoPlayError() {
        mState = 3;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoError(this, 0, 0);
        }
    }

    public void seekTo(int position) {
        // The position is stored before listeners are told, so getCurrentPosition called inside
        // onVideoSeekTo returns the new position.
        mPosition = position;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoSeekTo(position);
        }
    }

    /**
     * Behaves exactly like seekTo here, including the notification.
     */
    public void instantSeekTo(int position) {
        seekTo(position);
    }

    /**
     * Moves the position without telling listeners. With play true the state becomes playing
     * silently. With false the state is left alone, so a paused view stays 2 at the new position.
     */
    public void seekToWithoutNotify(int position, boolean play) {
        mPosition = position;
        if (play) {
            mState = 1;
        }
    }

    /**
     * Keeps no screen state; the screen type is only forwarded to the listeners.
     */
    public void onVideoScreenChanged(DWVideoScreenType screenType) {
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoScreenChanged(screenType);
        }
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void setSysVolume(float volume) {
        mSysVolume = volume;
    }

    public float getSysVolume() {
        return mSysVolume;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    /** Width over height of the video; 0 while unknown (nothing is decoded here). */
    public float getAspectRatio() {
        return 0;
    }

    /**
     * Returns 0 before a view exists or before it has been laid out.
     */
    public int getSurfaceWidth() {
        return mView == null ? 0 : mView.getWidth();
    }

    public int getSurfaceHeight() {
        return mView == null ? 0 : mView.getHeight();
    }

    public boolean isUseCache() {
        return false;
    }

    public boolean isHitCache() {
        return false;
    }

    public boolean isCompleteHitCache() {
        return false;
    }

    public void destroy() {
        // The state is saved before it is reset to 0, so getStatebfRelease returns 2 for a view
        // destroyed while paused.
        mStateBeforeRelease = mState;
        mRecycled = true;
        mState = 0;
        // With the lists cleared, later control calls still change the state but notify no one.
        mLifecycleListeners.clear();
        mLoopCompleteListeners.clear();
        mLayerListeners.clear();
    }
}
