package com.taobao.taolive.room.business.linklive;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Whether the viewer is verified for a linked live (code 1 is verified).
 */
public class LinkLiveVerifyResponseData implements INetDataObject {
    public Result result;

    public static class Result implements INetDataObject {
        public RpAuditStatus rpAuditStatus;
    }

    public static class RpAuditStatus implements INetDataObject {
        public int code;
    }
}
