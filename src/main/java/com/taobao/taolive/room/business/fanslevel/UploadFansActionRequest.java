package com.taobao.taolive.room.business.fanslevel;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for reports a fan task action; the fields below API_NAME and its flags are the parameters.
 */
public class UploadFansActionRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.fans.action.upload";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String action;
    public String params;
    public String scopeId;
    public String subScope;
    public String trackParams;
}
