package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * The PK state carried by a linked-live message: status "1" before, "2" during and "3" after the
 * game, type "1" cart adds and "2" favors.
 */
public class PKGameStatusModel implements INetDataObject {
    public String pkId;
    public String pkStatus;
    public String pkType;
    public long pkRemainingTime;
}
