/* Stand-in for the video player's play settings (outside SDK, a device): the video's address and whether it is a
   local file. */
package com.taobao.avplayer.common;

public class DWPlayContext {

    public boolean mLocalVideo;

    private String mVideoUrl;

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }
}
