package com.taobao.message.uikit.media.audio;

/**
 * Told by an audio player when a clip ends, when playing is cancelled, and when the output
 * switches between speaker and earpiece.
 */
public interface OnAudioPlayListener {
    void onComplete();

    void onCancel();

    void onSpeakerChanged(int mode);
}
