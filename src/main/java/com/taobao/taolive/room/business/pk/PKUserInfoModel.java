package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * A user who helped one side of a PK, shown in the top message with the fans level.
 */
public class PKUserInfoModel implements INetDataObject {
    public long userId;
    public String name;
    public int level;
    public long pkId;
}
