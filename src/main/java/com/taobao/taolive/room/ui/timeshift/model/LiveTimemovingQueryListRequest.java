package com.taobao.taolive.room.ui.timeshift.model;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for one page of a replay's explained items; the fields below API_NAME and its flags are the
 * parameters. Only the first page names the item the room was opened for (timeMovingItemId).
 */
public class LiveTimemovingQueryListRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.timemoving.querylist";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String liveId;
    public int pageNum;
    public String timeMovingItemId;
}
