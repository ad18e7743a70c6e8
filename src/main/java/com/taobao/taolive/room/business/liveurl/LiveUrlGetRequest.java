package com.taobao.taolive.room.business.liveurl;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the play addresses of a live room in each quality; the fields below API_NAME and its flags are the parameters.
 */
public class LiveUrlGetRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.liveurl.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String liveId;
}
