/* Stand-in for the video player's interactive-layer object (outside SDK, a device): one interactive element
   the player shows over a video, with where it comes from (mSource) and its data as JSON. This player
   creates none. */
package com.taobao.avplayer.core.protocol;

public class DWInteractiveObject {

    public String mSource;

    private String mJsData;

    public DWInteractiveObject(String source, String jsData) {
        mSource = source;
        mJsData = jsData;
    }

    public String getJsData() {
        return mJsData;
    }
}
