package com.taobao.avplayer;

/**
 * What a player instance shows: the video itself, or a still picture in its place.
 */
public enum DWInstanceType {
    VIDEO,
    PIC
}
