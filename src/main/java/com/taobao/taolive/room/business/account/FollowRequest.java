/*
 * Request body for a follow call. FollowBusiness.follow fills accountType, originPage and
 * pubAccountId, while originBiz, the API name, the version and both flags keep their defaults.
 */
package com.taobao.taolive.room.business.account;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class FollowRequest implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public int accountType;
    public String originBiz = "taobaozhibo";
    public String originPage;
    public String pubAccountId;
    public String API_NAME = "mtop.taobao.social.follow.weitao.add";
    public String VERSION = "3.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
}
