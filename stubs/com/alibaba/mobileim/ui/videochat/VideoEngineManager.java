/* Stand-in for the older IM kit's video chat engine (outside SDK, plain stand-in: device): the build has no video
 * chat engine, so no call is ever running (no target). */
package com.alibaba.mobileim.ui.videochat;

public class VideoEngineManager {

    private static final VideoEngineManager INSTANCE = new VideoEngineManager();

    public static VideoEngineManager getInstance() {
        return INSTANCE;
    }

    /** The user of the running call; none here. */
    public String getTargetId() {
        return null;
    }
}
