/*
 * Puts one internally held player view object behind the SDK's IMediaPlayer interface, so callers
 * drive live playback through this class while it forwards each command to a single
 * MediaPlayViewProxy. createInstance must run first. It builds that player and registers this
 * object as the player's pause, completion, error, info, prepared and start listener. Before that,
 * and again after destroy, the forwarding methods quietly do nothing, and the getters return null,
 * 0 or false. Player callbacks arrive in the on* methods and are fanned out to the
 * caller-registered listener lists, each receiving this wrapper rather than the underlying player.
 * setDataSource keeps the caller's MediaData and hands the player a field-by-field copy converted
 * to MediaLiveInfo.
 */
package telnenor.com.unwlive.alive.module.impl.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.model.QualityLiveItem;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.MediaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements two different interfaces that share the simple name IMediaPlayer. The player-side
 * callback interfaces are written fully qualified, so every unqualified IMediaPlayer in the fields
 * and parameters below means the SDK type that callers use.
 */
public class MediaPlayerProxy implements AudioManager.OnAudioFocusChangeListener, TaoLiveVideoView.OnPauseListener, TaoLiveVideoView.OnStartListener, IMediaPlayer, tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener {
    // Hotpatch hook; when set, every call is dispatched to it instead.
    public static transient volatile IpChange $ipChange;
    /**
     * The caller's original object, kept exactly as passed to setDataSource and returned by
     * getDataSource; it is stored even when no player exists yet, and destroy does not clear it.
     */
    private MediaData mMediaData;
    /**
     * Null before createInstance and after destroy. Every forwarding method checks it first, so a
     * call made in either window is dropped without error rather than queued for a later player.
     */
    private MediaPlayViewProxy mMediaPlayViewProxy;
    /**
     * Each listener list is filled only by its add method, which skips an object already
     * contained, judged by equals. A listener therefore runs once per event, in registration
     * order. destroy clears every list.
     */
    private List<IMediaPlayer.OnCompletionListener> mOnCompletionListeners = new ArrayList();
    private List<IMediaPlayer.OnErrorListener> mOnErrorListeners = new ArrayList();
    private List<IMediaPlayer.OnInfoListener> mOnInfoListeners = new ArrayList();
    private List<IMediaPlayer.OnPreparedListener> mOnPreparedListeners = new ArrayList();
    private List<IMediaPlayer.OnSeekCompleteListener> mOnSeekCompleteListeners = new ArrayList();
    private List<IMediaPlayer.OnStartListener> mOnStartListeners = new ArrayList();
    /**
     * Besides collecting listeners, the first entry added here also triggers registering this
     * object with the player for audio focus changes, since createInstance does not register it.
     */
    private List<AudioManager.OnAudioFocusChangeListener> onAudioFocusChangeListeners = new ArrayList();
    private List<IMediaPlayer.OnPauseListener> onPauseListeners = new ArrayList();

    /**
     * Casts the player's view to ViewGroup, so a view of any other type would raise
     * ClassCastException here; returns null when no player exists.
     */
    public ViewGroup getView() {
        return $ipChange != null && ($ipChange instanceof IpChange) ? (ViewGroup) $ipChange.ipc$dispatch("getView.()Landroid/view/ViewGroup;", new Object[]{this}) : this.mMediaPlayViewProxy != null ? (ViewGroup) this.mMediaPlayViewProxy.getView() : null;
    }

    /**
     * Returns the same object as getView, only without the cast; null when no player exists.
     */
    public View getVideoView() {
        return $ipChange != null && ($ipChange instanceof IpChange) ? (View) $ipChange.ipc$dispatch("getVideoView.()Landroid/view/View;", new Object[]{this}) : this.mMediaPlayViewProxy != null ? this.mMediaPlayViewProxy.getView() : null;
    }

    /**
     * Registrations made here are undone only by destroy, so each createInstance is meant to be
     * paired with a destroy before the field is replaced.
     */
    public void createInstance(Context context) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.mMediaPlayViewProxy = new MediaPlayViewProxy(context, false, "TBLive");
            // A single adapter instance serves the player as both its config adapter and its log
            // adapter.
            VideoViewAdapter adapter = new VideoViewAdapter();
            this.mMediaPlayViewProxy.setConfigAdapter(adapter);
            this.mMediaPlayViewProxy.setLogAdapter(adapter);
            // After these six registrations the player's events land in onPause, onCompletion,
            // onError, onInfo, onPrepared and onStart below, which relay them to the caller's
            // lists.
            this.mMediaPlayViewProxy.registerOnPauseListener(this);
            this.mMediaPlayViewProxy.registerOnCompletionListener(this);
            this.mMediaPlayViewProxy.registerOnErrorListener(this);
            this.mMediaPlayViewProxy.registerOnInfoListener(this);
            this.mMediaPlayViewProxy.registerOnPreparedListener(this);
            this.mMediaPlayViewProxy.registerOnStartListener(this);
            return;
        }
        $ipChange.ipc$dispatch("createInstance.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    public void setCoverImg(Drawable drawable, boolean show) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setCoverImg(drawable, show);
            }
        } else {
            $ipChange.ipc$dispatch("setCoverImg.(Landroid/graphics/drawable/Drawable;Z)V", new Object[]{this, drawable, new Boolean(show)});
        }
    }

    /**
     * Unregisters this object before destroying the player, so no callback reaches the wrapper
     * from a player that is being torn down. Nulling the field turns later forwarding calls into
     * no-ops and lets a new createInstance build a fresh player. The listener lists are cleared
     * even if no player ever existed.
     */
    public void destroy() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.unregisterOnPauseListener(this);
                this.mMediaPlayViewProxy.unregisterOnCompletionListener(this);
                this.mMediaPlayViewProxy.unregisterOnErrorListener(this);
                this.mMediaPlayViewProxy.unregisterOnInfoListener(this);
                this.mMediaPlayViewProxy.unregisterOnPreparedListener(this);
                this.mMediaPlayViewProxy.unregisterOnStartListener(this);
                this.mMediaPlayViewProxy.destroy();
                this.mMediaPlayViewProxy = null;
            }
            this.mOnCompletionListeners.clear();
            this.mOnSeekCompleteListeners.clear();
            this.mOnPreparedListeners.clear();
            this.mOnErrorListeners.clear();
            this.mOnInfoListeners.clear();
            this.mOnStartListeners.clear();
            this.onPauseListeners.clear();
            this.onAudioFocusChangeListeners.clear();
            return;
        }
        $ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    /**
     * mMediaData is assigned before the player check, so getDataSource reflects the new value even
     * when the player is absent. The player receives a converted copy plus the url; a null
     * mediaData becomes a null MediaLiveInfo through convert.
     */
    public void setDataSource(MediaData mediaData, String url) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.mMediaData = mediaData;
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setMediaInfoData(convert(mediaData), url);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("setDataSource.(Lcom/taobao/taolive/sdk/ui/media/MediaData;Ljava/lang/String;)V", new Object[]{this, mediaData, url});
    }

    /**
     * Builds a new MediaLiveInfo rather than sharing the caller's object: five scalar fields are
     * copied directly, and each entry of liveUrlList becomes a new QualityLiveItem with its URL
     * and name fields copied. Example: a source list of 3 entries yields a new list of 3 items in
     * the same order. Null input returns null.
     */
    private MediaLiveInfo convert(MediaData mediaData) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (MediaLiveInfo) $ipChange.ipc$dispatch("convert.(Lcom/taobao/taolive/sdk/ui/media/MediaData;)Lcom/taobao/mediaplay/model/MediaLiveInfo;", new Object[]{this, mediaData});
        } else if (mediaData == null) {
            return null;
        } else {
            MediaLiveInfo mediaLiveInfo = new MediaLiveInfo();
            mediaLiveInfo.h265 = mediaData.h265;
            mediaLiveInfo.rateAdapte = mediaData.rateAdapte;
            mediaLiveInfo.anchorId = mediaData.anchorId;
            mediaLiveInfo.liveId = mediaData.liveId;
            mediaLiveInfo.mediaSourceType = mediaData.mediaSourceType;
            // The size check means a null or empty source list is not copied at all, so the target
            // keeps whatever liveUrlList the MediaLiveInfo constructor leaves.
            if (mediaData.liveUrlList != null && mediaData.liveUrlList.size() > 0) {
                int size = mediaData.liveUrlList.size();
                mediaLiveInfo.liveUrlList = new ArrayList();
                for (int i = 0; i < size; i++) {
                    QualityLiveItem qualityLiveItem = new QualityLiveItem();
                    qualityLiveItem.artpUrl = mediaData.liveUrlList.get(i).artpUrl;
                    qualityLiveItem.definition = mediaData.liveUrlList.get(i).definition;
                    qualityLiveItem.flvUrl = mediaData.liveUrlList.get(i).flvUrl;
                    qualityLiveItem.h265Url = mediaData.liveUrlList.get(i).h265Url;
                    qualityLiveItem.hlsUrl = mediaData.liveUrlList.get(i).hlsUrl;
                    qualityLiveItem.artpUrl = mediaData.liveUrlList.get(i).artpUrl;
                    qualityLiveItem.name = mediaData.liveUrlList.get(i).name;
                    qualityLiveItem.replayUrl = mediaData.liveUrlList.get(i).replayUrl;
                    qualityLiveItem.videoUrl = mediaData.liveUrlList.get(i).videoUrl;
                    qualityLiveItem.wholeH265ArtpUrl = mediaData.liveUrlList.get(i).wholeH265ArtpUrl;
                    qualityLiveItem.wholeH265FlvUrl = mediaData.liveUrlList.get(i).wholeH265FlvUrl;
                    mediaLiveInfo.liveUrlList.add(qualityLiveItem);
                }
            }
            return mediaLiveInfo;
        }
    }

    /**
     * Returns the last value passed to setDataSource, not anything read back from the player.
     */
    public MediaData getDataSource() {
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? this.mMediaData : (MediaData) $ipChange.ipc$dispatch("getDataSource.()Lcom/taobao/taolive/sdk/ui/media/MediaData;", new Object[]{this});
    }

    /**
     * Asks the player for the URL it is playing; null when no player exists.
     */
    public String getPlayUrl() {
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? this.mMediaPlayViewProxy != null ? this.mMediaPlayViewProxy.getVideoPlayUrl() : null : (String) $ipChange.ipc$dispatch("getPlayUrl.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Like every setter below, this forwards only while a player exists; a value set before
     * createInstance or after destroy is lost, not stored for later.
     */
    public void setPropertyLong(int i, long j) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setPropertyLong(i, j);
            }
        } else {
            $ipChange.ipc$dispatch("setPropertyLong.(IJ)V", new Object[]{this, new Integer(i), new Long(j)});
        }
    }

    public void setPropertyFloat(int i, float f) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setPropertyLong(i, f);
            }
        } else {
            $ipChange.ipc$dispatch("setPropertyFloat.(IF)V", new Object[]{this, new Integer(i), new Float(f)});
        }
    }

    public void changeQuality(int i) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.changeQuality(i);
            }
        } else {
            $ipChange.ipc$dispatch("changeQuality.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void setDefinition(String definition) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setDefinition(definition);
            }
        } else {
            $ipChange.ipc$dispatch("setDefinition.(Ljava/lang/String;)V", new Object[]{this, definition});
        }
    }

    public void setMediaSourceType(String mediaSourceType) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setMediaSourceType(mediaSourceType);
            }
        } else {
            $ipChange.ipc$dispatch("setMediaSourceType.(Ljava/lang/String;)V", new Object[]{this, mediaSourceType});
        }
    }

    /**
     * Only the render type itself comes from the caller; the first argument is fixed to false and
     * the last three to 0.
     */
    public void setRenderType(int i) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setRenderType(false, i, 0, 0, 0);
            }
        } else {
            $ipChange.ipc$dispatch("setRenderType.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void setPlayerType(int i) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setPlayerType(i);
            }
        } else {
            $ipChange.ipc$dispatch("setPlayerType.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void setPlayRate(float f) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setPlayRate(f);
            }
        } else {
            $ipChange.ipc$dispatch("setPlayRate.(F)V", new Object[]{this, new Float(f)});
        }
    }

    /**
     * setup runs immediately before every start, so each call to start, including one after pause,
     * sets the player up again first.
     */
    public void start() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setup();
                this.mMediaPlayViewProxy.start();
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("start.()V", new Object[]{this});
    }

    /**
     * Only forwards the command; listeners in onPauseListeners are notified later, when the player
     * calls back into onPause.
     */
    public void pause() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.pause();
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("pause.()V", new Object[]{this});
    }

    public void setMuted(boolean muted) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setMuted(muted);
            }
        } else {
            $ipChange.ipc$dispatch("setMuted.(Z)V", new Object[]{this, new Boolean(muted)});
        }
    }

    /**
     * 0 when no player exists; getVideoHeight follows the same rule.
     */
    public int getVideoWidth() {
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? this.mMediaPlayViewProxy != null ? this.mMediaPlayViewProxy.getVideoWidth() : 0 : ((Number) $ipChange.ipc$dispatch("getVideoWidth.()I", new Object[]{this})).intValue();
    }

    public int getVideoHeight() {
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? this.mMediaPlayViewProxy != null ? this.mMediaPlayViewProxy.getVideoHeight() : 0 : ((Number) $ipChange.ipc$dispatch("getVideoHeight.()I", new Object[]{this})).intValue();
    }

    /**
     * The null check short-circuits, so with no player this reports false instead of throwing.
     */
    public boolean isPlaying() {
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? this.mMediaPlayViewProxy != null && this.mMediaPlayViewProxy.isPlaying() : ((Boolean) $ipChange.ipc$dispatch("isPlaying.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * The position is narrowed to int before it reaches the player, so only values up to
     * Integer.MAX_VALUE pass through unchanged; for example 3000000000 becomes a negative int.
     */
    public void seekTo(long j) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.seekTo((int) j);
            }
        } else {
            $ipChange.ipc$dispatch("seekTo.(J)V", new Object[]{this, new Long(j)});
        }
    }

    /**
     * 0 when no player exists; otherwise the player's value is widened to long.
     */
    public long getCurrentPosition() {
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? this.mMediaPlayViewProxy != null ? this.mMediaPlayViewProxy.getCurrentPosition() : 0 : ((Number) $ipChange.ipc$dispatch("getCurrentPosition.()J", new Object[]{this})).longValue();
    }

    public void setLowDeviceFirstRender(boolean lowDeviceFirstRender) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setFirstRenderTime();
            }
        } else {
            $ipChange.ipc$dispatch("setLowDeviceFirstRender.(Z)V", new Object[]{this, new Boolean(lowDeviceFirstRender)});
        }
    }

    /**
     * 0 when no player exists.
     */
    public long getDuration() {
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? this.mMediaPlayViewProxy != null ? this.mMediaPlayViewProxy.getDuration() : 0 : ((Number) $ipChange.ipc$dispatch("getDuration.()J", new Object[]{this})).longValue();
    }

    /**
     * Unlike destroy, this keeps the player object, its listener registrations and all caller
     * listener lists, so the same player can still receive commands afterwards.
     */
    public void release() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.release();
            }
        } else {
            $ipChange.ipc$dispatch("release.()V", new Object[]{this});
        }
    }

    /**
     * A listener already contained, by equals, is not added twice. ArrayList accepts null, so a
     * null listener is stored once and would throw NullPointerException at the next dispatch.
     */
    public void addOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (!this.mOnPreparedListeners.contains(onPreparedListener)) {
                this.mOnPreparedListeners.add(onPreparedListener);
            }
        } else {
            $ipChange.ipc$dispatch("addOnPreparedListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnPreparedListener;)V", new Object[]{this, onPreparedListener});
        }
    }

    /**
     * Same duplicate rule as addOnPreparedListener; the listener runs from onCompletion with this
     * wrapper as its argument.
     */
    public void addOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (!this.mOnCompletionListeners.contains(onCompletionListener)) {
                this.mOnCompletionListeners.add(onCompletionListener);
            }
        } else {
            $ipChange.ipc$dispatch("addOnCompletionListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnCompletionListener;)V", new Object[]{this, onCompletionListener});
        }
    }

    public void addOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (!this.mOnSeekCompleteListeners.contains(onSeekCompleteListener)) {
                this.mOnSeekCompleteListeners.add(onSeekCompleteListener);
            }
        } else {
            $ipChange.ipc$dispatch("addOnSeekCompleteListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnSeekCompleteListener;)V", new Object[]{this, onSeekCompleteListener});
        }
    }

    /**
     * Error listeners receive what and extra unchanged from the player; whatever they return is
     * ignored by onError.
     */
    public void addOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (!this.mOnErrorListeners.contains(onErrorListener)) {
                this.mOnErrorListeners.add(onErrorListener);
            }
        } else {
            $ipChange.ipc$dispatch("addOnErrorListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnErrorListener;)V", new Object[]{this, onErrorListener});
        }
    }

    /**
     * Info listeners receive all of the player's info arguments unchanged; their return values are
     * ignored by onInfo.
     */
    public void addOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (!this.mOnInfoListeners.contains(onInfoListener)) {
                this.mOnInfoListeners.add(onInfoListener);
            }
        } else {
            $ipChange.ipc$dispatch("addOnInfoListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnInfoListener;)V", new Object[]{this, onInfoListener});
        }
    }

    /**
     * Same duplicate rule as the other add methods; run from onStart.
     */
    public void addOnStartListener(IMediaPlayer.OnStartListener onStartListener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (!this.mOnStartListeners.contains(onStartListener)) {
                this.mOnStartListeners.add(onStartListener);
            }
        } else {
            $ipChange.ipc$dispatch("addOnStartListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnStartListener;)V", new Object[]{this, onStartListener});
        }
    }

    public void addOnPauseListener(IMediaPlayer.OnPauseListener onPauseListener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (!this.onPauseListeners.contains(onPauseListener)) {
                this.onPauseListeners.add(onPauseListener);
            }
        } else {
            $ipChange.ipc$dispatch("addOnPauseListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnPauseListener;)V", new Object[]{this, onPauseListener});
        }
    }

    /**
     * Registration with the player happens only when the list holds exactly one listener after the
     * add. Example: adding A gives size 1 and registers this object; adding B gives size 2 and
     * skips it; adding A again is rejected as a duplicate, size stays 2, nothing is registered.
     * Later listeners are reached through onAudioFocusChange fanning out to the whole list.
     */
    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (!this.onAudioFocusChangeListeners.contains(onAudioFocusChangeListener)) {
                this.onAudioFocusChangeListeners.add(onAudioFocusChangeListener);
            }
            // Register this proxy with the player only once, on the first listener.
            if (this.onAudioFocusChangeListeners.size() == 1 && this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setAudioFocusChangeListener(this);
            }
        } else {
            $ipChange.ipc$dispatch("setAudioFocusChangeListener.(Landroid/media/AudioManager$OnAudioFocusChangeListener;)V", new Object[]{this, onAudioFocusChangeListener});
        }
    }

    /**
     * This and the following string, int and boolean setters pass their value to the player
     * unchanged, with the same rule of being dropped while no player exists.
     */
    public void setDeviceLevel(String deviceLevel) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setDeviceLevel(deviceLevel);
            }
        } else {
            $ipChange.ipc$dispatch("setDeviceLevel.(Ljava/lang/String;)V", new Object[]{this, deviceLevel});
        }
    }

    public void setSubBusinessType(String subBusinessType) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setSubBusinessType(subBusinessType);
            }
        } else {
            $ipChange.ipc$dispatch("setSubBusinessType.(Ljava/lang/String;)V", new Object[]{this, subBusinessType});
        }
    }

    public void setScenarioType(int i) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setScenarioType(i);
            }
        } else {
            $ipChange.ipc$dispatch("setScenarioType.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void setUserId(String userId) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setUserId(userId);
            }
        } else {
            $ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        }
    }

    public void setAccountId(String accountId) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setAccountId(accountId);
            }
        } else {
            $ipChange.ipc$dispatch("setAccountId.(Ljava/lang/String;)V", new Object[]{this, accountId});
        }
    }

    public void setFeedId(String feedId) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setFeedId(feedId);
            }
        } else {
            $ipChange.ipc$dispatch("setFeedId.(Ljava/lang/String;)V", new Object[]{this, feedId});
        }
    }

    public void setUseArtp(boolean useArtp) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setUseArtp(useArtp);
            }
        } else {
            $ipChange.ipc$dispatch("setUseArtp.(Z)V", new Object[]{this, new Boolean(useArtp)});
        }
    }

    public void setTransH265(boolean transH265) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setTransH265(transH265);
            }
        } else {
            $ipChange.ipc$dispatch("setTransH265.(Z)V", new Object[]{this, new Boolean(transH265)});
        }
    }

    /**
     * Takes no argument and forwards directly to the player's setFirstRenderTime.
     */
    public void setFirstRenderTime() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setFirstRenderTime();
            }
        } else {
            $ipChange.ipc$dispatch("setFirstRenderTime.()V", new Object[]{this});
        }
    }

    public void setShowNoWifiToast(boolean showNoWifiToast) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.mMediaPlayViewProxy != null) {
                this.mMediaPlayViewProxy.setShowNoWifiToast(showNoWifiToast);
            }
        } else {
            $ipChange.ipc$dispatch("setShowNoWifiToast.(Z)V", new Object[]{this, new Boolean(showNoWifiToast)});
        }
    }

    /**
     * The player argument is ignored; each listener is handed this wrapper, so callers only ever
     * see the SDK interface. The list is iterated directly, so a listener that adds another
     * prepared listener during this loop triggers ConcurrentModificationException; the other
     * dispatch methods share this rule.
     */
    public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            for (IMediaPlayer.OnPreparedListener onPreparedListener : this.mOnPreparedListeners) {
                onPreparedListener.onPrepared(this);
            }
            return;
        }
        $ipChange.ipc$dispatch("onPrepared.(Ltv/danmaku/ijk/media/player/IMediaPlayer;)V", new Object[]{this, iMediaPlayer});
    }

    /**
     * Notifies every completion listener in registration order, each receiving this wrapper
     * instead of the player.
     */
    public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            for (IMediaPlayer.OnCompletionListener onCompletionListener : this.mOnCompletionListeners) {
                onCompletionListener.onCompletion(this);
            }
            return;
        }
        $ipChange.ipc$dispatch("onCompletion.(Ltv/danmaku/ijk/media/player/IMediaPlayer;)V", new Object[]{this, iMediaPlayer});
    }

    /**
     * Calls every error listener, even when one has already returned true, and always reports
     * false back to the player regardless of their results.
     */
    public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("onError.(Ltv/danmaku/ijk/media/player/IMediaPlayer;II)Z", new Object[]{this, iMediaPlayer, new Integer(what), new Integer(extra)})).booleanValue();
        }
        for (IMediaPlayer.OnErrorListener onErrorListener : this.mOnErrorListeners) {
            onErrorListener.onError(this, what, extra);
        }
        return false;
    }

    /**
     * The three longs and the object are passed through unchanged to each listener, and the player
     * is always told false regardless of what the listeners return.
     */
    public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, long j, long j2, long j3, Object obj) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("onInfo.(Ltv/danmaku/ijk/media/player/IMediaPlayer;JJJLjava/lang/Object;)Z", new Object[]{this, iMediaPlayer, new Long(j), new Long(j2), new Long(j3), obj})).booleanValue();
        }
        for (IMediaPlayer.OnInfoListener onInfoListener : this.mOnInfoListeners) {
            onInfoListener.onInfo(this, j, j2, j3, obj);
        }
        return false;
    }

    /**
     * Reached through the start-listener registration made in createInstance; each start listener
     * receives this wrapper.
     */
    public void onStart(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            for (IMediaPlayer.OnStartListener onStartListener : this.mOnStartListeners) {
                onStartListener.onStart(this);
            }
            return;
        }
        $ipChange.ipc$dispatch("onStart.(Ltv/danmaku/ijk/media/player/IMediaPlayer;)V", new Object[]{this, iMediaPlayer});
    }

    /**
     * Reached through the pause-listener registration made in createInstance; each pause listener
     * receives this wrapper.
     */
    public void onPause(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            for (IMediaPlayer.OnPauseListener onPauseListener : this.onPauseListeners) {
                onPauseListener.onPause(this);
            }
            return;
        }
        $ipChange.ipc$dispatch("onPause.(Ltv/danmaku/ijk/media/player/IMediaPlayer;)V", new Object[]{this, iMediaPlayer});
    }

    /**
     * Called by the player only after setAudioFocusChangeListener has registered this object; the
     * focus code is passed unchanged to every listener in the list.
     */
    public void onAudioFocusChange(int i) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            for (AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener : this.onAudioFocusChangeListeners) {
                onAudioFocusChangeListener.onAudioFocusChange(i);
            }
            return;
        }
        $ipChange.ipc$dispatch("onAudioFocusChange.(I)V", new Object[]{this, new Integer(i)});
    }

    public void addOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("addOnBufferingUpdateListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnBufferingUpdateListener;)V", new Object[]{this, onBufferingUpdateListener});
        }
    }

    public void addOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("addOnVideoSizeChangedListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnVideoSizeChangedListener;)V", new Object[]{this, onVideoSizeChangedListener});
        }
    }

    public boolean isLooping() {
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? false : ((Boolean) $ipChange.ipc$dispatch("isLooping.()Z", new Object[]{this})).booleanValue();
    }

    public void prepareAsync() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("prepareAsync.()V", new Object[]{this});
        }
    }

    public void reset() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("reset.()V", new Object[]{this});
        }
    }

    public void setLooping(boolean looping) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setLooping.(Z)V", new Object[]{this, new Boolean(looping)});
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setScreenOnWhilePlaying.(Z)V", new Object[]{this, new Boolean(screenOn)});
        }
    }

    public void setVolume(float f, float f2) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setVolume.(FF)V", new Object[]{this, new Float(f), new Float(f2)});
        }
    }

    public void stop() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("stop.()V", new Object[]{this});
        }
    }
}
