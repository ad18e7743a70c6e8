/*
 * Carries whether playback will continue after a video is torn down; the default is false.
 */
package com.taobao.android.interactive.timeline.attrs;

public class VideoDestroyAttrs {
    public boolean willContinuePlay;
    public VideoDestroyAttrs(){
        willContinuePlay = false;
    }

    public VideoDestroyAttrs(boolean willContinuePlay){
        this.willContinuePlay = willContinuePlay;
    }
}
