/*
 * Exposes MediaPlayer playback to script callers through a JS bridge, tracking each audio by an
 * integer id. load creates or reuses the player for an id, records its params, callback context
 * and status, and starts asynchronous preparation. play, pause and stop then move the player
 * through the statuses kept in statusMap, reporting through the context stored for that id. The
 * prepared, error and completion listeners update the same maps, handling autoplay, the stored
 * duration and looped replay. Audio focus is requested before each play and released once no id is
 * playing, and a focus listener pauses, ducks, resumes or stops every player as focus changes.
 */
package com.taobao.android.miniaudio.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-id state is spread over the parallel maps and lists below; an id is fully set up only after
 * load has filled mediaMap, contextMap, statusMap and paramsMap for it.
 */
public class AudioBridge extends JSBridge {
    public static String TAG = "AudioBridge";

    //context
    public Context mContext = null;

    /**
     * Starts at 1 and is used only when load gets no instanceId, so generated ids run 1, 2, 3 and
     * so on; getAndIncrement keeps them distinct even under concurrent calls.
     */
    private AtomicInteger generateId = new AtomicInteger(1);

    // audio Id - mediaplayer
    public Map<Integer, MediaPlayer> mediaMap = new HashMap<>();
    //audio Id - jsInvoke context
    public Map<Integer, JSInvokeContext> contextMap = new HashMap<>();
    // audio Id - status (value from 1-->6)
    private Map<Integer, Integer> statusMap = new HashMap<>();
    // audio Id  - params
    public Map<Integer, JSONObject> paramsMap = new HashMap<>();
    // audio Id
    public List<Integer> autoStartPlayWhenReady = new ArrayList<>();
    /**
     * Ids whose player should restart after completion; the completion listener checks it after a
     * delay, and _stop_ removes the id so a stopped audio does not come back.
     */
    public List<Integer> loopWhenPlayEnded = new ArrayList<>();
    // State transfer function. Remember the wasPlaying state of current bgMediaPlayer, when AudioFocus loss , save
    // them in this list. push it back to playing screen when has audio focus again
    public List<Integer> pausedWhenLoseAudioFocus = new ArrayList<>();

    //audiofocus manager
    private AudioManager mAudioManager = null;
    // Indicates that there is an error when obtain the Audiofocus. eg. permission denied. Because Audio focus is not
    // a hard requirement ,so must handle exception and perform common logic with no audio focus
    public boolean mHasErrorInGainAudioFocus = false;
    //handler
    public Handler handler = new Handler(Looper.getMainLooper());

    //wx audio listener
    public WXAudioOnPreparedListener mPreparedListener = new WXAudioOnPreparedListener();
    /**
     * One instance of each listener is shared by every MediaPlayer, so each callback recovers its
     * audio id with getIdByPlayer.
     */
    public WXAudioOnCompletionListener mCompletionListener = new WXAudioOnCompletionListener();
    public WXAudioOnErrorListener mErrorListener = new WXAudioOnErrorListener();
    /**
     * Passed to every focus request and to abandonAudioFocus; the system matches an abandon call
     * to the earlier request by this same listener object.
     */
    private WXAudioFocusListener mAudioFocusListener = new WXAudioFocusListener();

    /**
     * Shared keys, error codes, status values and answers used in bridge arguments and callback
     * maps.
     */
    public static class AudioConstants {

        public static String KEY_URL = "url";
        public static String KEY_VOLUME = "volume";
        public static String KEY_ID = "instanceId";
        public static String KEY_VALUE = "value";
        public static String KEY_AUTOPLAY = "autoplay";
        public static String KEY_DURATION = "duration";
        public static String KEY_LOOP = "loop";
        public static String KEY_PLTYTYPE = "mediaType";

        public static String KEY_ERR_CODE = "code";
        public static String KEY_ERR_MESSAGE = "message";

        /**
         * Error codes go back as strings in the code field of the value map; load uses 5 for setup
         * failures and the error listener uses 2.
         */
        public static String MEDIA_ERR_ABORTED = "1";
        public static String MEDIA_ERR_NETWORK = "2";
        public static String MEDIA_ERR_DECODE = "3";
        public static String MEDIA_ERR_SRC_NOT_SUPPORTED = "4";
        public static String MEDIA_ERR_OTHER = "5";

        public static String KEY_STATUS = "status";
        /**
         * Status values stored in statusMap; _play_ branches on them to decide whether to start,
         * restart from zero or wait for preparation.
         */
        public static int MEDIA_STATUS_INIT = 1;
        public static int MEDIA_STATUS_READY = 2;
        public static int MEDIA_STATUS_PLAYING = 3;
        public static int MEDIA_STATUS_PAUSE = 4;
        public static int MEDIA_STATUS_ENDED = 5;
        public static int MEDIA_STATUS_ERROR = 6;
        // delay in ms before replaying a looped audio after it ended
        public static long delay = 100;

        /**
         * Answers returned by canPlayType; the empty string means the type is not playable.
         */
        public static String CAN_PLAY_TYPE_PROBABLY = "probably";
        public static String CAN_PLAY_TYPE_MAYBE = "maybe";
        public static String CAN_PLAY_TYPE_NONE = "";

    }

    /**
     * Matches mediaType case-insensitively: wav, mp3, aac, mp4 and amr give probably, octet-stream
     * gives the empty answer, and anything else, including a missing type, gives maybe. The answer
     * is returned directly rather than through the context.
     */
    @JSBridgeMethod
    public String canPlayType(Map<String, Object> args, JSInvokeContext context) {
        JSONObject params = new JSONObject(args);
        String type = params.optString(AudioConstants.KEY_PLTYTYPE);

        if ("audio/wav".equalsIgnoreCase(type) || "audio/x-wav".equalsIgnoreCase(type)) {
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }

        if ("audio/mp3".equalsIgnoreCase(type)) {
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }

        if ("audio/aac".equalsIgnoreCase(type) || "audio/mp4".equalsIgnoreCase(type)) {
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }

        if ("audio/amr".equalsIgnoreCase(type)) {
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }

        if ("application/octet-stream".equalsIgnoreCase(type)) {
            return AudioConstants.CAN_PLAY_TYPE_NONE;
        }

        return AudioConstants.CAN_PLAY_TYPE_MAYBE;
    }

    /**
     * Applies one volume to every player in mediaMap, not just one id, then reports success. Bad
     * arguments are only logged with no callback, and the call fails if nothing has been loaded
     * yet.
     */
    @JSBridgeMethod
    public void setVolume(Map<String, Object> args, JSInvokeContext context) {
        if (args == null || context == null || !args.containsKey(AudioConstants.KEY_VOLUME)) {
            Log.e(TAG, "setVolume: error args");
            return;
        }

        if (paramsMap.size() == 0) {
            context.failed(generateMsg("Volume error: ", "no mediaPlayer exits for changing volume"));
            return;
        }

        if (mContext == null) {
            mContext = context.getContext();
        }
        // A volume that is missing or not numeric becomes 0, which mutes every player.
        JSONObject params = new JSONObject(args);
        // optDouble keeps the fraction, so a volume of 0.5 is read as 0.5.
        float volume = (float) params.optDouble(AudioConstants.KEY_VOLUME, 0);

        _setVolume_(volume);
        context.success(null);
    }

    /**
     * Registers or reloads an audio under an id and starts asynchronous preparation; success is
     * reported once after prepareAsync and again from onPrepared, both through the context stored
     * here. The status is set to INIT before preparation, so a play call that arrives before
     * onPrepared is queued in autoStartPlayWhenReady instead of starting an unprepared player.
     */
    @JSBridgeMethod
    public void load(Map<String, Object> args, JSInvokeContext context) {
        if (args == null || context == null || !args.containsKey(AudioConstants.KEY_URL)) {
            Log.e(TAG, "load: error args");
            return;
        }

        if (mContext == null) {
            mContext = context.getContext();
        }

        Integer id = -1;
        Map<Object, Object> callbackObject = new HashMap<Object, Object>();
        JSONObject params = new JSONObject(args);
        // A missing instanceId yields -1, the signal to generate a fresh id.
        id = params.optInt(AudioConstants.KEY_ID, -1);

        if (id == -1) {
            id = generateId.getAndIncrement();
        }

        Uri uri = Uri.parse(params.optString(AudioConstants.KEY_URL, ""));
        // An opaque URI, a scheme followed directly by text with no slash, is not hierarchical and
        // fails with an empty result map.
        if (!uri.isHierarchical()) {
            context.failed(callbackObject);
            return;
        }

        // Reloading an existing id drops its old autoplay and loop flags before they are read
        // again from the new arguments, while the params stored on the first load stay in place,
        // so _play_ keeps reading duration from that entry. Because id is an Integer, remove takes
        // the element overload rather than an index.
        if (paramsMap.containsKey(id)) {
            // playerId exist , should reset.
            autoStartPlayWhenReady.remove(id);
            loopWhenPlayEnded.remove(id);
        } else {
            paramsMap.put(id, params);

        }

        // The latest caller's context replaces any earlier one, so every later callback for this
        // id goes to it.
        contextMap.put(id, context);


        changeStatus(id, AudioConstants.MEDIA_STATUS_INIT);
        // getPlayer reuses the existing player for a reloaded id and creates one otherwise; the
        // reset below returns a reused player to the idle state so setDataSource is allowed.
        MediaPlayer player = getPlayer(id);

        // -1 marks an absent volume; only values above 0 are applied, so 0 or a negative value
        // leaves the player's volume as it was.
        double volume = params.optDouble(AudioConstants.KEY_VOLUME, -1);
        if (volume != -1) {
            float vol = (float) volume;

            if (vol > 0) {
                player.setVolume(vol, vol);
            }
        }

        // autoplay waits for onPrepared, and loop is acted on later by the completion listener.
        boolean autoplay = params.optBoolean(AudioConstants.KEY_AUTOPLAY, false);
        if (autoplay) {
            autoStartPlayWhenReady.add(id);
        }

        boolean loop = params.optBoolean(AudioConstants.KEY_LOOP, false);
        if (loop) {
            loopWhenPlayEnded.add(id);
        }

        try {
            // Caches the AudioManager while a context is at hand; tryToGainAudioFocus later reuses
            // it through mContext.
            getAudioManager(context.getContext());
            player.reset();
            player.setDataSource(context.getContext(), uri);
            player.setOnCompletionListener(mCompletionListener);
            player.setOnErrorListener(mErrorListener);
            player.setOnPreparedListener(mPreparedListener);
            // prepareAsync returns at once; the READY status and the duration arrive later in
            // onPrepared.
            player.prepareAsync();
            invokeSuccessCall(id);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the setup calls, such as a data source that cannot be opened, marks
            // the id ERROR and reports code 5 through the context stored above.
            changeStatus(id, AudioConstants.MEDIA_STATUS_ERROR);

            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR,
                    AudioConstants.MEDIA_ERR_OTHER, e.getMessage()));
        }

    }

    /**
     * A missing instanceId reads as 0 through optInt, which matches a player only if a caller
     * loaded id 0 explicitly, since generated ids start at 1.
     */
    @JSBridgeMethod
    public void play(Map<String, Object> args, JSInvokeContext context) {
        if (args == null || context == null) {
            Log.e(TAG, "play: error args");
            return;
        }

        if (mContext == null) {
            mContext = context.getContext();
        }

        JSONObject params = new JSONObject(args);
        _play_(params.optInt(AudioConstants.KEY_ID), context);
    }

    /**
     * Unlike play, pause fails up front when instanceId is absent; nothing is reported if the
     * player is not currently playing.
     */
    @JSBridgeMethod
    public void pause(Map<String, Object> args, JSInvokeContext context) {
        if (args == null || context == null) {
            Log.e(TAG, "pause: error args");
            return;
        }

        if (!args.containsKey(AudioConstants.KEY_ID)) {
            context.failed(generateMsg("pause error:", "id should not be null"));
            return;
        }

        if (mContext == null) {
            mContext = context.getContext();
        }

        JSONObject params = new JSONObject(args);
        _pause_(params.optInt(AudioConstants.KEY_ID));
    }

    @JSBridgeMethod
    public void stop(Map<String, Object> args, JSInvokeContext context) {
        if (args == null || context == null) {
            Log.e(TAG, "stop: error args");
            return;
        }

        if (!args.containsKey(AudioConstants.KEY_ID)) {
            context.failed(generateMsg("stop error:", "id should not be null"));
            return;
        }

        if (mContext == null) {
            mContext = context.getContext();
        }

        JSONObject params = new JSONObject(args);
        int id = params.optInt(AudioConstants.KEY_ID);
        // Checked here because _stop_ goes through getPlayer, which would otherwise create and
        // store a new player for an unknown id.
        if (mediaMap.get(id) == null) {
            context.failed(generateMsg("stop error:", String.format(" there is no mediaPlayer with its id is %s",
                    String.valueOf(id))));
            return;
        }
        _stop_(id);
    }

    /**
     * Used by setVolume and by the focus listener for ducking to 0.3 and restoring to 1.0.
     */
    public void _setVolume_(Float volume) {
        for (Map.Entry<Integer, MediaPlayer> entry : mediaMap.entrySet()) {
            entry.getValue().setVolume(volume, volume);
        }
    }

    /**
     * Requests audio focus, then acts on the id's status. A player already playing gets no
     * callback, and one in ERROR status is left alone, also without a callback. Failures go
     * through invokeErrorCall to the context stored for the id; the context passed in serves only
     * the early argument checks.
     */
    public void _play_(Integer id, JSInvokeContext context) {
        if (id == null) {
            context.failed(generateMsg("play error:", " id should not be null"));
            return;
        }

        if (mediaMap.get(id) == null) {
            context.failed(generateMsg("play error:", String.format(" there is no mediaPlayer with its id is %s",
                    String.valueOf(id))));
            return;
        }

        // Try to get the duration of audio slice. -1 means don't know.
        int duration = -1;
        try {
            if (paramsMap.get(id) != null) {
                // optInt without a fallback returns 0 when duration is absent, as it is before
                // onPrepared stores it, and 0 leads to a transient focus request.
                duration = paramsMap.get(id).optInt(AudioConstants.KEY_DURATION);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // play should get audiofocus first. Only when in active state, the method is effective.

        if (!tryToGainAudioFocus(duration) && !mHasErrorInGainAudioFocus) {
            // Reached when focus was denied; if an earlier request threw,
            // mHasErrorInGainAudioFocus is true and playback goes ahead without focus. The flag is
            // never set back to false in this class.
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_play_",
                    "request audio focus failed. maybe there is a high prior audio task is playing"));
        } else {
            try {
                MediaPlayer player = getPlayer(id);
                // statusMap holds boxed Integers; without this check the comparisons below would
                // unbox null and throw NullPointerException, which the catch does not handle.
                if (statusMap.get(id) == null) {
                    throw new IllegalStateException("no status for id " + id);
                }
                if (AudioConstants.MEDIA_STATUS_PLAYING == statusMap.get(id) || player.isPlaying()) {
                    return;
                } else if (AudioConstants.MEDIA_STATUS_READY == statusMap.get(id)
                        || AudioConstants.MEDIA_STATUS_PAUSE == statusMap.get(id)) {

                    doPlayInner(id);
                } else if (AudioConstants.MEDIA_STATUS_ENDED == statusMap.get(id)) {
                    // An ended player is paused and rewound so that start plays it again from the
                    // beginning; the completion listener's looped replay takes this path.
                    player.pause();
                    player.seekTo(0);
                    doPlayInner(id);
                } else if (AudioConstants.MEDIA_STATUS_INIT == statusMap.get(id)) {
                    // not prepared yet: start playing once the player is ready
                    autoStartPlayWhenReady.add(id);
                }
            } catch (IllegalStateException e) {
                // Only IllegalStateException is caught, the exception MediaPlayer throws when a
                // call is made in a state that does not allow it.
                invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_play_: ",
                        "exception occur. IllegalStateException " + e.getMessage()));
            }
        }
    }

    /**
     * Pauses only a playing player and marks it PAUSE; a player that is not playing returns
     * quietly with no callback. Unlike _stop_, focus is not abandoned here.
     */
    public void _pause_(Integer id) {
        MediaPlayer player = getPlayer(id);
        if (!player.isPlaying()) {
            return;
        }
        try {
            player.pause();
            changeStatus(id, AudioConstants.MEDIA_STATUS_PAUSE);
            invokeSuccessCall(id);
        } catch (Exception e) {
            Log.w(TAG, e);
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_pause_:",
                    e.getMessage()));
        }
    }

    /**
     * Rewinds to zero and marks ENDED, so a later play takes the ENDED branch and starts from the
     * beginning. The loop flag is removed before the isPlaying check, so even a paused or ended
     * audio is not replayed by a pending completion task.
     */
    public void _stop_(Integer id) {
        MediaPlayer player = getPlayer(id);
        // remove this id from loop play when stop to avoid play again.
        loopWhenPlayEnded.remove(id);
        if (!player.isPlaying()) {
            return;
        }
        try {
            player.pause();
            player.seekTo(0);
            changeStatus(id, AudioConstants.MEDIA_STATUS_ENDED);
            invokeSuccessCall(id);
            // The status is already ENDED at this point, so abandonAudioFocus does not count this
            // id as playing.
            abandonAudioFocus();
        } catch (Exception e) {
            Log.w(TAG, e);
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_stop_:",
                    e.getMessage()));
        }
    }

    /**
     * Sets PLAYING and reports success only when start does not throw.
     */
    private void doPlayInner(final Integer id) {
        try {
            MediaPlayer mediaPlayer = getPlayer(id);
            mediaPlayer.start();
            changeStatus(id, AudioConstants.MEDIA_STATUS_PLAYING);
            invokeSuccessCall(id);
        } catch (Exception e) {
            Log.e(TAG, "error in play");
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "doPlayInner",
                    e.getMessage()));
        }
    }


    // Obtain the audio focus. Long audio asks for permanent focus, short audio lets other audio tasks duck.
    private boolean tryToGainAudioFocus(int duration) {
        // Duration is in milliseconds: 300000 asks for AUDIOFOCUS_GAIN, 1800 for
        // GAIN_TRANSIENT_MAY_DUCK, and 0, 2500 or 50000 for GAIN_TRANSIENT.
        int gainFocusType;
        if (duration > 100000) {
            gainFocusType = AudioManager.AUDIOFOCUS_GAIN;
        } else if (duration > 0 && duration < 2500) {
            gainFocusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        } else {
            gainFocusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        }
        int result = 0;
        try {
            // If getAudioManager could not obtain the service it returns null and this call
            // throws, which also sets the error flag.
            result = getAudioManager(mContext).requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, gainFocusType);
        } catch (Exception e) {
            Log.w(TAG, e);
            mHasErrorInGainAudioFocus = true;
            return false;
        }
        // Only a granted result counts; every other result returns false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    // calculate the value of statusMap . when all audio status is not play. do the abandon method
    public void abandonAudioFocus() {
        // Every id's status is scanned, so a single id still PLAYING keeps focus for all of them;
        // an empty statusMap leads to an abandon.
        boolean abandonable = true;
        try {
            for (Integer status : statusMap.values()) {
                if (status == AudioConstants.MEDIA_STATUS_PLAYING) {
                    abandonable = false;
                }
            }

            if (abandonable) {
                getAudioManager(mContext).abandonAudioFocus(mAudioFocusListener);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }


    /**
     * Overwrites without looking at the previous status, so any transition is accepted.
     */
    public void changeStatus(int id, int status) {
        statusMap.put(id, status);
    }

    /**
     * Creates and stores a player on demand, so any id passed here ends up in mediaMap even if it
     * was never loaded.
     */
    public MediaPlayer getPlayer(int id) {
        MediaPlayer player = mediaMap.get(id);
        if (player == null) {
            player = new MediaPlayer();
            mediaMap.put(id, player);
        }
        return player;
    }

    /**
     * Caches the service from the first context that reaches it; on failure the field stays null
     * and the error flag is set so play proceeds without focus.
     */
    private AudioManager getAudioManager(Context context) {
        try {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
            mHasErrorInGainAudioFocus = true;
        }
        return mAudioManager;
    }

    // get id by a certain mediaPlayer Object
    public int getIdByPlayer(MediaPlayer player) {
        // Matches by identity with a linear scan over all players; a player not in the map gives
        // -1, and callers then record status under -1.
        for (Map.Entry<Integer, MediaPlayer> entry : mediaMap.entrySet()) {
            if (entry.getValue() == player) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Builds the code and message map used as a failure payload and as the value inside callback
     * maps.
     */
    private Map<String, String> generateMsg(String errCode, String errMsg) {
        Map<String, String> res = new HashMap<>(2);
        res.put(AudioConstants.KEY_ERR_CODE, errCode);
        res.put(AudioConstants.KEY_ERR_MESSAGE, errMsg);
        return res;
    }

    //{id, status, value}
    public Map<String, Object> generateCallbackValue(long id, int status, String errCode, String errMsg) {
        // The id parameter is long, so an int or Integer id is widened and stored as a Long;
        // invokeErrorCall relies on this when it casts back.
        Map<String, Object> result = new HashMap<>(3);
        result.put(AudioConstants.KEY_ID, id);
        result.put(AudioConstants.KEY_STATUS, status);
        Map<String, String> value = generateMsg(errCode, errMsg);
        result.put(AudioConstants.KEY_VALUE, value);
        return result;
    }

    public void invokeErrorCall(Map<String, Object> msg) {
        if (msg.get(AudioConstants.KEY_ID) == null || msg.get(AudioConstants.KEY_STATUS) == null) {
            Log.e(TAG, "back map exclude the value of id or status");
            return;
        }
        // The cast holds for maps built by generateCallbackValue, which stores the id as a Long.
        Long id = (Long) msg.get(AudioConstants.KEY_ID);

        // contextMap is keyed by Integer
        JSInvokeContext context = contextMap.get(id.intValue());
        // An id with no stored context, such as -1 from getIdByPlayer, is only logged.
        if (context == null) {
            Log.e(TAG, "context not exit");
            return;
        }
        context.failed(msg);
    }

    /**
     * Sends a map holding only the id to the context stored for that id; load, prepare, play,
     * pause and stop all call it, so one context may receive several successes.
     */
    public void invokeSuccessCall(Integer id) {
        if (contextMap.get(id) == null) {
            Log.e(TAG, "context not exit");
            return;
        }
        Map<Object, Object> result = new HashMap<>(1);
        if (id != null) {
            result.put(AudioConstants.KEY_ID, id);
        }
        contextMap.get(id).success(result);
    }


    //wx listeners
    public class WXAudioOnPreparedListener implements MediaPlayer.OnPreparedListener {
        private WXAudioOnPreparedListener() {
        }

        /**
         * Marks READY, then starts any queued play before storing the duration and reporting
         * success, so an autoplaying id sends its play success before the prepared success. That
         * queued play chooses its focus type before the duration is stored, so on a first load it
         * reads 0 unless the caller passed a duration.
         */
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Integer id = getIdByPlayer(mediaPlayer);
            changeStatus(id, AudioConstants.MEDIA_STATUS_READY);
            // Removing the id before _play_ keeps a later prepare of the same id from starting it
            // a second time.
            if (autoStartPlayWhenReady.size() > 0) {
                if (autoStartPlayWhenReady.contains(id) && contextMap.containsKey(id)) {
                    autoStartPlayWhenReady.remove(id);
                    _play_(id, contextMap.get(id));
                }
            }

            if (paramsMap.get(id) != null) {
                try {
                    // getDuration is in milliseconds and is written into the params object, where
                    // _play_ reads it to choose the focus type.
                    paramsMap.get(id).put(AudioConstants.KEY_DURATION, mediaPlayer.getDuration());
                } catch (JSONException e) {
                }
            }
            invokeSuccessCall(id);
        }
    }

    public class WXAudioOnErrorListener implements MediaPlayer.OnErrorListener {
        private WXAudioOnErrorListener() {
        }

        /**
         * Returning true tells MediaPlayer the error is handled, so it does not also call the
         * completion listener; every player error is reported with code 2.
         */
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Integer id = getIdByPlayer(mediaPlayer);
            changeStatus(id, AudioConstants.MEDIA_STATUS_ERROR);
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR,
                    AudioConstants.MEDIA_ERR_NETWORK, "error in loading audio. what:" + what + " extra:" + extra));
            return true;
        }
    }

    public class WXAudioOnCompletionListener implements MediaPlayer.OnCompletionListener {
        private WXAudioOnCompletionListener() {
        }

        @Override
        public void onCompletion(final MediaPlayer mediaPlayer) {
            // The status becomes ENDED at once so play takes the rewind path; the replay waits for
            // the delay of 100 ms on the main-thread handler.
            final int id = getIdByPlayer(mediaPlayer);
            changeStatus(id, AudioConstants.MEDIA_STATUS_ENDED);
            // replay looped audio after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The loop list is checked when the task runs, not when it is posted, so a
                    // stop during the delay cancels the replay.
                    if (loopWhenPlayEnded.contains(id) && contextMap.containsKey(id)) {
                        _play_(id, contextMap.get(id));
                    }
                }
            }, AudioConstants.delay);
        }
    }

    public class WXAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        /**
         * Set while ducked, so regaining focus restores full volume only when it was lowered here.
         */
        public boolean meetMayDuck = false;

        /**
         * Each branch runs under the listener's own lock; focus changes other than the four below
         * are ignored.
         */
        @Override
        public void onAudioFocusChange(int focusChange) {
            // do the transfer state work according to the value of changement.
            // If audiofocus loss transiently, record the status of mediaplayer and pause it.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // When other media player start to play, all others player should pause
                synchronized (this) {
                    // _pause_ adds no new ids to mediaMap, since every key already has a player,
                    // so iterating its keys while pausing is allowed and getPlayer never returns
                    // null here.
                    for (Integer id : mediaMap.keySet()) {
                        MediaPlayer player = getPlayer(id);
                        if (player != null && player.isPlaying()) {
                            _pause_(id);
                            // _pause_() method will change state immediately, but onAudioFocusChange is a little
                            // late,the flag of state altered will always be false, so push audioId to list
                            // first, ( another way is using global status flag  to record it.)
                            pausedWhenLoseAudioFocus.add(id);
                        }
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Regain the audio focus and continue play all restored musics
                synchronized (this) {
                    // Each recorded id goes through the normal _play_ path, including a new focus
                    // request based on its duration; the list is cleared afterwards so a later
                    // gain does not replay those ids again.
                    for (Integer id : pausedWhenLoseAudioFocus) {
                        _play_(id, contextMap.get(id));
                    }
                    pausedWhenLoseAudioFocus.clear();
                    if (meetMayDuck) {
                        _setVolume_((float) 1.0);
                        meetMayDuck = false;
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // Lower the volume of all players while ducking
                synchronized (this) {
                    // Ducking sets every player to 0.3 whatever its earlier volume, and a later
                    // gain sets 1.0, so a volume chosen through setVolume or load is not restored.
                    _setVolume_((float) 0.3);
                    meetMayDuck = true;
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Focus lost permanently: stop all players and give up the focus.
                synchronized (this) {
                    // _stop_ already abandons focus after each playing id, so the final call
                    // covers the case where none was playing.
                    stopAll();
                    abandonAudioFocus();
                }
            }
        }

        /**
         * Ids that are not playing only lose their loop flag.
         */
        private void stopAll() {
            for (Integer id : mediaMap.keySet()) {
                _stop_(id);
            }
        }

    }
}
