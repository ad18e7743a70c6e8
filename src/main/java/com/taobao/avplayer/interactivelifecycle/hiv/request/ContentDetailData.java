package com.taobao.avplayer.interactivelifecycle.hiv.request;

import java.io.Serializable;

/**
 * The detail of a video content: its feed and author, the rebate source of its goods, and the
 * promotion picture of an item.
 */
public class ContentDetailData implements Serializable {
    public String feedId;
    public String userId;
    public TaokeInfo taokeInfo;

    /** Where the rebate of a goods opened from this content is credited. */
    public static class TaokeInfo implements Serializable {
        public String sourceType;
        public String bizType;
        public String sourceId;
    }

    /** The promotion picture of an item, with its size. */
    public static class PromotionPic implements Serializable {
        public String pic;
        public String picWidth;
        public String picHeight;
    }
}
