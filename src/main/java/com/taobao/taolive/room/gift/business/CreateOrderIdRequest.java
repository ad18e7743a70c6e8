package com.taobao.taolive.room.gift.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for a new order id for a reward task; the fields below API_NAME and its flags are the parameters.
 */
public class CreateOrderIdRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.livex.reward.orderid.create";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
}
