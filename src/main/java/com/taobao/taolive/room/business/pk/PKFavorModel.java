package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * The answer to a favor or cart add in a PK: whether the user has reached the limit.
 */
public class PKFavorModel implements INetDataObject {
    public boolean overLimit;
}
