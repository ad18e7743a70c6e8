package com.taobao.message.chat.api.component.audiofloat;

/**
 * Contract of the floating audio component.
 */
public class AudioFloatContract {

    public interface IAudioFloat {
    }
}
