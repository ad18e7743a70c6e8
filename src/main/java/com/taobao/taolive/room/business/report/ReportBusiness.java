/*
 * Files a report against a creator: report copies the creator id and reason into a ReportRequest
 * and passes it to the inherited startRequest, with ReportResponse as the expected response type.
 * The constructor hands its listener to the base class. When the static $ipChange hook is set,
 * report forwards its arguments to that hook instead of building a request.
 */
package com.taobao.taolive.room.business.report;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class ReportBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ReportBusiness";

    public ReportBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void report(long creatorId, String reason) {
        IpChange ipChange = $ipChange;
        // Only a null hook takes the local path, since any non-null value of this field is already
        // an IpChange.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ReportRequest reportRequest = new ReportRequest();
            reportRequest.creatorId = creatorId;
            reportRequest.reason = reason;
            startRequest(1, reportRequest, ReportResponse.class);
            return;
        }
        ipChange.ipc$dispatch("report.(JLjava/lang/String;)V", new Object[]{this, Long.valueOf(creatorId), reason});
    }

    public static Object ipc$super(ReportBusiness reportBusiness, String methodName, Object... args) {
        String className = "com/taobao/taolive/room/business/report/ReportBusiness";
        switch (methodName.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{methodName, Integer.valueOf(methodName.hashCode()), className}));
        }
    }
}
