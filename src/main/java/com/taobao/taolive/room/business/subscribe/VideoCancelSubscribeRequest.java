package com.taobao.taolive.room.business.subscribe;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for cancelling the subscription to an account's live shows; the fields below API_NAME and its flags are the parameters.
 */
public class VideoCancelSubscribeRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.unsubscribe";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long accountId;
}
