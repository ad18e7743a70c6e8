package com.taobao.taolive.room.business.report;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for reports a live room; the fields below API_NAME and its flags are the parameters.
 */
public class ReportRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.report";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long creatorId;
    public String reason;
}
