/*
 * Recommendation block for a feed, holding the recommended videos, a title, a total count and
 * tracking text. VideoListAdapter renders any feed carrying one as a horizontal scroller row.
 */
package com.taobao.android.interactive.timeline.recommend.model;

import com.taobao.avplayer.core.IDWObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemDetailRecommendData implements IDWObject, IMTOPDataObject {
    public List<CustomizedRecommendVideoItem> recommend;
    public CustomizedVideoFeed.TextInfo title;
    public Long totalNum;
    public String trackInfo;
}
