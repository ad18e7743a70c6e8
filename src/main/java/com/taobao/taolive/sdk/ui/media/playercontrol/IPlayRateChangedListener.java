package com.taobao.taolive.sdk.ui.media.playercontrol;

/**
 * Told when the viewer picks another play rate: 0 is 1x, 1 is 1.5x, 2 is 2x. Returning true keeps
 * the player from applying the rate itself.
 */
public interface IPlayRateChangedListener {
    boolean onPlayRateChanged(int rateIndex);
}
