package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Publishes a user's favors or cart adds for one side (the anchor's account) of a PK.
 */
public class PKFavorCartRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.linklive.pk.publish";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String pkId;
    public String pkType;
    public String accountId;
    public int count;
    public String appType;
}
