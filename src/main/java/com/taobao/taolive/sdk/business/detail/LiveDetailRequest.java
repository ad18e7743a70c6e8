package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the details of a live room; the fields below API_NAME and its flags are the parameters.
 */
public class LiveDetailRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.livedetail";
    public String VERSION = "4.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String creatorId;
    public String extendJson;
    public String liveId;
    public String sjsdItemId;
    public String timeMovingItemId;
}
