package com.taobao.message.uikit.media.audio;

/**
 * Callbacks of an IAudioRecorder.
 */
public interface OnVoiceChangedListener {

    void onRecordStartError();

    void onRecordStartReady();

    /**
     * The finished recording.
     */
    void onRecordFinish(AudioInfo audioInfo);

    /**
     * The recording was stopped before it reached the shortest length; it is discarded.
     */
    void onRecordTimeShort();

    /**
     * The recording reached its longest length; the caller stops it.
     */
    void onRecordTimeOut();

    void onRecognizingResult(String result);

    /**
     * @param sound the level of the voice (see AudioUtil.getRate)
     * @param audioTime milliseconds recorded so far
     */
    void onVoiceChanged(int sound, long audioTime);
}
