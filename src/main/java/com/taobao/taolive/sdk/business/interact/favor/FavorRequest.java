package com.taobao.taolive.sdk.business.interact.favor;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request that adds likes to a room's topic; the fields below API_NAME and its flags are the parameters.
 */
public class FavorRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.iliad.favor.add";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long count;
    public String topic;
}
