/* Stand-in for the media-play SDK's QualityLiveItem (outside player SDK, a device): one quality of a live stream,
   its name, definition and the stream addresses the callers copy into it. */
package com.taobao.mediaplay.model;

public class QualityLiveItem {
    public String name;
    public String definition;
    public String flvUrl;
    public String hlsUrl;
    public String artpUrl;
    public String h265Url;
    public String replayUrl;
    public String videoUrl;
    public String wholeH265ArtpUrl;
    public String wholeH265FlvUrl;
}
