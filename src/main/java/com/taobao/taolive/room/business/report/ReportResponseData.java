package com.taobao.taolive.room.business.report;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Whether a report was taken.
 */
public class ReportResponseData implements INetDataObject {
    public boolean result;
}
