package com.taobao.message.uikit.media.audio;

import java.io.File;

/**
 * One finished recording as a recorder hands it over: the file, its length in seconds, its
 * encoding, the text recognised from it (null when none) and the wave levels drawn in the bubble.
 */
public class AudioInfo {
    public File localFile;
    public int playTime;
    public AudioEncodeType encodeType;
    public String audioText;
    public String soundWave;
}
