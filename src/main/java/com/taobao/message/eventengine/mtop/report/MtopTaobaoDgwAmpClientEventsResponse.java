/*
 * Response object for the client-events MTOP call; getData narrows the base class accessor so it
 * returns the typed response data.
 */
package com.taobao.message.eventengine.mtop.report;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * MTOP返回值
 */
public class MtopTaobaoDgwAmpClientEventsResponse extends BaseOutDo {

    private MtopTaobaoDgwAmpClientEventsResponseData data;

    @Override
    public MtopTaobaoDgwAmpClientEventsResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoDgwAmpClientEventsResponseData data) {
        this.data = data;
    }
}
