package com.taobao.message.uikit.media.audio.impl;

import android.media.AudioManager;

/**
 * Routes voice playback to the loudspeaker or to the earpiece (when the phone is held to the ear).
 */
public class StreamRedirectHandler {

    public void redirect2LoudSpeaker(AudioManager audioManager) {
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    public void redirect2EarphoneSpeaker(AudioManager audioManager) {
        if (audioManager == null) {
            return;
        }
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }
}
