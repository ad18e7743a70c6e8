package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for a PK game's details by its id.
 */
public class PKInfoRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.linklive.pk.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String pkId;
}
