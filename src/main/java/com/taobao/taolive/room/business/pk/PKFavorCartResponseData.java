package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * The data of the PK favor or cart answer.
 */
public class PKFavorCartResponseData implements INetDataObject {
    public PKFavorModel model;
}
