package com.taobao.taolive.room.business.account;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Whether the viewer follows the account.
 */
public class FollowDetailResponseData implements INetDataObject {
    public boolean follow;
}
