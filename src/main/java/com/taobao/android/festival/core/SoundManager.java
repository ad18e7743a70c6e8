package com.taobao.android.festival.core;

/**
 * Sounds of the current skin (audio device stand-in: no sound is loaded or played).
 */
public class SoundManager {

    public static void updateSkinSound() {
    }
}
