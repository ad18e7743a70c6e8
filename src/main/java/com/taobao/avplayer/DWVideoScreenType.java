package com.taobao.avplayer;

/**
 * How the player shows its video: inline, full screen upright, or full screen sideways.
 */
public enum DWVideoScreenType {
    NORMAL,
    PORTRAIT_FULL_SCREEN,
    LANDSCAPE_FULL_SCREEN
}
