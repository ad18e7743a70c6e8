package com.taobao.avplayer;

/**
 * How the player fits the video into its view.
 */
public enum DWAspectRatio {
    DW_FIT_CENTER,
    DW_CENTER_CROP,
    DW_FIT_X_Y
}
