package com.taobao.message.datasdk.facade.message.param;

/**
 * What a voice message is sent from: the recorded file, its length, its type, the text recognised
 * from it (shown under the bubble when showText) and the wave drawn in the bubble.
 */
public class AudioParam {

    private String path;
    private int duration;
    private String mimeType;
    private String audioText;
    private boolean showText;
    private String soundWave;

    public AudioParam(String path, int duration, String mimeType, String audioText, boolean showText,
                      String soundWave) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.audioText = audioText;
        this.showText = showText;
        this.soundWave = soundWave;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getAudioText() {
        return audioText;
    }

    public boolean isShowText() {
        return showText;
    }

    public String getSoundWave() {
        return soundWave;
    }
}
