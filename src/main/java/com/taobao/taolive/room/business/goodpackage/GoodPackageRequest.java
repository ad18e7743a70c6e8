package com.taobao.taolive.room.business.goodpackage;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for one group of a room's item package; groupNum starts at "0", the first group.
 */
public class GoodPackageRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.goods.package";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String liveId;
    public String groupNum = "0";
}
