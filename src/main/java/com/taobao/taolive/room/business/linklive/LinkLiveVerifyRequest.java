package com.taobao.taolive.room.business.linklive;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for whether the viewer is verified for a linked live; the fields below API_NAME and its flags are the parameters.
 */
public class LinkLiveVerifyRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.linklive.verify.status";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
}
