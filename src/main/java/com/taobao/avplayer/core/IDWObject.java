package com.taobao.avplayer.core;

/**
 * Marks a data object that the video views carry (feeds, recommended items, barrage items).
 */
public interface IDWObject {
}
