package com.taobao.taolive.room.business.fanslevel;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * The viewer's fan level with the anchor.
 */
public class GetFansLevelDetailData implements INetDataObject {
    public String level;
}
