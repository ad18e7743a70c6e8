/*
 * Plays voice-message audio through a ChattingPlayer and switches the output between the
 * loudspeaker and the earpiece. The constructor gets the audio, sensor and power services only
 * inside permission callbacks, reads replay and routing settings from AudioConfigBuilder, and
 * registers a headset broadcast receiver. play calls enterPlayer to route audio, request focus and
 * start the sensors or the wake lock, then calls playImpl to start the stream; exitPlayer undoes
 * all of that on completion, stop, focus loss or unplug. While audio plays, proximity and
 * accelerometer callbacks reroute it and restart the current URL, either at once or through a
 * delayed LaterPlayRunnable, and destory releases the wake lock and the receiver.
 */
package com.taobao.message.uikit.media.audio.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.media.audio.AudioPlayer;
import com.taobao.message.uikit.media.audio.ChattingPlayer;
import com.taobao.message.uikit.media.audio.OnAudioPlayListener;
import com.taobao.runtimepermission.PermissionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * EARPHONE_SPEAKER and LOUD_SPEAKER are the two values mSpeaker takes, and playImpl maps them to
 * STREAM_VOICE_CALL and STREAM_MUSIC.
 */
public class SystemMediaPlayer implements AudioPlayer {
    private static final String TAG = "SystemMediaPlayer";
    public static final int EARPHONE_SPEAKER = 0;
    public static final int LOUD_SPEAKER = 1;
    public Context mContext;
    public AudioManager mAudioManager;
    public PowerManager mPowerManager;
    public PowerManager.WakeLock mWakeLock;
    public Sensor mProximitySensor;
    public Sensor mAccelerometerSensor;
    public SensorManager mSensorManager;

    private AudioSensorListener mAudioSensorListener;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    public AudioManager.OnAudioFocusChangeListener mAfChangeListener;
    public String mCurrentPlayUrl;
    public ChattingPlayer mChattingPlayer;
    public OnAudioPlayListener mOnAudioPlayListener;
    private StreamRedirectHandler mStreamRedirectHandler; // 流解析的逻辑，交给上层处理
    public LaterPlayRunnable mLaterPlayRunnable;

    public boolean mLaterPlayOnChangedFlag = false;
    /**
     * Default delay in milliseconds before replaying after a route change; the constructor
     * overwrites it with the configured laterPlayTime.
     */
    public int mLaterPlayTime = 1200;
    public boolean isHeadSetOn = false;
    private boolean isEarphoneOn = false;
    public boolean isMoved;
    public boolean isGainFocus = false;
    /**
     * Holds the last proximity reading. The lastX, lastY, lastZ and lastUpdateTime fields keep the
     * previous evaluated accelerometer sample, so each new sample is compared with the one before
     * it.
     */
    public float mProximityRange = 0;
    public float lastX = 0;
    public float lastY = 0;
    public float lastZ = 0;
    public long lastUpdateTime;

    /**
     * Starts at LOUD_SPEAKER. Only setSpeaker, usingLoudSpeaker and usingEarphoneSpeaker change
     * it, and enterPlayer, exitPlayer and checkToChange compare against it to skip rerouting that
     * is not needed.
     */
    public int mSpeaker = LOUD_SPEAKER;

    /**
     * Minimum gap in milliseconds between evaluated accelerometer samples; faster events are
     * dropped.
     */
    private static final int UPTATE_INTERVAL_TIME = 200;

    public SystemMediaPlayer(Context context) {
        this.mContext = context;
        // Uses a player from the configured media provider when one exists and falls back to
        // ChattingPlayerDefault, so mChattingPlayer is non-null after construction.
        if (ConfigManager.getInstance().getAudioMediaProvider() != null) {
            mChattingPlayer = ConfigManager.getInstance().getAudioMediaProvider().getChattingPlayer();
        }
        if (mChattingPlayer == null) {
            mChattingPlayer = new ChattingPlayerDefault();
        }
        // The audio and sensor managers are assigned only in the granted callback; until it runs,
        // or if permission is denied, they stay null, and enterPlayer and playImpl take their
        // branches that skip routing, sensors and focus.
        PermissionUtil.buildPermissionTask(Env.getApplication(),
            new String[]{"android.permission.MODIFY_AUDIO_SETTINGS"})
            .setRationalStr("当您收听语音消息时可能需要系统授权听筒使用权限")
            .setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                    mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);// 距离感应
                    mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 加速度
                }
            }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                mAudioManager = null;// 用于调整Stream的，但是用户拒绝的时候，就设置为null
            }
        }).execute();
        // mWakeLock is created only when WAKE_LOCK is granted and the device reports support for
        // the proximity level; otherwise it stays null and every wake-lock step is skipped.
        PermissionUtil.buildPermissionTask(Env.getApplication(), new String[]{"android.permission.WAKE_LOCK"})
            .setRationalStr("当您收听语音消息时可能需要系统授权电源锁使用权限")
            .setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);// 电源
                    mWakeLock = getProximityWakeLock(mPowerManager);
                }
            }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                mPowerManager = null;
            }
        }).execute();

        // Copies the replay flag, the replay delay and the handler that redirects streams;
        // usingLoudSpeaker and usingEarphoneSpeaker call that handler with mAudioManager, which
        // may be null.
        AudioConfigBuilder.Config config = new AudioConfigBuilder().build();
        mLaterPlayOnChangedFlag = config.laterPlayOnChangedFlag;
        mLaterPlayTime = config.laterPlayTime;
        mStreamRedirectHandler = config.streamRedirectHandler;

        registerHeadsetPlugReceiver();// 触发开启/断开连接的广播事件
    }

    /**
     * 播放音频
     *
     * @param url
     */
    @Override
    public void play(String url) {
        // Works as a toggle. The same URL, while it is playing or while an uncancelled delayed
        // replay is pending, stops and returns. The same URL when idle starts again. A different
        // URL stops the current one first. For example, tapping message A twice stops A; tapping A
        // and then B stops A and starts B.
        if (mCurrentPlayUrl != null) {
            //播放的是同一个文件，开始/暂停
            if (mCurrentPlayUrl.equals(url)) {
                if ((mChattingPlayer != null && mChattingPlayer.isPlaying())
                        || (mLaterPlayRunnable != null && mLaterPlayRunnable.isCancle == false)) {
                    stopPlaying(false);
                    return;
                }
            } else {
                stopPlaying(false);
            }
        }
        // The URL is stored after enterPlayer; mCurrentPlayUrl is what the sensor callbacks and
        // LaterPlayRunnable replay after a route change.
        enterPlayer();
        mCurrentPlayUrl = url;
        playImpl(mCurrentPlayUrl);
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        stopPlaying(false);
    }

    public void setChattingPlayer(ChattingPlayer chattingPlayer) {
        if (chattingPlayer != null) {
            this.mChattingPlayer = chattingPlayer;
        }
    }

    public void setSpeaker(int speaker) {
        mSpeaker = speaker;
    }

    /**
     * 设置耳机
     *
     * @param isEnaled
     */
    public void setEarphoneOn(boolean isEnaled) {
        this.isEarphoneOn = isEnaled;
    }

    /**
     * 做AudioManager，焦点等相关的初始化
     */
    private boolean enterPlayer() {
        if (mAudioManager != null && mSensorManager != null) {
            // 如果耳机插入
            if (isEarphoneOn) {
                if (mSpeaker != SystemMediaPlayer.EARPHONE_SPEAKER) {
                    usingEarphoneSpeaker();
                }
            } else {
                if (mSpeaker != SystemMediaPlayer.LOUD_SPEAKER) {
                    usingLoudSpeaker();
                }
            }
        }
        // 设置播放完成监听,停止后AudioManager就不要了，这样会影响其他
        mChattingPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer media) {
                exitPlayer();
                if (mOnAudioPlayListener != null) {
                    mOnAudioPlayListener.onComplete();
                }
            }
        });

        // With isEarphoneOn false, the proximity and accelerometer listener drives automatic
        // switching. With it true, the route is already the earpiece, so the proximity wake lock
        // is held for the whole playback instead.
        if (!isEarphoneOn) {
            if (mAudioManager != null && mSensorManager != null) {
                if (mAudioSensorListener == null) {
                    mAudioSensorListener = new AudioSensorListener();
                }
                mSensorManager.registerListener(mAudioSensorListener,
                    mProximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
                mSensorManager.registerListener(mAudioSensorListener,
                    mAccelerometerSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } else { // ear phone is on
            if (mWakeLock != null) {
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                }
            }
        }
        if (mAudioManager != null) {
            // The focus listener is reused across plays. After a permanent loss it abandons focus
            // and nulls itself, so the next enterPlayer builds a new one; a transient loss only
            // stops playback and keeps the listener.
            if (mAfChangeListener == null) {
                mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            isGainFocus = false;
                            // pause
                            stopPlaying(false);
                        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                            // start or resume
                            isGainFocus = true;
                        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            isGainFocus = false;
                            // stop or release
                            stopPlaying(false);
                            mAudioManager.abandonAudioFocus(mAfChangeListener);
                            mAfChangeListener = null;
                        }
                    }
                };
            }
            int result = mAudioManager.requestAudioFocus(mAfChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result);
        }
        return true;
    }

    /**
     * Reverses enterPlayer: it releases the wake lock, routes back to the loudspeaker, stops
     * sensor updates, cancels any pending delayed replay through its flag, detaches the completion
     * listener and abandons focus. It does not stop the player; stopPlaying and the unplug handler
     * call stop separately.
     */
    public void exitPlayer() {
        if (mWakeLock != null) {
            releaseProximityWakeLock(mPowerManager, mWakeLock);
        }
        if (mSpeaker != LOUD_SPEAKER) {
            usingLoudSpeaker();
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mAudioSensorListener);
        }
        if (mLaterPlayRunnable != null) {
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "exitPlayer, cancle laterPlayerRunnable");
            }
            // A posted LaterPlayRunnable is not removed from the handler; setting isCancle makes
            // its run do nothing when it fires.
            mLaterPlayRunnable.isCancle = true;
        }
        mChattingPlayer.setOnCompletionListener(null);
        if (mAudioManager != null && mAfChangeListener != null) {
            mAudioManager.abandonAudioFocus(mAfChangeListener);
        }
    }

    public void usingLoudSpeaker() {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "扬声器模式");
        }
        // Records the route in mSpeaker after the handler call, so later comparisons see the new
        // route.
        mStreamRedirectHandler.redirect2LoudSpeaker(mAudioManager);
        mSpeaker = LOUD_SPEAKER;
    }

    public void usingEarphoneSpeaker() {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "听筒模式");
        }
        mStreamRedirectHandler.redirect2EarphoneSpeaker(mAudioManager);
        mSpeaker = EARPHONE_SPEAKER;
    }

    /**
     * Returns false and does nothing while the wake lock is held or no player exists; otherwise it
     * runs exitPlayer and pauses the player instead of stopping it.
     */
    private boolean tryStop() {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "destroy");
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            return false;
        }
        if (mChattingPlayer == null) {
            return false;
        }
        exitPlayer();
        mChattingPlayer.pause();

        return true;
    }

    /**
     * Tears down routing, sensors, the wake lock and focus through exitPlayer, then stops the
     * player; play, stop and the focus listener all end playback this way.
     */
    public void stopPlaying(boolean unregister) {
        exitPlayer();
        if (mChattingPlayer != null) {
            mChattingPlayer.stop();
        }
    }

    /**
     * Without both managers, the player uses its own default stream. With them, LOUD_SPEAKER plays
     * on STREAM_MUSIC and EARPHONE_SPEAKER on STREAM_VOICE_CALL, so a replay after a route change
     * uses the stream that matches the new mSpeaker.
     */
    public void playImpl(String url) {
        if (mChattingPlayer != null) {
            if (mAudioManager == null || mSensorManager == null) {
                mChattingPlayer.play(url);
            } else {
                if (mSpeaker == LOUD_SPEAKER) {
                    mChattingPlayer.play(url, AudioManager.STREAM_MUSIC);
                } else {
                    mChattingPlayer.play(url, AudioManager.STREAM_VOICE_CALL);
                }
            }
        }
    }

    @Override
    public void setOnAudioPlayListener(OnAudioPlayListener listener) {
        this.mOnAudioPlayListener = listener;
    }

    /**
     * 注册耳机广播
     */
    private void registerHeadsetPlugReceiver() {
        // Registers on the application context, so unregisterHeadsetPlugReceiver must use the same
        // context. HEADSET_PLUG is a sticky broadcast, so onReceive can also run right after
        // registration with the current plug state.
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        mContext.getApplicationContext().registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    private void unregisterHeadsetPlugReceiver() {
        // Clears mContext and the receiver after unregistering, so a second call does nothing.
        if (mHeadsetPlugReceiver != null && mContext != null) {
            //用getApplicationContext注册了，就应该unRegister.否则不要么在Activity的OnResume,OnPause中register和unRegist
            mContext.getApplicationContext().unregisterReceiver(mHeadsetPlugReceiver);
            mContext = null;
            mHeadsetPlugReceiver = null;
        }
    }

    public void destory() {
        // Repeats the release at most ten times and leaves the loop as soon as the lock is null or
        // no longer held.
        for (int i = 10; i > 0; i--) {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                releaseProximityWakeLock(mPowerManager, mWakeLock);
            } else {
                break;
            }
        }
        unregisterHeadsetPlugReceiver();
    }

    /**
     * Reads the proximity screen-off level from PowerManager by reflection and creates a wake lock
     * with it only when the platform reports that level as supported; any reflection failure is
     * caught and yields null.
     */
    public PowerManager.WakeLock getProximityWakeLock(PowerManager pm) {
        PowerManager.WakeLock wakeLock = null;
        try {
            Field f2 = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            int PROXIMITY_SCREEN_OFF_WAKE_LOCK = f2.getInt(pm);
            boolean isSupported = false;
            // Below API 17, support is read from a bitmask: when the level bit is set, flags &
            // level equals level and isSupported is true. From API 17,
            // isWakeLockLevelSupported(int) gives the boolean directly.
            if (Build.VERSION.SDK_INT < 17) {
                Method m = PowerManager.class.getDeclaredMethod("getSupportedWakeLockFlags");
                int flags = (Integer) m.invoke(pm);
                isSupported = ((flags & PROXIMITY_SCREEN_OFF_WAKE_LOCK) == PROXIMITY_SCREEN_OFF_WAKE_LOCK);
            } else {
                Method m = PowerManager.class.getDeclaredMethod("isWakeLockLevelSupported",
                    new Class[]{Integer.TYPE});
                isSupported = ((Boolean) m.invoke(pm, new Object[]{PROXIMITY_SCREEN_OFF_WAKE_LOCK})).booleanValue();
            }
            if (isSupported) {
                wakeLock = pm.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, "QianniuProximityScreenOffWakeLock");
            }
        } catch (Exception e) {
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "无法获取距离感应锁!");
            }
        }
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "proximityWakeLock:" + wakeLock);
        }
        return wakeLock;
    }

    /**
     * Returns early for a null manager, a null lock or a lock that is not held, so repeated calls
     * do nothing. It releases with the WAIT_FOR_PROXIMITY_NEGATIVE flag, looked up by name, which
     * keeps the screen off until the proximity sensor no longer reports anything near; if the
     * field or method cannot be found, it falls back to a plain release.
     */
    public void releaseProximityWakeLock(PowerManager pm, PowerManager.WakeLock wakeLock) {
        if (pm == null || wakeLock == null) {
            return;
        }
        if (!wakeLock.isHeld()) {
            return;
        }
        try {
            Field f2 = PowerManager.class.getField("WAIT_FOR_PROXIMITY_NEGATIVE");
            int WAIT_FOR_PROXIMITY_NEGATIVE = f2.getInt(pm);

            Method m = PowerManager.WakeLock.class.getDeclaredMethod("release",
                new Class[]{Integer.TYPE});
            m.invoke(wakeLock, new Object[]{WAIT_FOR_PROXIMITY_NEGATIVE});
        } catch (Exception e) {
            wakeLock.release();
        }
    }

    /**
     * enterPlayer registers this listener for both the proximity and the accelerometer sensors;
     * accelerometer events only update isMoved, and proximity events decide the route.
     */
    public class AudioSensorListener implements SensorEventListener {
        private AudioSensorListener() {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_PROXIMITY:
                    mProximityRange = event.values[0];
                    checkToChange(mProximityRange);
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    // Events that arrive less than 200 ms after the last evaluated one are
                    // ignored. lastUpdateTime starts at 0, so the first event is always evaluated
                    // and is compared against a zero vector.
                    long currentUpdateTime = System.currentTimeMillis();
                    long timeInterval = currentUpdateTime - lastUpdateTime;
                    if (timeInterval < UPTATE_INTERVAL_TIME) {
                        return;
                    }
                    lastUpdateTime = currentUpdateTime;
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];

                    // Each axis change is measured against the previous evaluated sample, not
                    // against a resting baseline.
                    checkMoved(Math.abs(x - lastX),
                        Math.abs(y - lastY),
                        Math.abs(z - lastZ));
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                    break;
            }
        }

        private void checkMoved(float deltaX, float deltaY, float deltaZ) {
            // A change above 0.8 on any axis counts as movement: x going from 0.1 to 1.0 gives 0.9
            // and sets isMoved, while changes of 0.6 on every axis clear it.
            isMoved = deltaX > 0.8 || deltaY > 0.8 || deltaZ > 0.8;
        }

        /**
         * A reading below the sensor's maximum range counts as near. Near with recent movement
         * switches to the earpiece and holds the screen-off wake lock; near without movement
         * changes nothing; far releases the lock and switches back to the loudspeaker. With a
         * maximum range of 5, a reading of 0 is near and 5 is far.
         */
        private void checkToChange(float proximityRange) {
            // 明确当前处于的是有线耳机，就不用改变扬声器了
            if (isHeadSetOn)// headset is on,not check
                return;
            if (proximityRange < mProximitySensor.getMaximumRange()) {
                if (isMoved) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "mWakeLock:" + mWakeLock);
                    }
                    // 如果没有被锁，就锁光传感器
                    if (mWakeLock != null && !mWakeLock.isHeld()) {
                        mWakeLock.acquire();
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "mWakeLock:" + mWakeLock);
                        }
                    }
                    // Switching happens only when the route actually differs. The player is
                    // stopped, rerouted and any pending replay is cancelled. The current URL then
                    // plays again, after mLaterPlayTime milliseconds or at once, and the listener
                    // gets the new speaker value.
                    if (mSpeaker != EARPHONE_SPEAKER) {
                        mChattingPlayer.stop(); // mark stop before the
                        // different speaker
                        usingEarphoneSpeaker();
                        if (mLaterPlayRunnable != null) {
                            if (MessageLog.isDebug()) {
                                MessageLog.d(TAG, "checkToChange using earphone speaker, cancle laterPlayerRunnable");
                            }
                            mLaterPlayRunnable.isCancle = true;
                        }
                        if (mLaterPlayOnChangedFlag) {
                            mLaterPlayRunnable = new LaterPlayRunnable();
                            UIHandler.postDelayed(mLaterPlayRunnable, mLaterPlayTime);
                        } else {
                            playImpl(mCurrentPlayUrl);
                        }
                        if (mOnAudioPlayListener != null) {
                            mOnAudioPlayListener.onSpeakerChanged(mSpeaker);
                        }
                    }
                }
            } else {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "mWakeLock:" + mWakeLock);
                }
                // Runs on every far reading, even when the route is already the loudspeaker;
                // releaseProximityWakeLock ignores a lock that is not held.
                releaseProximityWakeLock(mPowerManager, mWakeLock);
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "mWakeLock:" + mWakeLock);
                }
                if (mSpeaker != LOUD_SPEAKER) {
                    mChattingPlayer.stop();// mark stop before the different
                    // speaker
                    usingLoudSpeaker();
                    if (mLaterPlayRunnable != null) {
                        mLaterPlayRunnable.isCancle = true;
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "checkToChange using loud speaker, cancle laterPlayerRunnable");
                        }
                    }
                    if (mLaterPlayOnChangedFlag) {
                        mLaterPlayRunnable = new LaterPlayRunnable();
                        UIHandler.postDelayed(mLaterPlayRunnable, mLaterPlayTime);
                    } else {
                        playImpl(mCurrentPlayUrl);
                    }
                    if (mOnAudioPlayListener != null) {
                        mOnAudioPlayListener.onSpeakerChanged(mSpeaker);
                    }
                }
            }
        }
    }

    /**
     * A delayed replay scheduled after a route change. play treats an uncancelled instance as
     * active playback, and exitPlayer or a newer route change cancels it through isCancle.
     */
    public class LaterPlayRunnable implements Runnable {
        public boolean isCancle = false;

        private LaterPlayRunnable() {
        }

        @Override
        public void run() {
            if (Env.isDebug()) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "run LaterPlayRunnable, isCancle:" + isCancle + " Playing:" + mChattingPlayer.isPlaying());
                }
            }

            // Replays only when not cancelled and the player is not already playing, so playback
            // started in the meantime is not started a second time.
            if (!isCancle && !mChattingPlayer.isPlaying()) {
                playImpl(mCurrentPlayUrl);
            }

        }
    }

    /**
     * Reads the state extra of the headset plug broadcast: 0 means unplugged and 1 means plugged;
     * other values or a missing extra are ignored.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 0表示拔出，1表示插入
            if (intent.hasExtra("state")) {
                // Unplugging stops playback, tears down the session and reports completion, then
                // clears isHeadSetOn so proximity switching resumes.
                if (intent.getIntExtra("state", 0) == 0) {
                    mChattingPlayer.stop();
                    exitPlayer();
                    if (mOnAudioPlayListener != null) {
                        mOnAudioPlayListener.onComplete();
                    }
                    isHeadSetOn = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    // Plugging in releases the proximity wake lock and sets isHeadSetOn, which
                    // makes checkToChange ignore later proximity readings.
                    releaseProximityWakeLock(mPowerManager, mWakeLock);// 有耳机插入，就释放屏幕灭手
                    isHeadSetOn = true;
                }
            }
        }
    }
}
