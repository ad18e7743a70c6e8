package com.taobao.taolive.room.business.subscribe;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for subscribing to an account's next live show; the fields below API_NAME and its flags are the parameters.
 */
public class VideoSubscribeRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.subscribe";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long accountId;
}
