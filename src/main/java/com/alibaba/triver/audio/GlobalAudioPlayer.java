/*
 * Runs one shared MediaPlayer as a background audio player and reports its life cycle as named
 * events through an ApiContext. Callers get the single instance from getInstance, attach a context
 * with setApiContext, and start audio with play(detail), after which the MediaPlayer calls back
 * into onPrepared, onCompletion, onError and onSeekComplete on this same object. The paused flag
 * decides whether play() resumes with start or loads the detail's url afresh with setDataSource
 * and prepareAsync, and stop() clears that flag and resets the player to idle. While audio plays,
 * a Timer sends a progress event every second, and pause, completion, error and reset cancel it.
 * Each method first hands its call to ipc$dispatch when the static $ipChange field holds an
 * IpChange, and then skips its own body.
 */
package com.alibaba.triver.audio;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Timer;
import java.util.TimerTask;

public class GlobalAudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, IGlobalAudioPlayer {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "GlobalAudioPlayer";

    /**
     * Set lazily by getInstance, so all callers share this one instance and its one MediaPlayer.
     */
    private static GlobalAudioPlayer globalAudioPlayer;

    /**
     * The audio currently loaded. play(detail) compares against it to decide whether to stop
     * first, and play() reads its url when preparing.
     */
    private AudioDetail detail;

    /**
     * The last percent reported by onBufferingUpdate. It goes back to 0 when a new source is
     * prepared or the player is reset.
     */
    private int bufferedPercent;

    private ApiContext apiContext;

    /**
     * Passed unchanged to MediaPlayer.seekTo right after start in onPrepared. MediaPlayer.seekTo
     * takes milliseconds, and this class applies no conversion to the value.
     */
    private int startTime = 0;

    /**
     * True only between pause() and the next resume or stop. This flag is what lets play() resume
     * with start instead of preparing again.
     */
    private boolean paused = false;

    /**
     * The periodic progress reporter. It is null whenever no progress events are being sent.
     */
    private Timer onTimeUpdateTimer = null;

    public MediaPlayer mediaPlayer;

    /**
     * 背景音频可以播放事件
     */
    private final static String ON_CAN_PLAY = "onBackgroundAudioCanPlay";

    /**
     * 背景音频播放事件
     */
    private final static String ON_PLAY = "onBackgroundAudioPlay";

    /**
     * 背景音频播放错误事件
     */
    private final static String ON_ERROR = "onBackgroundAudioError";

    /**
     * 背景音频播放完成事件
     */
    private final static String ON_ENDED = "onBackgroundAudioEnded";

    /**
     * 背景音频暂停事件
     */
    private final static String ON_PAUSE  = "onBackgroundAudioPause";

    /**
     * 背景音频停止事件
     */
    private final static String ON_STOP = "onBackgroundAudioStop";

    /**
     * 背景音频跳转请求事件
     */
    private final static String ON_SEEKING = "onBackgroundAudioSeeking";

    /**
     * 背景音频跳转完成事件
     */
    private final static String ON_SEEKED = "onBackgroundAudioSeeked";

    /**
     * 背景音频等待事件（用于通知客户端背景音频进入 waiting 状态）
     */
    private final static String ON_WAITING = "onBackgroundAudioWaiting";

    /**
     * 背景音频进度更新事件
     */
    private final static String ON_TIME_UPDATE = "onBackgroundAudioTimeUpdate";

    /**
     * Private so that instances come only from getInstance. It registers this object for all five
     * MediaPlayer callbacks, on the music stream.
     */
    private GlobalAudioPlayer(){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    public void setApiContext(ApiContext apiContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setApiContext.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;)V", new Object[]{this, apiContext});
            return;
        }
        // Events are dropped until this is set, because sendEvent and sendError return early on a
        // null context.
        this.apiContext = apiContext;
    }

    @Override
    public void play(AudioDetail detail) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("play.(Lcom/alibaba/triver/audio/AudioDetail;)V", new Object[]{this, detail});
            return;
        }
        try {
            // Switching to a different AudioDetail while one is loaded stops and resets the player
            // first, so that play() below can set a new data source. Passing the same detail skips
            // this step, and play() then toggles pause.
            if (isPaused() || isPlaying()) {
                if (!this.detail.equals(detail)) {
                    // 播放的音频和当前的音频不是同一个，先停止
                    stop();
                }
            }
        }catch (Exception e) {
            // A failure while stopping is only logged, and the new detail is still taken and
            // played.
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG,"play new audio , stop error : " + e.getMessage());
        }
        this.detail = detail;
        play();
    }

    /**
     * 播放
     */
    @Override
    public void play() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("play.()V", new Object[]{this});
            return;
        }
        try {
            if (mediaPlayer == null) {
                return;
            }
            // play() works as a toggle: if it is called while audio is playing, it pauses instead.
            if (isPlaying()) {
                pause();
            } else {
                // 暂停后再播放直接 start，否则设置数据源重新 prepare
                if (paused) {
                    mediaPlayer.start();
                    paused = false;

                    // Resuming sends the play event and restarts the progress timer that pause()
                    // cancelled.
                    sendEvent(ON_PLAY, new JSONObject());
                    startOnTimeUpdate();
                } else if ((detail != null) && (detail.url != null)) {
                    // This is a fresh load, where setDataSource needs an idle player such as a new
                    // instance or one after reset(); otherwise it throws, and the exception is
                    // only logged. Playback starts later in onPrepared, so only the waiting event
                    // is sent now.
                    mediaPlayer.setDataSource(detail.url);
                    mediaPlayer.prepareAsync();
                    bufferedPercent = 0;

                    sendEvent(ON_WAITING, new JSONObject());
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("isPlaying.()Z", new Object[]{this})).booleanValue();
        }
        // Returns false when the player is null or its isPlaying call throws, so callers treat an
        // unusable player as not playing.
        boolean isPlaying = false;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                isPlaying = true;
            }
        }catch (Exception e){
            RVLogger.w(Log.getStackTraceString(e));
        }
        return isPlaying;
    }

    /**
     * 暂停
     */
    @SuppressLint("LongLogTag")
    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
            return;
        }
        try {
            // If MediaPlayer.pause throws, the catch skips setting paused, the pause event and the
            // timer stop, so the state stays as it was.
            mediaPlayer.pause();
            paused = true;

            sendEvent(ON_PAUSE, new JSONObject());
            stopOnTimeUpdate();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * 停止
     */
    @SuppressLint("LongLogTag")
    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }
        try {
            // The stop event is sent only if MediaPlayer.stop succeeds, but paused is cleared and
            // reset runs either way.
            mediaPlayer.stop();

            sendEvent(ON_STOP, new JSONObject());
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        // Clearing paused makes the next play() load the url again instead of calling start on a
        // reset player.
        paused = false;

        // stop 的时候重置一下
        reset();
    }

    /**
     * 跳转位置
     */
    @SuppressLint("LongLogTag")
    @Override
    public void seekTo(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("seekTo.(I)V", new Object[]{this, new Integer(position)});
            return;
        }
        try {
            // position is in seconds and MediaPlayer expects milliseconds, so seekTo(5) asks for
            // 5000 ms. The seeked event comes later, from onSeekComplete.
            mediaPlayer.seekTo(position * 1000);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * 重置
     */
    @SuppressLint("LongLogTag")
    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        try {
            // The timer is cancelled before reset so that no progress tick reads a player that is
            // being returned to idle.
            stopOnTimeUpdate();
            mediaPlayer.reset();
            bufferedPercent = 0;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * 发送事件
     */
    public void sendEvent(String event, JSONObject obj) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendEvent.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, event, obj});
            return;
        }
        if (apiContext == null) {
            return;
        }
        // Every event payload is nested under a data key, so a progress tick goes out as
        // data.currentTime and data.duration.
        JSONObject output = new JSONObject();
        output.put("data", obj);
        apiContext.sendEvent(event, output,null);
    }

    /**
     * 发送错误事件
     */
    public void sendError(String error) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendError.(Ljava/lang/String;)V", new Object[]{this, error});
            return;
        }
        if (apiContext == null) {
            return;
        }
        // Errors use the same shape with the message under data.error, and they always go out on
        // the error event name.
        JSONObject data = new JSONObject();
        data.put("error", error);

        JSONObject output = new JSONObject();
        output.put("data", data);

        apiContext.sendEvent(ON_ERROR, output,null);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one MediaPlayer.
     */
    public static synchronized GlobalAudioPlayer getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (GlobalAudioPlayer)ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/triver/audio/GlobalAudioPlayer;", new Object[0]);
        }
        if (globalAudioPlayer == null) {
            globalAudioPlayer = new GlobalAudioPlayer();
        }
        return globalAudioPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBufferingUpdate.(Landroid/media/MediaPlayer;I)V", new Object[]{this, mp, new Integer(percent)});
            return;
        }
        // The value is only stored here and is read back through getBufferedPercent.
        bufferedPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCompletion.(Landroid/media/MediaPlayer;)V", new Object[]{this, mp});
            return;
        }

        // The ended event is sent first, and then the timer stops so no progress tick follows it.
        sendEvent(ON_ENDED, new JSONObject());
        stopOnTimeUpdate();
    }

    /**
     * 将底层的错误码转换为错误信息并发送错误事件，未识别的错误码返回 what 和 extra 原值
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("onError.(Landroid/media/MediaPlayer;II)Z", new Object[]{this, mediaPlayer, new Integer(what), new Integer(extra)})).booleanValue();
        }

        StringBuilder errorBuilder = new StringBuilder();

        // Any what other than MEDIA_ERROR_UNKNOWN is labelled SERVER_DIED, and a tab separates
        // this label from the extra text. For example, MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO
        // gives "UNKNOWN_ERROR\tIO_ERROR".
        errorBuilder.append(what == MediaPlayer.MEDIA_ERROR_UNKNOWN ? "UNKNOWN_ERROR" : "SERVER_DIED");
        errorBuilder.append("\t");

        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                errorBuilder.append("IO_ERROR");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorBuilder.append("ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorBuilder.append("TIMED_OUT_ERROR");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorBuilder.append("ERROR_UNSUPPORTED");
                break;
            default:
                // For an extra code with no mapping, the raw what and extra values follow the
                // label, so the receiver still sees both numbers.
                errorBuilder.append("error code , what is : " + what + "   extra is :" + extra);
        }

        sendError(errorBuilder.toString());

        /**
         * 播放错误，关闭onTimeUpdate
         */
        stopOnTimeUpdate();

        // Returning false tells MediaPlayer the error was not handled, so its completion listener
        // also runs and onCompletion sends the ended event.
        return false;
    }

    /**
     * 定时发送播放进度
     */
    public void startOnTimeUpdate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startOnTimeUpdate.()V", new Object[]{this});
            return;
        }
        // Any running timer is cancelled first, so repeated starts never leave two timers sending
        // progress.
        if (onTimeUpdateTimer != null) {
            onTimeUpdateTimer.cancel();
        }
        // 已取消的 Timer 无法再调度，每次都新建
        onTimeUpdateTimer = new Timer();

        try {
            TimerTask timerTask = new TimerTask() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    // This runs on the Timer's own thread, not on the thread that called
                    // startOnTimeUpdate.
                    if (mediaPlayer == null) {
                        return;
                    }
                    try {
                        int position = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        JSONObject data = new JSONObject();
                        // Milliseconds become whole seconds through integer division: a position
                        // of 12345 ms is sent as 12, and a duration of 215000 ms as 215.
                        data.put("currentTime", position == 0 ? 0 : position / 1000);
                        data.put("duration", duration == 0 ? 0 : duration / 1000);
                        sendEvent(ON_TIME_UPDATE, data);
                    } catch (Exception e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }
                }
            };
            // A delay of 0 sends the first tick at once, and then one tick follows every 1000 ms.
            onTimeUpdateTimer.schedule(timerTask, 0, 1000);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "start timer error : " + e.getMessage());
        }
    }

    public void stopOnTimeUpdate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopOnTimeUpdate.()V", new Object[]{this});
            return;
        }
        // 关闭 onTimeUpdate 定时器
        if (onTimeUpdateTimer != null) {
            // Setting the field to null records that no timer is running and makes a second stop a
            // no-op.
            onTimeUpdateTimer.cancel();
            onTimeUpdateTimer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPrepared.(Landroid/media/MediaPlayer;)V", new Object[]{this, mp});
            return;
        }
        try {
            // If the player is already playing, the whole start sequence is skipped.
            if (!isPlaying()) {

                // The events go out in order: can-play before start, then play, and then the
                // progress timer begins.
                sendEvent(ON_CAN_PLAY, new JSONObject());
                mp.start();

                sendEvent(ON_PLAY, new JSONObject());
                startOnTimeUpdate();
                // The seek to startTime happens after start, so playback moves to that offset. Its
                // completion also raises the seeked event through onSeekComplete.
                mp.seekTo(startTime);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "onPrepared Error : " + e.getMessage());
            // On failure, the timer started above is cancelled so no progress is reported for
            // audio that did not start.
            stopOnTimeUpdate();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSeekComplete.(Landroid/media/MediaPlayer;)V", new Object[]{this, mp});
            return;
        }

        // Sent for every completed seek, including the startTime seek in onPrepared and the seeks
        // asked for through seekTo.
        sendEvent(ON_SEEKED, new JSONObject());
    }

    public int getBufferedPercent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getBufferedPercent.()I", new Object[]{this})).intValue();
        }
        return bufferedPercent;
    }

    public int getDuration() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getDuration.()I", new Object[]{this})).intValue();
        }
        int duration = 0;
        try {
            // The player's duration in milliseconds, or 0 when the call throws; progress events
            // report it in seconds instead.
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return duration;
    }

    public int getPostion() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getPostion.()I", new Object[]{this})).intValue();
        }
        int postion = 0;
        try {
            // The raw position in milliseconds, unlike the seconds used in progress events and in
            // seekTo; 0 when the call throws.
            postion = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return postion;
    }

    public AudioDetail getDetail() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AudioDetail)ipChange.ipc$dispatch("getDetail.()Lcom/alibaba/triver/audio/AudioDetail;", new Object[]{this});
        }
        // Never returns null: when no detail is set, an empty AudioDetail is created and kept, so
        // later play() calls see it.
        if (detail == null) {
            detail = new AudioDetail();
        }
        return detail;
    }

    public void clearAudioDetail() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearAudioDetail.()V", new Object[]{this});
            return;
        }
        // With no detail set, play() on a player that is neither paused nor playing does nothing.
        this.detail = null;
    }

    /**
     * src 变化时调用：停止当前播放后重新播放
     */
    public void onSrcChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSrcChanged.()V", new Object[]{this});
            return;
        }
        try {
            // stop() resets the player and clears paused, so the play() that follows loads
            // detail.url afresh rather than resuming.
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 播放音频
         */
        play();
    }

    public int getStartTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getStartTime.()I", new Object[]{this})).intValue();
        }
        return startTime;
    }

    public void setStartTime(int startTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setStartTime.(I)V", new Object[]{this, new Integer(startTime)});
            return;
        }
        // This value is read in onPrepared, so it affects the next prepare and not audio that is
        // already playing.
        this.startTime = startTime;
    }

    public boolean isPaused() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("isPaused.()Z", new Object[]{this})).booleanValue();
        }
        return paused;
    }

    public ApiContext getApiContext() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ApiContext)ipChange.ipc$dispatch("getApiContext.()Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;", new Object[]{this});
        }
        return apiContext;
    }

    @Override
    public void notifyUpdate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyUpdate.()V", new Object[]{this});
        }
    }
}
