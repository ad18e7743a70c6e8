package com.taobao.taolive.room.business.fanslevel;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the viewer's fan level with an anchor; the fields below API_NAME and its flags are the parameters.
 */
public class GetFansLevelDetailRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.fans.level.detail";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String anchorId;
    public String liveId;
    public String userId;
}
