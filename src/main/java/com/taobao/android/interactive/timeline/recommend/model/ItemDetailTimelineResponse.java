/*
 * One page of customized feeds with a timestamp and the next node type. doRecommend is a boxed
 * Boolean, so it may also be null.
 */
package com.taobao.android.interactive.timeline.recommend.model;

import com.taobao.avplayer.core.IDWObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemDetailTimelineResponse implements IDWObject, IMTOPDataObject {
    public List<CustomizedVideoFeed> data;
    public long timestamp;
    public String nextNodeType;
    public String ucm;
    public Boolean doRecommend;
}
