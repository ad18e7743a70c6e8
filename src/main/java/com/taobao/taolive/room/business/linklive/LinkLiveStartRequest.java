package com.taobao.taolive.room.business.linklive;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for asks to join the anchor in a linked live; the fields below API_NAME and its flags are the parameters.
 */
public class LinkLiveStartRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.linklive.start";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String reason;
    public String topic;
}
