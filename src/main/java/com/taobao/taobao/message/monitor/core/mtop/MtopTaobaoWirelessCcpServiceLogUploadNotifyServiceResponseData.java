package com.taobao.taobao.message.monitor.core.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the logUploadNotifyService answer; the caller only logs whether the call succeeded.
 */
public class MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceResponseData implements IMTOPDataObject {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
