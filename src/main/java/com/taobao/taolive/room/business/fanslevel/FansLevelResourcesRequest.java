package com.taobao.taolive.room.business.fanslevel;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the icons and texts of the fan levels; the fields below API_NAME and its flags are the parameters.
 */
public class FansLevelResourcesRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.fans.level.resources";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}
