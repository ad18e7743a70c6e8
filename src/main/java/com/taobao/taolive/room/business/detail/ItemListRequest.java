package com.taobao.taolive.room.business.detail;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the items of a live room; the fields below API_NAME and its flags are the parameters.
 */
public class ItemListRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.video.livedetail.itemlist";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String creatorId;
    public String liveId;
    public String type;
}
