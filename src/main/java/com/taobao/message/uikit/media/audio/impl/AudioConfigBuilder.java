package com.taobao.message.uikit.media.audio.impl;

/**
 * Builds the playback settings of SystemMediaPlayer: whether a voice is replayed after the speaker
 * changed, the delay of that replay (ms) and the handler that switches the speaker.
 */
public class AudioConfigBuilder {

    private boolean laterPlayOnChangedFlag = false;
    private int laterPlayTime = 1200;
    private StreamRedirectHandler streamRedirectHandler;

    public AudioConfigBuilder setLaterPlayOnChangedFlag(boolean laterPlayOnChangedFlag) {
        this.laterPlayOnChangedFlag = laterPlayOnChangedFlag;
        return this;
    }

    public AudioConfigBuilder setLaterPlayTime(int laterPlayTime) {
        this.laterPlayTime = laterPlayTime;
        return this;
    }

    public AudioConfigBuilder setStreamRedirectHandler(StreamRedirectHandler streamRedirectHandler) {
        this.streamRedirectHandler = streamRedirectHandler;
        return this;
    }

    public Config build() {
        Config config = new Config();
        config.laterPlayOnChangedFlag = laterPlayOnChangedFlag;
        config.laterPlayTime = laterPlayTime;
        config.streamRedirectHandler = streamRedirectHandler != null ? streamRedirectHandler : new StreamRedirectHandler();
        return config;
    }

    public static class Config {
        public boolean laterPlayOnChangedFlag;
        public int laterPlayTime;
        public StreamRedirectHandler streamRedirectHandler;
    }
}
