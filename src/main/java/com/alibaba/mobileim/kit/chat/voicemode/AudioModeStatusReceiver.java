/*
 * Tracks whether a wired headset is plugged in and whether the phone is held near the ear while
 * audio plays, and tells listeners when the combined state changes. A proximity sensor listener
 * and a headset-plug broadcast receiver update the flags, and the player's start and end callbacks
 * update isPlaying. Each update recomputes a VoiceModeStatus and notifies only on change. register
 * must run before anything computes a status, since that reads the AudioManager it sets up;
 * unRegister undoes the sensor and receiver registration.
 */
package com.alibaba.mobileim.kit.chat.voicemode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.common.ChattingPlayer;

import java.util.ArrayList;

/**
 * Use 1.先注册已获得相关context、 2.在恰当的时机修改AudioMode 3.使用完成后，注销改注册
 *
 */
public class AudioModeStatusReceiver implements ChattingPlayer.AudioPlayListener {
    private static final String TAG = "AudioModeStatusReceiver";
    private AudioModeChanger audioModeChanger;
    public boolean headsetOn = false; // 可能插入了耳机或者耳机插口
    public boolean closeEarpiece = false; // 距离距离接近
    private SensorManager mSensorManager;
    private AudioManager mAudioManager;
    public Sensor mSensor;
    private boolean isPlaying = false;
    /**
     * Any reading other than the sensor's maximum range counts as near the earpiece; exactly the
     * maximum counts as far.
     */
    private SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (mSensor == null) {
                return; // allow null mSensor
            }
            if (event.values[0] != mSensor.getMaximumRange()) {
                WxLog.i(TAG, "靠近听筒");
                closeEarpiece = true;
                notifyAudioModeStatusChangeListeners();
            } else {
                WxLog.i(TAG, "远离听筒");
                closeEarpiece = false;
                notifyAudioModeStatusChangeListeners();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };
    private BroadcastReceiver headsetDetectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying a state extra matter; 1 means plugged in and 0 unplugged,
            // and any other value is ignored.
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                    WxLog.i(TAG, "插入耳机");
                    headsetOn = true;
                    notifyAudioModeStatusChangeListeners();
                } else if (state == 0) {
                    WxLog.i(TAG, "拔出耳机");
                    headsetOn = false;
                    notifyAudioModeStatusChangeListeners();
                }
            }
        }
    };


    public void register(Activity activity) {
        if (activity == null) {
            WxLog.i(TAG, "activity is null when register");
            return;
        }
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }
        // The sensor listener is registered only when the manager or sensor is missing, which
        // holds on the first call and after unRegister clears the manager. On a device with no
        // proximity sensor, mSensor stays null and sensor events are ignored.
        if (mSensorManager == null || mSensor == null) {
            mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY); // 距离传感器
            mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }


        IntentFilter headsetIntentFilter = new IntentFilter();
        headsetIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);

        activity.registerReceiver(headsetDetectReceiver, headsetIntentFilter);

        // Flags are reset from the current hardware so a stale near-ear value from an earlier
        // session does not carry over.
        closeEarpiece = false;
        headsetOn = mAudioManager.isWiredHeadsetOn();

        // A new changer is created and added on each call; unRegister removes only the changer
        // from the latest register.
        audioModeChanger = new AudioModeChanger(activity);
        audioModeStatusChangeListeners.add(audioModeChanger);
        audioModeChanger.setAudioPlayListener(this);

        // Since lastVoiceModeStatus starts null, the first notify after construction always
        // reaches listeners, giving the new changer an initial status.
        notifyAudioModeStatusChangeListeners();
    }

    public void unRegister(Activity activity) {
        if (activity == null) {
            WxLog.i(TAG, "activity is null when unRegister");
            return;
        }
        if (null != mSensorManager) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mSensorManager = null;
        }
        // Unregistering a receiver that was never registered on this activity throws, so this must
        // pair with an earlier register on the same activity.
        activity.unregisterReceiver(headsetDetectReceiver);
        audioModeStatusChangeListeners.remove(audioModeChanger);
    }

    public VoiceModeStatus produceStatus() {
        // The previous status is saved before recomputing so that notify can compare the two.
        lastVoiceModeStatus = curVoiceModeStatus;

        headsetOn = mAudioManager.isWiredHeadsetOn();

        // Nearness counts only while audio plays: headset on and near but idle gives OnOffStatus,
        // while headset on, near and playing gives OnOnStatus. So the enum's second flag means
        // near during playback, not raw proximity.
        int closePlay = (closeEarpiece && isPlaying) ? 1 : 0;
        if (headsetOn && closePlay == 1) {
            curVoiceModeStatus = VoiceModeStatus.OnOnStatus;
        } else if (headsetOn && closePlay == 0) {
            curVoiceModeStatus = VoiceModeStatus.OnOffStatus;
        } else if (!headsetOn && closePlay == 1) {
            curVoiceModeStatus = VoiceModeStatus.OffOnStatus;
        } else {
            curVoiceModeStatus = VoiceModeStatus.OffOffStatus;
        }

        return curVoiceModeStatus;
    }

    public void notifyAudioModeStatusChangeListeners() {
        produceStatus();
        // Listeners fire only on an actual change, so repeated sensor events with the same outcome
        // stay silent.
        if (curVoiceModeStatus != lastVoiceModeStatus) {
            for (AudioModeStatusChangeListener audioModeStatusChangeListener : audioModeStatusChangeListeners) {
                audioModeStatusChangeListener.onChange(curVoiceModeStatus);
            }
        }
    }

    @Override
    public void onAudioStart() {
        WxLog.i(TAG, "开始播放");
        isPlaying = true;
        notifyAudioModeStatusChangeListeners();
    }

    @Override
    public void onAudioEnd() {
        WxLog.i(TAG, "结束播放");
        isPlaying = false;
        notifyAudioModeStatusChangeListeners();
    }


    public static enum VoiceModeStatus {
        OnOnStatus(true, true), OnOffStatus(true, false), OffOnStatus(false, true), OffOffStatus(false, false);
        public boolean headsetOn;
        public boolean closeEarpiece;

        VoiceModeStatus(boolean headsetOn, boolean closeEarpiece) {
            this.headsetOn = headsetOn;
            this.closeEarpiece = closeEarpiece;
        }
    }

    /**
     * Holds the changer added by register and any listeners added through
     * addAudioModeStatusChangeListener; notify calls them in insertion order.
     */
    private ArrayList<AudioModeStatusChangeListener> audioModeStatusChangeListeners = new ArrayList<>();

    public static interface AudioModeStatusChangeListener {
        // 距离或者耳机状态改变的时候触发
        public void onChange(VoiceModeStatus status);
    }

    public void addAudioModeStatusChangeListener(AudioModeStatusChangeListener audioModeStatusChangeListener) {
        this.audioModeStatusChangeListeners.add(audioModeStatusChangeListener);
    }


    /**
     * Both start null; see the first notify in register.
     */
    private VoiceModeStatus curVoiceModeStatus;
    private VoiceModeStatus lastVoiceModeStatus;
}
