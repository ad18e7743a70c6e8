package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Wraps the PK game as the query answer, the result file and the room message carry it.
 */
public class PKInfoModel implements INetDataObject {
    public PKGameModel bbLinkPkGameDTO;
}
