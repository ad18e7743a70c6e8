package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.Map;

/**
 * The result of a PK: each side's score by the anchor's account id.
 */
public class PKGameResultModel implements INetDataObject {
    public Map<String, Long> score;
}
