package com.taobao.taolive.sdk.ui.media;

import java.util.ArrayList;

/**
 * What a live player is given to play: the room and anchor, whether H.265 and adaptive rate are
 * on, where the media comes from, and the stream addresses for each quality.
 */
public class MediaData {
    public String liveId;
    public String anchorId;
    public boolean h265;
    public boolean rateAdapte;
    public String mediaSourceType;
    public ArrayList<QualityLiveItem> liveUrlList;

    /**
     * The addresses of one quality of the stream.
     */
    public static class QualityLiveItem {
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
}
