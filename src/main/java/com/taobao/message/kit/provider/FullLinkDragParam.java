package com.taobao.message.kit.provider;

/**
 * A server command to fetch the full-link trace of one user over a time span.
 */
public class FullLinkDragParam {

    public int typeId;

    public String traceType;

    public String userId;

    public long startTime;

    public long endTime;

    public String notifyId;

    public FullLinkDragParam(int typeId, String traceType, String userId, long startTime, long endTime, String notifyId) {
        this.typeId = typeId;
        this.traceType = traceType;
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.notifyId = notifyId;
    }
}
