/*
 * Gives callers one IMediaPlayer object whose calls all go to the player that
 * TLiveAdapter.getInstance().getMediaPlayer() returns, looked up again on each call, so playback
 * state, listeners and data source live in that player and not here. The only state this class
 * keeps is mRootView, a FrameLayout built by createInstance that wraps the player's view so
 * callers can add overlays above the video. Every method first reads the static $ipChange field:
 * when it is null the call goes straight to the adapter's player, otherwise the same call is
 * handed to ipc$dispatch as a signature string plus boxed arguments. The expected order is
 * createInstance before getView, with data source, preparation and playback calls after that.
 */
package com.taobao.taolive.sdk.ui.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

/**
 * Has no constructor of its own, so nothing is set up until createInstance runs; until then
 * getView returns null, while the other methods still reach the adapter's player because they
 * never touch mRootView.
 */
public class MediaPlayController implements IMediaPlayer {
    /**
     * Static and volatile, so one value is shared by every instance and each method sees its
     * latest write; each method copies it into a local first, so a call keeps to one path even if
     * the field changes mid-call.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Set only in createInstance and never cleared, so it still holds the frame and its child
     * video view after destroy, release or reset.
     */
    private FrameLayout mRootView;

    /**
     * Returns the wrapping frame, not the player's own view, so views a caller adds to it sit over
     * the video placed at index 0.
     */
    public ViewGroup getView() {
        IpChange ipChange = $ipChange;
        // For a non-null value of the declared type the instanceof test always passes, so in
        // effect a null field picks the direct path; the same test opens every method below.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mRootView;
        }
        // The key is the method name followed by its JVM descriptor, here taking no arguments and
        // returning android.view.ViewGroup; the untyped result is cast back to the declared return
        // type.
        return (ViewGroup) ipChange.ipc$dispatch("getView.()Landroid/view/ViewGroup;", new Object[]{this});
    }

    /**
     * Unlike getView, this skips the frame and asks the adapter's player for its video view, so
     * the result does not depend on createInstance having run on this object.
     */
    public View getVideoView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return TLiveAdapter.getInstance().getMediaPlayer().getVideoView();
        }
        return (View) ipChange.ipc$dispatch("getVideoView.()Landroid/view/View;", new Object[]{this});
    }

    /**
     * Hands the drawable and the show flag to the player unchanged; the frame built here is not
     * involved.
     */
    public void setCoverImg(Drawable drawable, boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setCoverImg(drawable, show);
        } else {
            // Primitive arguments are boxed for the dispatch, so the boolean travels as a Boolean
            // next to the receiver in the argument array.
            ipChange.ipc$dispatch("setCoverImg.(Landroid/graphics/drawable/Drawable;Z)V", new Object[]{this, drawable, Boolean.valueOf(show)});
        }
    }

    /**
     * Must run before getView gives anything but null; calling it again builds a fresh frame and
     * drops the reference to the old one.
     */
    public void createInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The log line goes out before any view exists, so it appears even if building the
            // frame or the player fails afterwards.
            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "mediaPlayer: init");
            // Built with the caller's context, which also goes to the player just after, so the
            // frame and the video view share one context.
            this.mRootView = new FrameLayout(context);
            // Runs before the player's view is read below, so the view added to the frame is
            // fetched only after the player has been set up with this context.
            TLiveAdapter.getInstance().getMediaPlayer().createInstance(context);
            // Index 0 puts the video beneath any view added to the frame later, so overlays stay
            // above it. The view fills the frame and is centred if it ends up smaller.
            this.mRootView.addView(TLiveAdapter.getInstance().getMediaPlayer().getView(), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // Ends the direct path so the dispatch call below runs only when $ipChange is set.
            return;
        }
        // On this path the frame is not built in this method, so mRootView keeps whatever value it
        // had before.
        ipChange.ipc$dispatch("createInstance.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    /**
     * Only forwards to the player; mRootView and the video view inside it are left as they are, so
     * a caller that wants them off screen must remove the frame itself.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().destroy();
        } else {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }

    /**
     * Both the MediaData and the url are passed on as given, with no null check here; what the
     * player does with either is up to its own code.
     */
    public void setDataSource(MediaData mediaData, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setDataSource(mediaData, url);
        } else {
            ipChange.ipc$dispatch("setDataSource.(Lcom/taobao/taolive/sdk/ui/media/MediaData;Ljava/lang/String;)V", new Object[]{this, mediaData, url});
        }
    }

    /**
     * Reads the value back from the player rather than from a field, so it reflects whatever data
     * source that player currently holds, including one set by other code.
     */
    public MediaData getDataSource() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return TLiveAdapter.getInstance().getMediaPlayer().getDataSource();
        }
        return (MediaData) ipChange.ipc$dispatch("getDataSource.()Lcom/taobao/taolive/sdk/ui/media/MediaData;", new Object[]{this});
    }

    /**
     * Like getDataSource, answered by the player, so it can differ from the url last passed to
     * setDataSource here if the player changed it.
     */
    public String getPlayUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return TLiveAdapter.getInstance().getMediaPlayer().getPlayUrl();
        }
        return (String) ipChange.ipc$dispatch("getPlayUrl.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * The int key and long value reach the player unchanged; no key is checked or mapped here.
     */
    public void setPropertyLong(int i, long j) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setPropertyLong(i, j);
        } else {
            // The descriptor (IJ)V means an int and a long in, nothing out, matching the Integer
            // and Long boxed into the array.
            ipChange.ipc$dispatch("setPropertyLong.(IJ)V", new Object[]{this, Integer.valueOf(i), Long.valueOf(j)});
        }
    }

    /**
     * Same pattern as setPropertyLong with a float value; the descriptor (IF)V matches Integer
     * plus Float in the array.
     */
    public void setPropertyFloat(int i, float f) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setPropertyFloat(i, f);
        } else {
            ipChange.ipc$dispatch("setPropertyFloat.(IF)V", new Object[]{this, Integer.valueOf(i), Float.valueOf(f)});
        }
    }

    /**
     * The int is passed through as is; no range or meaning is checked in this class.
     */
    public void changeQuality(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().changeQuality(i);
        } else {
            ipChange.ipc$dispatch("changeQuality.(I)V", new Object[]{this, Integer.valueOf(i)});
        }
    }

    /**
     * Takes a String and is forwarded separately from changeQuality's int, so the two calls go to
     * different methods on the player.
     */
    public void setDefinition(String definition) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setDefinition(definition);
        } else {
            ipChange.ipc$dispatch("setDefinition.(Ljava/lang/String;)V", new Object[]{this, definition});
        }
    }

    public void setMediaSourceType(String type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setMediaSourceType(type);
        } else {
            ipChange.ipc$dispatch("setMediaSourceType.(Ljava/lang/String;)V", new Object[]{this, type});
        }
    }

    /**
     * The render type number goes through unchanged; any check on the value, if any, is in the
     * player.
     */
    public void setRenderType(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setRenderType(i);
        } else {
            ipChange.ipc$dispatch("setRenderType.(I)V", new Object[]{this, Integer.valueOf(i)});
        }
    }

    /**
     * Forwarded without validation, like setRenderType; this class keeps no copy of the value.
     */
    public void setPlayerType(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setPlayerType(i);
        } else {
            ipChange.ipc$dispatch("setPlayerType.(I)V", new Object[]{this, Integer.valueOf(i)});
        }
    }

    /**
     * The float rate is passed on as given, so rates of zero, negative or very large values reach
     * the player unchanged.
     */
    public void setPlayRate(float f) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setPlayRate(f);
        } else {
            ipChange.ipc$dispatch("setPlayRate.(F)V", new Object[]{this, Float.valueOf(f)});
        }
    }

    /**
     * Only forwards; this class tracks no state, so it does not enforce that setDataSource came
     * first or that start waits for preparation, and listeners added through the methods below are
     * how a caller learns of the outcome.
     */
    public void prepareAsync() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().prepareAsync();
        } else {
            ipChange.ipc$dispatch("prepareAsync.()V", new Object[]{this});
        }
    }

    /**
     * Forwards directly; whether starting before preparation finishes is allowed is decided by the
     * player, not here.
     */
    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().start();
        } else {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
        }
    }

    /**
     * Differs from pause only in which player method is called; no state is recorded here for
     * either.
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().stop();
        } else {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
        }
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().pause();
        } else {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
        }
    }

    /**
     * Forwarded as a flag; it is separate from setVolume, which goes to a different player method.
     */
    public void setMuted(boolean muted) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setMuted(muted);
        } else {
            ipChange.ipc$dispatch("setMuted.(Z)V", new Object[]{this, Boolean.valueOf(muted)});
        }
    }

    /**
     * Only forwards the flag; any effect on the screen comes from the player and its view.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setScreenOnWhilePlaying(screenOn);
        } else {
            ipChange.ipc$dispatch("setScreenOnWhilePlaying.(Z)V", new Object[]{this, Boolean.valueOf(screenOn)});
        }
    }

    /**
     * Asked of the player on each call, so the value can change once the player knows the video
     * size; nothing is cached here.
     */
    public int getVideoWidth() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return TLiveAdapter.getInstance().getMediaPlayer().getVideoWidth();
        }
        // The dispatch returns an Object, so it is cast to Number and converted with intValue,
        // which accepts any boxed numeric type.
        return ((Number) ipChange.ipc$dispatch("getVideoWidth.()I", new Object[]{this})).intValue();
    }

    public int getVideoHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return TLiveAdapter.getInstance().getMediaPlayer().getVideoHeight();
        }
        return ((Number) ipChange.ipc$dispatch("getVideoHeight.()I", new Object[]{this})).intValue();
    }

    /**
     * Answered live by the player on every call, so two calls in a row can return different
     * values.
     */
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return TLiveAdapter.getInstance().getMediaPlayer().isPlaying();
        }
        // The result is cast to Boolean and unboxed, so a null result from the dispatch would
        // throw NullPointerException here.
        return ((Boolean) ipChange.ipc$dispatch("isPlaying.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * The long position reaches the player unchanged; no clamping to 0 or to getDuration is done
     * in this class.
     */
    public void seekTo(long j) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().seekTo(j);
        } else {
            ipChange.ipc$dispatch("seekTo.(J)V", new Object[]{this, Long.valueOf(j)});
        }
    }

    /**
     * Converted with longValue on the dispatch path, like getDuration, so the value keeps full
     * 64-bit range.
     */
    public long getCurrentPosition() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return TLiveAdapter.getInstance().getMediaPlayer().getCurrentPosition();
        }
        return ((Number) ipChange.ipc$dispatch("getCurrentPosition.()J", new Object[]{this})).longValue();
    }

    /**
     * Forwarded as a flag; this class does nothing else with it.
     */
    public void setLowDeviceFirstRender(boolean lowDevice) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setLowDeviceFirstRender(lowDevice);
        } else {
            ipChange.ipc$dispatch("setLowDeviceFirstRender.(Z)V", new Object[]{this, Boolean.valueOf(lowDevice)});
        }
    }

    /**
     * Read from the player each time, with no caching, so it reflects the source the player holds
     * at that moment.
     */
    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return TLiveAdapter.getInstance().getMediaPlayer().getDuration();
        }
        return ((Number) ipChange.ipc$dispatch("getDuration.()J", new Object[]{this})).longValue();
    }

    /**
     * release, reset and destroy each go to their own player method, and none of them touches
     * mRootView.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().release();
        } else {
            ipChange.ipc$dispatch("release.()V", new Object[]{this});
        }
    }

    /**
     * Forwarded only; any listeners or data source already given to the player are not cleared by
     * this class.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().reset();
        } else {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
        }
    }

    /**
     * The two floats are passed in the same order they arrive, with no clamping to any range.
     */
    public void setVolume(float f, float f2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setVolume(f, f2);
        } else {
            ipChange.ipc$dispatch("setVolume.(FF)V", new Object[]{this, Float.valueOf(f), Float.valueOf(f2)});
        }
    }

    /**
     * Paired with isLooping, which reads the flag back from the player rather than from a field
     * here.
     */
    public void setLooping(boolean looping) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setLooping(looping);
        } else {
            ipChange.ipc$dispatch("setLooping.(Z)V", new Object[]{this, Boolean.valueOf(looping)});
        }
    }

    public boolean isLooping() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return TLiveAdapter.getInstance().getMediaPlayer().isLooping();
        }
        return ((Boolean) ipChange.ipc$dispatch("isLooping.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Each add call forwards the listener as given, with no null or duplicate check here, so
     * adding the same listener twice does whatever the player's add does.
     */
    public void addOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().addOnPreparedListener(onPreparedListener);
        } else {
            // The descriptor names the nested type with a dollar sign,
            // IMediaPlayer$OnPreparedListener, as the JVM spells inner types.
            ipChange.ipc$dispatch("addOnPreparedListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnPreparedListener;)V", new Object[]{this, onPreparedListener});
        }
    }

    /**
     * Same forwarding as the other add methods; no matching remove method is offered in this
     * class.
     */
    public void addOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().addOnCompletionListener(onCompletionListener);
        } else {
            ipChange.ipc$dispatch("addOnCompletionListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnCompletionListener;)V", new Object[]{this, onCompletionListener});
        }
    }

    public void addOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().addOnBufferingUpdateListener(onBufferingUpdateListener);
        } else {
            ipChange.ipc$dispatch("addOnBufferingUpdateListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnBufferingUpdateListener;)V", new Object[]{this, onBufferingUpdateListener});
        }
    }

    public void addOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().addOnSeekCompleteListener(onSeekCompleteListener);
        } else {
            ipChange.ipc$dispatch("addOnSeekCompleteListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnSeekCompleteListener;)V", new Object[]{this, onSeekCompleteListener});
        }
    }

    public void addOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().addOnVideoSizeChangedListener(onVideoSizeChangedListener);
        } else {
            ipChange.ipc$dispatch("addOnVideoSizeChangedListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnVideoSizeChangedListener;)V", new Object[]{this, onVideoSizeChangedListener});
        }
    }

    public void addOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().addOnErrorListener(onErrorListener);
        } else {
            ipChange.ipc$dispatch("addOnErrorListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnErrorListener;)V", new Object[]{this, onErrorListener});
        }
    }

    public void addOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().addOnInfoListener(onInfoListener);
        } else {
            ipChange.ipc$dispatch("addOnInfoListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnInfoListener;)V", new Object[]{this, onInfoListener});
        }
    }

    public void addOnStartListener(IMediaPlayer.OnStartListener onStartListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().addOnStartListener(onStartListener);
        } else {
            ipChange.ipc$dispatch("addOnStartListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnStartListener;)V", new Object[]{this, onStartListener});
        }
    }

    public void addOnPauseListener(IMediaPlayer.OnPauseListener onPauseListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().addOnPauseListener(onPauseListener);
        } else {
            ipChange.ipc$dispatch("addOnPauseListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer$OnPauseListener;)V", new Object[]{this, onPauseListener});
        }
    }

    /**
     * Unlike the add methods, this one is named set, and the listener is an
     * android.media.AudioManager type rather than one nested in IMediaPlayer.
     */
    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setAudioFocusChangeListener(onAudioFocusChangeListener);
        } else {
            ipChange.ipc$dispatch("setAudioFocusChangeListener.(Landroid/media/AudioManager$OnAudioFocusChangeListener;)V", new Object[]{this, onAudioFocusChangeListener});
        }
    }

    /**
     * The level string goes through as is; no list of allowed values is kept here.
     */
    public void setDeviceLevel(String level) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setDeviceLevel(level);
        } else {
            ipChange.ipc$dispatch("setDeviceLevel.(Ljava/lang/String;)V", new Object[]{this, level});
        }
    }

    /**
     * Forwarded unchanged; the String may be null or empty, and this class leaves that to the
     * player.
     */
    public void setSubBusinessType(String type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setSubBusinessType(type);
        } else {
            ipChange.ipc$dispatch("setSubBusinessType.(Ljava/lang/String;)V", new Object[]{this, type});
        }
    }

    /**
     * The int is passed through with no range check.
     */
    public void setScenarioType(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setScenarioType(i);
        } else {
            ipChange.ipc$dispatch("setScenarioType.(I)V", new Object[]{this, Integer.valueOf(i)});
        }
    }

    /**
     * Only forwards the id; nothing is stored or logged here.
     */
    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setUserId(userId);
        } else {
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        }
    }

    /**
     * Handled like setUserId: the value is passed on and not kept.
     */
    public void setAccountId(String accountId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setAccountId(accountId);
        } else {
            ipChange.ipc$dispatch("setAccountId.(Ljava/lang/String;)V", new Object[]{this, accountId});
        }
    }

    /**
     * Forwarded unchanged, with no check that a data source has been set first.
     */
    public void setFeedId(String feedId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setFeedId(feedId);
        } else {
            ipChange.ipc$dispatch("setFeedId.(Ljava/lang/String;)V", new Object[]{this, feedId});
        }
    }

    /**
     * A flag passed straight to the player; this class has no other code that reads it.
     */
    public void setUseArtp(boolean useArtp) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setUseArtp(useArtp);
        } else {
            ipChange.ipc$dispatch("setUseArtp.(Z)V", new Object[]{this, Boolean.valueOf(useArtp)});
        }
    }

    /**
     * Passed on as a flag like setUseArtp, with no other handling here.
     */
    public void setTransH265(boolean transH265) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setTransH265(transH265);
        } else {
            ipChange.ipc$dispatch("setTransH265.(Z)V", new Object[]{this, Boolean.valueOf(transH265)});
        }
    }

    /**
     * Takes no arguments, so any time value is taken by the player itself when this is called.
     */
    public void setFirstRenderTime() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setFirstRenderTime();
        } else {
            ipChange.ipc$dispatch("setFirstRenderTime.()V", new Object[]{this});
        }
    }

    /**
     * Last of the forwarding methods; like the rest, it keeps no local copy of the flag and relies
     * on the player returned at the time of the call.
     */
    public void setShowNoWifiToast(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getMediaPlayer().setShowNoWifiToast(show);
        } else {
            ipChange.ipc$dispatch("setShowNoWifiToast.(Z)V", new Object[]{this, Boolean.valueOf(show)});
        }
    }
}
