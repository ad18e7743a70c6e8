package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * The data of the PK query answer.
 */
public class PKInfoResponseData implements INetDataObject {
    public PKInfoModel model;
}
