/*
 * Holds references to a video controller's views and the resource ids for its play, pause and
 * fullscreen states, with public fields and no behavior of its own.
 */
package com.taobao.taobaoavsdk.widget.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;

public class ControllerHolder {

    public static transient volatile IpChange $ipChange;
    public View controllerLayout;
    public View controllerPlayLayout;
    public TextView currentTimeTv;
    /**
     * The resource id fields are plain ints, so each stays 0 until a caller assigns it.
     */
    public int fullscreenResId;
    public TextView mPlayRateView;
    public int pauseResId;
    public ImageView playOrPauseButton;
    public SeekBar seekBar;
    public int startResId;
    public ImageView toggleScreenButton;
    public TextView totalTimeTv;
    public int unFullscreenResId;

    public ControllerHolder() {
    }
}
