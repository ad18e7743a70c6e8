/*
 * Play state of one video slot: its container view, player instance, row position, feed id and
 * controller. The constants name the play states 1 to 4; a new instance's playState is 0, which
 * matches none of them.
 */
package com.taobao.android.interactive.timeline.recommend.model;

import android.view.ViewGroup;

import com.taobao.android.interactive.timeline.recommend.viewcontroller.VideoController;
import com.taobao.avplayer.TBDWInstance;

public class VideoPlayInfo {

    public ViewGroup videoView;
    public TBDWInstance mVideoInstance;
    public int playState;
    public int currentVideoBgColor;
    public boolean externalFlag = false;
    public int position;
    public String feedId;
    public VideoController mVideoController;
    public final static int VIDEO_INIT = 1;
    public final static int VIDEO_PLAYING = 2;
    public final static int VIDEO_COMPLETE = 3;
    public final static int VIDEO_ERROR = 4;
}
