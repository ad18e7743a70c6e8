package com.taobao.taolive.room.business.goodfootprint;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the items the viewer looked at in a seller's rooms; the fields below API_NAME and its flags are the parameters.
 */
public class GoodFootPrintRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.goods.footprint";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String sellerId;
}
