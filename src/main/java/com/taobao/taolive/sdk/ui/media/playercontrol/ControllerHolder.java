/*
 * Plain holder for the views and drawable resource ids of a player control bar; every field is
 * public and starts null or 0 until a caller assigns it.
 */
package com.taobao.taolive.sdk.ui.media.playercontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class ControllerHolder {
    public View controllerLayout;
    public View controllerPlayLayout;
    public ImageView playOrPauseButton;
    public ImageView toggleScreenButton;
    public SeekBar seekBar;
    public TextView currentTimeTv;
    public TextView totalTimeTv;
    public TextView mPlayRateView;
    public int startResId;
    public int pauseResId;
    public int fullscreenResId;
    public int unFullscreenResId;
}
