package com.taobao.taolive.room.business.linklive;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * The answer to asking for a linked live: the text to show and how many are waiting.
 */
public class LinkLiveStartResponseData implements INetDataObject {
    public String describe;
    public long totalCount;
}
