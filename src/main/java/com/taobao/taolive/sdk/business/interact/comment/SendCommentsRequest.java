package com.taobao.taolive.sdk.business.interact.comment;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.HashMap;

/**
 * Request for sends a comment to a room; the fields below API_NAME and its flags are the parameters.
 */
public class SendCommentsRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.iliad.comment.publish";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String commodityList;
    public String content;
    public HashMap<String, String> renders;
    public String topic;
}
