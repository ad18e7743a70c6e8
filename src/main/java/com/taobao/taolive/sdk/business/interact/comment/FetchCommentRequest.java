package com.taobao.taolive.sdk.business.interact.comment;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for a page of a room's comments after the cursor (paginationContext); the fields below API_NAME and its flags are the parameters.
 */
public class FetchCommentRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.iliad.comment.query.latest";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String topic;
    public long tab;
    public String paginationContext;
    public int neoRoomType;
}
