package com.taobao.taolive.room.business.cpc;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the paid-click link of an item shown in a room; the fields below API_NAME and its flags are the parameters.
 */
public class CpcItemClickQueryRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.cpc.item.click";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String adgrid;
    public String itemId;
    public String liveId;
    public String refpid;
}
