package com.taobao.taolive.room.business.linklive;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the state of the viewer's linked live; the fields below API_NAME and its flags are the parameters.
 */
public class LinkLiveUpdateStateRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.linklive.state.update";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String status;
    public String topic;
}
