/* Stand-in for the media-play SDK's MediaPlayViewProxy (outside player SDK, a device): a player view that plays
   nothing. It keeps what its callers set (stream info, quality, ids, flags) and answers its listeners as a player
   that is never ready until told to start: start (with a source) reports prepared once per source and then started,
   pause reports paused; no frame, size, duration, info or error event ever comes from it. */
package com.taobao.mediaplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.model.QualityLiveItem;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayViewProxy {
    private final TaoLiveVideoView mView;
    private final boolean mUseTextureView;
    private final String mBusinessId;
    /** The player object the listeners are handed; it renders nothing. */
    private final IMediaPlayer mPlayer = new IMediaPlayer() {
    };

    private final List<IMediaPlayer.OnPreparedListener> mPreparedListeners = new ArrayList<>();
    private final List<IMediaPlayer.OnCompletionListener> mCompletionListeners = new ArrayList<>();
    private final List<IMediaPlayer.OnErrorListener> mErrorListeners = new ArrayList<>();
    private final List<IMediaPlayer.OnInfoListener> mInfoListeners = new ArrayList<>();
    private final List<TaoLiveVideoView.OnStartListener> mStartListeners = new ArrayList<>();
    private final List<TaoLiveVideoView.OnPauseListener> mPauseListeners = new ArrayList<>();
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private TaoLiveVideoView.SurfaceListener mSurfaceListener;
    private ConfigAdapter mConfigAdapter;
    private LogAdapter mLogAdapter;

    private MediaLiveInfo mMediaLiveInfo;
    private String mPlayUrl;
    private String mDefinition;
    private int mQualityIndex;
    private String mMediaSourceType;
    private int mRenderType;
    private int mPlayerType;
    private float mPlayRate = 1f;
    private boolean mMuted;
    private boolean mUseArtp;
    private boolean mTransH265;
    private boolean mShowNoWifiToast;
    private String mDeviceLevel;
    private String mSubBusinessType;
    private int mScenarioType;
    private String mUserId;
    private String mAccountId;
    private String mFeedId;
    private Drawable mCoverImg;
    private long mPosition;
    private boolean mSetUp;
    private boolean mPrepared;
    private boolean mPlaying;

    public MediaPlayViewProxy(Context context, boolean useTextureView, String businessId) {
        mView = new TaoLiveVideoView(context);
        mUseTextureView = useTextureView;
        mBusinessId = businessId;
    }

    public MediaPlayViewProxy(Activity activity, boolean useTextureView, String businessId) {
        this((Context) activity, useTextureView, businessId);
    }

    public View getView() {
        return mView;
    }

    public void setConfigAdapter(ConfigAdapter adapter) {
        mConfigAdapter = adapter;
    }

    public void setLogAdapter(LogAdapter adapter) {
        mLogAdapter = adapter;
    }

    /**
     * The source: the stream's qualities, or the address to play (which wins), or both. A new source starts
     * unprepared and from its beginning, in the quality chosen before.
     */
    public void setMediaInfoData(MediaLiveInfo info, String playUrl) {
        mMediaLiveInfo = info;
        mPlayUrl = playUrl;
        mPrepared = false;
        mPosition = 0;
    }

    /** Only takes the player's setup step: nothing is ready before start. */
    public void setup() {
        mSetUp = true;
    }

    public void start() {
        if ((mMediaLiveInfo == null && TextUtils.isEmpty(mPlayUrl)) || mPlaying) {
            return;
        }
        mPlaying = true;
        if (!mPrepared) {
            mPrepared = true;
            for (IMediaPlayer.OnPreparedListener listener : new ArrayList<>(mPreparedListeners)) {
                listener.onPrepared(mPlayer);
            }
        }
        for (TaoLiveVideoView.OnStartListener listener : new ArrayList<>(mStartListeners)) {
            listener.onStart(mPlayer);
        }
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        for (TaoLiveVideoView.OnPauseListener listener : new ArrayList<>(mPauseListeners)) {
            listener.onPause(mPlayer);
        }
    }

    /** Stops and lets go of the stream; the view, the source and the listeners stay. */
    public void release() {
        mPlaying = false;
        mPrepared = false;
        mSetUp = false;
        mPosition = 0;
    }

    public void destroy() {
        release();
        mMediaLiveInfo = null;
        mPlayUrl = null;
        mPreparedListeners.clear();
        mCompletionListeners.clear();
        mErrorListeners.clear();
        mInfoListeners.clear();
        mStartListeners.clear();
        mPauseListeners.clear();
        mAudioFocusChangeListener = null;
        mSurfaceListener = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Nothing is decoded, so the picture has no size and the stream no length. */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public void seekTo(int position) {
        mPosition = position;
    }

    /**
     * The address given with the source; else the one the chosen quality would play: the item of the set
     * definition, else the one of the quality index; ARTP when asked for and given, H.265 when asked for and the
     * stream has it, else FLV, HLS, then the replay and video addresses.
     */
    public String getVideoPlayUrl() {
        if (!TextUtils.isEmpty(mPlayUrl)) {
            return mPlayUrl;
        }
        QualityLiveItem item = currentItem();
        if (item == null) {
            return null;
        }
        if (mUseArtp && !TextUtils.isEmpty(item.artpUrl)) {
            return item.artpUrl;
        }
        if (mTransH265 && mMediaLiveInfo.h265 && !TextUtils.isEmpty(item.h265Url)) {
            return item.h265Url;
        }
        String[] urls = {item.flvUrl, item.hlsUrl, item.replayUrl, item.videoUrl};
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    private QualityLiveItem currentItem() {
        if (mMediaLiveInfo == null || mMediaLiveInfo.liveUrlList == null || mMediaLiveInfo.liveUrlList.isEmpty()) {
            return null;
        }
        if (mDefinition != null) {
            for (QualityLiveItem item : mMediaLiveInfo.liveUrlList) {
                if (mDefinition.equals(item.definition)) {
                    return item;
                }
            }
        }
        int index = mQualityIndex >= 0 && mQualityIndex < mMediaLiveInfo.liveUrlList.size() ? mQualityIndex : 0;
        return mMediaLiveInfo.liveUrlList.get(index);
    }

    public void changeQuality(int index) {
        mQualityIndex = index;
        mDefinition = null;
    }

    public void setDefinition(String definition) {
        mDefinition = definition;
    }

    public void setMediaSourceType(String type) {
        mMediaSourceType = type;
    }

    public void setRenderType(boolean useTextureView, int renderType, int width, int height, int rotation) {
        mRenderType = renderType;
    }

    public void setPlayerType(int type) {
        mPlayerType = type;
    }

    public void setPlayRate(float rate) {
        mPlayRate = rate;
    }

    public void setMuted(boolean muted) {
        mMuted = muted;
    }

    /** Player properties tune the decoder; nothing is decoded here. */
    public void setPropertyLong(int property, long value) {
    }

    public void setPropertyLong(int property, float value) {
    }

    public void setCoverImg(Drawable drawable, boolean show) {
        mCoverImg = show ? drawable : null;
    }

    public void setDeviceLevel(String level) {
        mDeviceLevel = level;
    }

    public void setSubBusinessType(String type) {
        mSubBusinessType = type;
    }

    public void setScenarioType(int type) {
        mScenarioType = type;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public void setFeedId(String feedId) {
        mFeedId = feedId;
    }

    public void setUseArtp(boolean useArtp) {
        mUseArtp = useArtp;
    }

    public void setTransH265(boolean transH265) {
        mTransH265 = transH265;
    }

    /** Marks the time of a first frame for the player's statistics; no frame comes here. */
    public void setFirstRenderTime() {
    }

    public void setShowNoWifiToast(boolean show) {
        mShowNoWifiToast = show;
    }

    public void setSurfaceListener(TaoLiveVideoView.SurfaceListener listener) {
        mSurfaceListener = listener;
    }

    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        mAudioFocusChangeListener = listener;
    }

    public void registerOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        add(mPreparedListeners, listener);
    }

    public void unregisterOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mPreparedListeners.remove(listener);
    }

    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        add(mCompletionListeners, listener);
    }

    public void unregisterOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mCompletionListeners.remove(listener);
    }

    public void registerOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        add(mErrorListeners, listener);
    }

    public void unregisterOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mErrorListeners.remove(listener);
    }

    public void registerOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        add(mInfoListeners, listener);
    }

    public void unregisterOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mInfoListeners.remove(listener);
    }

    public void registerOnStartListener(TaoLiveVideoView.OnStartListener listener) {
        add(mStartListeners, listener);
    }

    public void unregisterOnStartListener(TaoLiveVideoView.OnStartListener listener) {
        mStartListeners.remove(listener);
    }

    public void registerOnPauseListener(TaoLiveVideoView.OnPauseListener listener) {
        add(mPauseListeners, listener);
    }

    public void unregisterOnPauseListener(TaoLiveVideoView.OnPauseListener listener) {
        mPauseListeners.remove(listener);
    }

    private static <T> void add(List<T> listeners, T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
