package com.taobao.message.eventengine.mtop.report;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The answer to an event report: whether the server took the events.
 */
public class MtopTaobaoDgwAmpClientEventsResponseData implements IMTOPDataObject {

    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
