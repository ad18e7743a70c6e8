package com.alibaba.mobileim.kit.chat.voicemode;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.alibaba.mobileim.kit.common.ChattingPlayer;

/**
 * Routes voice playback by the status AudioModeStatusReceiver works out: to the earpiece while the
 * phone is held to the ear with no headset plugged in, to the speaker (or the headset) otherwise.
 * The play listener is told when playback starts and ends, so that the receiver can follow it.
 */
public class AudioModeChanger implements AudioModeStatusReceiver.AudioModeStatusChangeListener, ChattingPlayer.AudioPlayListener {

    private final AudioManager mAudioManager;
    private ChattingPlayer.AudioPlayListener mAudioPlayListener;

    public AudioModeChanger(Activity activity) {
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setAudioPlayListener(ChattingPlayer.AudioPlayListener listener) {
        this.mAudioPlayListener = listener;
    }

    @Override
    public void onChange(AudioModeStatusReceiver.VoiceModeStatus status) {
        if (mAudioManager == null || status == null) {
            return;
        }
        if (status == AudioModeStatusReceiver.VoiceModeStatus.OffOnStatus) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(false);
        } else {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(!status.headsetOn);
        }
    }

    @Override
    public void onAudioStart() {
        if (mAudioPlayListener != null) {
            mAudioPlayListener.onAudioStart();
        }
    }

    @Override
    public void onAudioEnd() {
        if (mAudioPlayListener != null) {
            mAudioPlayListener.onAudioEnd();
        }
    }
}
