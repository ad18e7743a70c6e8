package com.taobao.avplayer;

/**
 * The player's screen mode with the side the device was turned to when it lies sideways.
 */
public enum DWVideoScreenType2 {
    NORMAL,
    PORTRAIT_FULL_SCREEN,
    LANDSCAPE_FULL_SCREEN_90,
    LANDSCAPE_FULL_SCREEN_270
}
