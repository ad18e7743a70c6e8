/*
 * Enumerates the supported audio encodings, each carrying a short format name returned by
 * getMimeType.
 */
package com.taobao.message.uikit.media.audio;

public enum  AudioEncodeType {
    /**
     * AMR
     */
    AMR("amr"),
    /**
     * OGG
     */
    OGG("ogg");

    private String mimeType;
    AudioEncodeType(String s){
        mimeType = s;
    }

    public String getMimeType() {
        return mimeType;
    }
}
