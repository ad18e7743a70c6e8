/*
 * Wraps a VideoView with a small state machine in currentState and a process-wide registry in
 * TBMiniAppMediaManager. setUp records the source and loop flag and resets a used player.
 * startVideo registers this view as the current one, which pauses any other, and then resumes or
 * reloads. The prepared MediaPlayer is kept so that looping and volume apply once it exists. Full
 * screen moves this view into the activity's content view and remembers its old place, and the
 * static backPress puts it back.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * The mini-app video player view: an Android VideoView with the player states the embed views read
 * (currentState), a source (TBMiniAppDataSource), looping, muting and a full-screen mode.
 */
public class TBMiniAppVideo extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Set once the user agreed to play on a mobile network; the tip is not shown again. */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    /** The source of a player. */
    public static class DataSource {
        private final Object mUrl;

        public DataSource(Object url) {
            mUrl = url;
        }

        public Object getCurrentUrl() {
            return mUrl;
        }
    }

    public int currentState = CURRENT_STATE_NORMAL;
    /**
     * Starts empty, so startVideo does nothing until setUp supplies a URL.
     */
    public DataSource TBMiniAppDataSource = new DataSource("");
    public String title;
    public boolean loop;

    protected final VideoView mVideoView;
    private MediaPlayer mMediaPlayer;
    private boolean mMuted;
    private ViewGroup mNormalParent;
    private ViewGroup.LayoutParams mNormalParams;
    private int mNormalIndex;

    public TBMiniAppVideo(Context context) {
        this(context, null);
    }

    public TBMiniAppVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                // Loop and volume are applied here because the player only exists once prepared; a
                // mute set earlier is picked up now.
                mp.setLooping(loop);
                applyVolume();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currentState = CURRENT_STATE_AUTO_COMPLETE;
                onStateAutoComplete();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                currentState = CURRENT_STATE_ERROR;
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    public void setUp(String url, String title, int screen, boolean loop) {
        this.TBMiniAppDataSource = new DataSource(url);
        this.title = title;
        this.loop = loop;
        // Releasing a used player makes the next startVideo load the new source instead of
        // resuming the old one.
        if (currentState != CURRENT_STATE_NORMAL) {
            release();
        }
    }

    /** Starts the source from the beginning. */
    public void startVideo() {
        Object url = TBMiniAppDataSource.getCurrentUrl();
        if (url == null || url.toString().length() == 0) {
            return;
        }
        // Pauses whichever other player was current.
        TBMiniAppMediaManager.setCurrent(this);
        // Only a paused player resumes where it stopped; from any other state the URI is set
        // again, which starts from the beginning.
        if (currentState == CURRENT_STATE_PAUSE) {
            mVideoView.start();
        } else {
            mVideoView.setVideoURI(Uri.parse(url.toString()));
            mVideoView.start();
        }
        // The state becomes PLAYING at once, before preparation completes.
        currentState = CURRENT_STATE_PLAYING;
    }

    void pausePlayback() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        // Completed, failed or reset players keep their state, so the next startVideo reloads
        // them.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PREPARING) {
            currentState = CURRENT_STATE_PAUSE;
        }
    }

    public void setMuted(boolean muted) {
        mMuted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            // setVolume can throw IllegalStateException on a player in a bad state; the failure is
            // ignored and mMuted still holds the choice.
            try {
                float volume = mMuted ? 0f : 1f;
                mMediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void release() {
        mVideoView.stopPlayback();
        mMediaPlayer = null;
        currentState = CURRENT_STATE_NORMAL;
        // The manager entry is cleared only when it points to this player.
        TBMiniAppMediaManager.clear(this);
    }

    protected void onStateAutoComplete() {
    }

    /** Moves the player into the activity's content view, filling it; backPress() puts it back. */
    public void startWindowFullscreen() {
        Activity activity = findActivity(getContext());
        // Needs an enclosing activity and a ViewGroup parent, and does nothing while already in
        // full screen.
        if (activity == null || mNormalParent != null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        mNormalParent = (ViewGroup) getParent();
        mNormalParams = getLayoutParams();
        // Parent, layout params and index are kept so exitFullscreen can reinsert the view exactly
        // where it was.
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only one full-screen player is tracked; a later one replaces the reference.
        sFullscreen = this;
    }

    private void exitFullscreen() {
        if (mNormalParent == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        mNormalParent.addView(this, mNormalIndex, mNormalParams);
        mNormalParent = null;
        sFullscreen = null;
    }

    private static TBMiniAppVideo sFullscreen;

    /** Leaves full screen; true when a player was in full screen. */
    public static boolean backPress() {
        if (sFullscreen != null) {
            sFullscreen.exitFullscreen();
            return true;
        }
        return false;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; returns null when the chain
        // ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
