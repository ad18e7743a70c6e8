/*
 * Holds the data part of a report reply as a ReportResponseData, and getData narrows the inherited
 * accessor's return type to it. Both accessors read and write the private field directly unless
 * $ipChange is set. In that case the call goes to ipc$dispatch with its signature string and this
 * as the first argument.
 */
package com.taobao.taolive.room.business.report;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class ReportResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    private ReportResponseData data;

    @Override
    public ReportResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (ReportResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/report/ReportResponseData;", new Object[]{this});
    }

    public void setData(ReportResponseData reportResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = reportResponseData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/report/ReportResponseData;)V", new Object[]{this, reportResponseData});
        }
    }

    /**
     * No method name is matched here, so every call throws InstantReloadException naming the
     * method, its hash code and this class.
     */
    public static Object ipc$super(ReportResponse reportResponse, String methodName, Object... args) {
        String className = "com/taobao/taolive/room/business/report/ReportResponse";
        switch (methodName.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{methodName, Integer.valueOf(methodName.hashCode()), className}));
        }
    }
}
