package com.taobao.taolive.room.business.taoke;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for checks an item for the promotion (taoke) link; the fields below API_NAME and its flags are the parameters.
 */
public class TaokeRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.taoke.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String accountId;
    public String bizType;
    public long itemId;
    public String platform;
    public int sourceType;
    public String utdid;
}
