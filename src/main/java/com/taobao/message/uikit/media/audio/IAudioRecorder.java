package com.taobao.message.uikit.media.audio;

/**
 * A voice recorder: start() begins a recording, stop() finishes it (reported through
 * OnVoiceChangedListener.onRecordFinish), cancel() throws it away.
 */
public interface IAudioRecorder {

    /**
     * Whether recording can take place now (a microphone and the permission to use it).
     */
    boolean isReady();

    void start();

    void stop();

    void cancel();

    void setOnVoiceChangedListener(OnVoiceChangedListener listener);
}
