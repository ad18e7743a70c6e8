package com.taobao.taolive.room.business.account;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for unfollows an account; the fields below API_NAME and its flags are the parameters.
 */
public class UnFollowRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.social.follow.weitao.remove";
    public String VERSION = "3.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String pubAccountId;
}
