package com.taobao.taolive.room.gift.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the gifts the viewer can send; the fields below API_NAME and its flags are the parameters.
 */
public class GiftListRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.livex.gift.list";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String userId;
}
