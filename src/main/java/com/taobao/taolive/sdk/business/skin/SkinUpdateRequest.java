package com.taobao.taolive.sdk.business.skin;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the skin of a live room; the fields below API_NAME and its flags are the parameters.
 */
public class SkinUpdateRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.skin.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String anchorId;
    public String topic;
}
